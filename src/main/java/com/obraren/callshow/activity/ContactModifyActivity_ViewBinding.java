/*
 * Fills the activity's action bar and contact list fields from its layout and clears them again on
 * unbind. Each lookup throws if the id is missing or the view has another type, and the message
 * names the field. A layout change that drops one of these views therefore fails while binding,
 * not later in use.
 */
package com.obraren.callshow.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;

/**
 * ButterKnife binding for the contact list's views.
 */
public class ContactModifyActivity_ViewBinding implements Unbinder {
  public ContactModifyActivity target;

  @UiThread
  public ContactModifyActivity_ViewBinding(ContactModifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactModifyActivity_ViewBinding(ContactModifyActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mRcyContact = Utils.findRequiredViewAsType(source, R.id.rcy_contact, "field 'mRcyContact'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactModifyActivity target = this.target;
    // Refuses a second unbind instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mRcyContact = null;
  }
}
