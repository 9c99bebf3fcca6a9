package com.obraren.callshow.view.dialog

import android.app.Activity
import android.view.View

import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import unnamed.DisplayUtils

/**
 * Fixed 206x276 dp dialog. A tap outside it never closes it.
 */
class SetRingDialog(activity: Activity) : BaseDialog(activity){

    override fun initView(view: View) {
        setCanceledOnTouchOutside(false)
    }

    override fun getWidth(): Int {
        return DisplayUtils.dp2px(context,206)
    }

    override fun getHeight(): Int {
        return DisplayUtils.dp2px(context,276)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_set_ring
    }
}
