/*
 * Wires DarkHomeFragment's annotated fields and click methods to views found in the inflated
 * layout, and undoes that wiring in unbind. The constructor fills the fragment's view fields and
 * installs debounced click listeners that call onHomeMoreClick and onHomeClassMaskClick. unbind
 * nulls those fields and listeners and may succeed only once.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.base.view.NonSwipeableViewPager;

public class DarkHomeFragment_ViewBinding implements Unbinder {
    public DarkHomeFragment target;

    /**
     * Kept so that unbind can remove the listeners it set.
     */
    public View homeMoreView;
    public View maskTopView;
    public View maskBottomView;

    @UiThread
    public DarkHomeFragment_ViewBinding(final DarkHomeFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is missing or the view has the wrong type, naming
        // the field in the message.
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_tablayout, "field 'mTabLayout'", SlidingTabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.theme_list_viewpager, "field 'mViewPager'", NonSwipeableViewPager.class);
        target.clHomeClass = Utils.findRequiredViewAsType(source, R.id.cl_home_class, "field 'clHomeClass'", ConstraintLayout.class);
        // One lookup serves both the ivHomeMore field and the click method, so a single view
        // carries both.
        View view = Utils.findRequiredView(source, R.id.iv_dark_home_more, "field 'ivHomeMore' and method 'onHomeMoreClick'");
        target.ivHomeMore = Utils.castView(view, R.id.iv_dark_home_more, "field 'ivHomeMore'", ImageView.class);
        homeMoreView = view;
        // The debouncing listener drops a click that comes too soon after another one.
        homeMoreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHomeMoreClick(clicked);
            }
        });
        target.rvHomeClass = Utils.findRequiredViewAsType(source, R.id.rv_home_class, "field 'rvHomeClass'", RecyclerView.class);

        maskTopView = Utils.findRequiredView(source, R.id.mask_home_class_top, "method 'onHomeClassMaskClick'");
        maskTopView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHomeClassMaskClick(clicked);
            }
        });

        maskBottomView = Utils.findRequiredView(source, R.id.mask_home_class_bottom, "method 'onHomeClassMaskClick'");
        maskBottomView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onHomeClassMaskClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        DarkHomeFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.clHomeClass = null;
        target.ivHomeMore = null;
        target.rvHomeClass = null;
        // Listeners are removed so that these views no longer reach the fragment.
        homeMoreView.setOnClickListener(null);
        homeMoreView = null;
        maskTopView.setOnClickListener(null);
        maskTopView = null;
        maskBottomView.setOnClickListener(null);
        maskBottomView = null;
    }
}
