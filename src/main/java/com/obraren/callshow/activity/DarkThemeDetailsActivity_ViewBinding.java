/*
 * Looks up the details page's list, red-package text and permission toast text in the layout and
 * stores them in the activity's fields. The red-package view is both a field and a click source,
 * so the binding keeps its own reference to it. unbind uses that reference to remove the listener
 * before dropping the view. unbind may run only once; a second call throws.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

/**
 * ButterKnife binding for the details page's views and its red-package click.
 */
public class DarkThemeDetailsActivity_ViewBinding implements Unbinder {
  public DarkThemeDetailsActivity target;

  public View redPackageView;

  @UiThread
  public DarkThemeDetailsActivity_ViewBinding(DarkThemeDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DarkThemeDetailsActivity_ViewBinding(final DarkThemeDetailsActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.activity_video_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // One lookup serves both the field and the click; castView then checks that the view is a
    // TextView.
    View view = Utils.findRequiredView(source, R.id.view_video_item_redpackage, "field 'tvRedPackage' and method 'onRedPackageClick'");
    target.tvRedPackage = Utils.castView(view, R.id.view_video_item_redpackage, "field 'tvRedPackage'", TextView.class);
    redPackageView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before handing
    // a click to onRedPackageClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRedPackageClick(p0);
      }
    });
    target.tvToast = Utils.findRequiredViewAsType(source, R.id.tv_permission_toast, "field 'tvToast'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DarkThemeDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tvRedPackage = null;
    target.tvToast = null;

    // Clearing the listener stops the view from holding the activity through it.
    redPackageView.setOnClickListener(null);
    redPackageView = null;
  }
}
