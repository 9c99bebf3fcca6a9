/*
 * Writes the main screen's tab bar, its divider line and the page pager into MainActivity's
 * fields, and sets them to null on unbind. All three ids are required. A missing one, or a tab bar
 * or pager of another type, throws while binding with the field named in the message.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.obraren.callshow.R;
import com.obraren.callshow.view.MainTabViewPager;

/**
 * Binds the tab bar, its divider and the page pager.
 */
public class MainActivity_ViewBinding implements Unbinder {
  public MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_tablayout, "field 'mTabLayout'", TabLayout.class);
    // Plain View, so any view type serves as the divider.
    target.mTabLine = Utils.findRequiredView(source, R.id.tab_line, "field 'mTabLine'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.activity_main_viewpager, "field 'mViewPager'", MainTabViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // Refuses a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mTabLine = null;
    target.mViewPager = null;
  }
}
