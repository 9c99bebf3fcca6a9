/*
 * Finds the fix tool's thirteen views by id and writes them into the activity's fields; unbind
 * writes null back into each one. The first constructor uses the window's decor view as the root,
 * and the second accepts any root, which must contain every id. After unbind the activity's fields
 * are null, so activity code that runs later must not touch them.
 */
package com.obraren.callshow.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obraren.callshow.R;
import com.obraren.callshow.view.CommonActionBar;
import com.obraren.callshow.view.OnekeyFixConstraintLayout;

/**
 * ButterKnife binding for the fix tool's views. A missing required view throws while binding.
 */
public class FixToolActivity_ViewBinding implements Unbinder {
  public FixToolActivity target;

  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target) {
    // Binds against the window's decor view as the root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fields are set in this order. If one lookup throws, the fields before it are already set and
   * the rest keep their old values.
   */
  @UiThread
  public FixToolActivity_ViewBinding(FixToolActivity target, View source) {
    this.target = target;

    target.mActionBar = Utils.findRequiredViewAsType(source, R.id.action_bar, "field 'mActionBar'", CommonActionBar.class);
    target.mOneKeyFixTv = Utils.findRequiredViewAsType(source, R.id.one_key_fix_tv, "field 'mOneKeyFixTv'", TextView.class);
    target.mOneKeyTipsTv = Utils.findRequiredViewAsType(source, R.id.one_key_tips_tv, "field 'mOneKeyTipsTv'", TextView.class);
    // Bound as a plain View with no type check, like mAllPermissionsAllowView and mOneKeyBtn
    // below, so any view type is accepted for this id.
    target.mOneKeyFixView = Utils.findRequiredView(source, R.id.one_key_fix_layout, "field 'mOneKeyFixView'");
    target.mFixBottomView = Utils.findRequiredViewAsType(source, R.id.fix_bottom_view, "field 'mFixBottomView'", ImageView.class);
    target.mBtnSetCallshow = Utils.findRequiredViewAsType(source, R.id.btn_set_call_show, "field 'mBtnSetCallshow'", TextView.class);
    target.mAllPermissionsAllowView = Utils.findRequiredView(source, R.id.view_all_permissions_allow, "field 'mAllPermissionsAllowView'");
    target.mOneKeyBtn = Utils.findRequiredView(source, R.id.circle_out, "field 'mOneKeyBtn'");
    target.mFaqBubble = Utils.findRequiredViewAsType(source, R.id.tv_faq_bubble, "field 'mFaqBubble'", TextView.class);
    // The type check here means the layout must use OnekeyFixConstraintLayout for this id.
    target.mOneKeyView = Utils.findRequiredViewAsType(source, R.id.view_one_key, "field 'mOneKeyView'", OnekeyFixConstraintLayout.class);
    target.mFlingUpTv = Utils.findRequiredViewAsType(source, R.id.view_fling_up, "field 'mFlingUpTv'", TextView.class);
    target.mLineDashIv = Utils.findRequiredViewAsType(source, R.id.fix_line_dash_iv, "field 'mLineDashIv'", ImageView.class);
    target.mExpandListView = Utils.findRequiredViewAsType(source, R.id.expand_list_view, "field 'mExpandListView'", ExpandableListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FixToolActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mActionBar = null;
    target.mOneKeyFixTv = null;
    target.mOneKeyTipsTv = null;
    target.mOneKeyFixView = null;
    target.mFixBottomView = null;
    target.mBtnSetCallshow = null;
    target.mAllPermissionsAllowView = null;
    target.mOneKeyBtn = null;
    target.mFaqBubble = null;
    target.mOneKeyView = null;
    target.mFlingUpTv = null;
    target.mLineDashIv = null;
    target.mExpandListView = null;
  }
}
