/*
 * Connects AuditMineFragment to its inflated layout. The constructor looks up the version text and
 * the five menu entries, then routes clicks on each entry to the fragment's onClick. The click
 * views are kept in fields so that unbind can detach their listeners and drop every reference;
 * unbind may run only once after the constructor.
 */
package com.obraren.callshow.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obraren.callshow.R;

public class AuditMineFragment_ViewBinding implements Unbinder {
  public AuditMineFragment target;

  /**
   * Held only so unbind can remove the listener, as are the four view fields below.
   */
  public View fixToolView;

  public View settingView;

  public View feedbackView;

  public View privacyView;

  public View serviceView;

  @UiThread
  public AuditMineFragment_ViewBinding(final AuditMineFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is absent from the layout, and the quoted text names the
    // field or method in the message.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_mine_fixtool, "method 'onClick'");
    fixToolView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling doClick, which hands
    // the view to onClick so the fragment can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_setting, "method 'onClick'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_feedback, "method 'onClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_service, "method 'onClick'");
    serviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuditMineFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared first, and the local copy is then used to null the fragment's view
    // field.
    this.target = null;

    target.tvVersion = null;

    fixToolView.setOnClickListener(null);
    fixToolView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    serviceView.setOnClickListener(null);
    serviceView = null;
  }
}
