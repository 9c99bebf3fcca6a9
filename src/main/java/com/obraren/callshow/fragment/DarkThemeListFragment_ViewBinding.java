/*
 * Connects DarkThemeListFragment to its inflated layout in the Butter Knife style. The constructor
 * finds the list, the refresh layout and the scroll-top image in the source view and stores them
 * in the fragment's fields. It also wires the image's click to scrollToTop. unbind clears those
 * fields and the click listener, and it may run only once per binding.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.callshow.R;

public class DarkThemeListFragment_ViewBinding implements Unbinder {
  public DarkThemeListFragment target;

  public View scrollTopView;

  @UiThread
  public DarkThemeListFragment_ViewBinding(final DarkThemeListFragment target, View source) {
    this.target = target;

    View view;
    target.mList = Utils.findRequiredViewAsType(source, R.id.theme_list, "field 'mList'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.theme_list_smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.theme_list_scroll_top, "field 'mScrollTopIcon' and method 'scrollToTop'");
    target.mScrollTopIcon = Utils.castView(view, R.id.theme_list_scroll_top, "field 'mScrollTopIcon'", ImageView.class);
    scrollTopView = view;
    // DebouncingOnClickListener ignores clicks that come too close after the previous one, so a
    // double tap scrolls once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.scrollToTop();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DarkThemeListFragment target = this.target;
    // Clearing target at the next line is what makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
    target.mSmartRefreshLayout = null;
    target.mScrollTopIcon = null;

    // Removing the listener drops the view's hold on the fragment through the click callback.
    scrollTopView.setOnClickListener(null);
    scrollTopView = null;
  }
}
