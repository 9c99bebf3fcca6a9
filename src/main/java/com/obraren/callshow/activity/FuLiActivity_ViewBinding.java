/*
 * Fills FuLiActivity's action bar field from its layout and clears it on unbind. A missing or
 * wrongly typed action_bar view throws while binding, and the message names the field.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

/**
 * ButterKnife binding for the welfare page's action bar.
 */
public class FuLiActivity_ViewBinding implements Unbinder {
  public FuLiActivity target;

  @UiThread
  public FuLiActivity_ViewBinding(FuLiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FuLiActivity_ViewBinding(FuLiActivity target, View source) {
    this.target = target;

    // The only bound view; the layout must provide it as a CommonActionBar.
    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FuLiActivity target = this.target;
    // A second unbind throws, since the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
  }
}
