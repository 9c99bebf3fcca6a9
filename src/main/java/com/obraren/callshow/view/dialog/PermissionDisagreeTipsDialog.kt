package com.obraren.callshow.view.dialog

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import unnamed.ClickTracker
import unnamed.DisplayUtils

/**
 * Fixed 340x305 dp tips dialog. A null confirmListener means the confirm button only dismisses.
 */
class PermissionDisagreeTipsDialog(
    private val activity: Activity,
    private val confirmListener: View.OnClickListener?
) : BaseDialog(activity), View.OnClickListener {

    override fun initView(view: View) {
        findViewById<ImageView>(R.id.iv_dialog_close)?.setOnClickListener(this)
        findViewById<TextView>(R.id.tv_dialog_confirm)?.setOnClickListener(this)
    }

    override fun getWidth(): Int {
        return DisplayUtils.dp2px(activity,340)
    }

    override fun getHeight(): Int {
        return DisplayUtils.dp2px(activity,305)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when{
            id == R.id.iv_dialog_close ->{
                dismissDialog()
                ClickTracker.trackClick("视频详情页",77,"关闭")
            }
            // The listener runs before dismissDialog(), so it still sees the dialog as showing.
            id == R.id.tv_dialog_confirm ->{
                confirmListener?.onClick(v)
                dismissDialog()
                ClickTracker.trackClick("视频详情页",77,"我知道了")
            }
        }
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_permission_disagree_tips
    }
}
