/*
 * Shows a bottom-anchored share sheet for one theme, offering WeChat, QQ, copy link and cancel.
 * initView gets the UMShareAPI instance and routes all four buttons to onClick. The two platform
 * shares first check that share URL, image URL and title are non-empty, then pass the theme data
 * and a description to ShareHelper. Each action reports to ClickTracker under pageTitle and closes
 * the dialog. Copy link puts text built from the title and share URL on the clipboard, and the
 * share API is released when the dialog detaches from the window.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.obraren.callshow.R
import com.obraren.callshow.base.bean.ThemeData
import com.obraren.callshow.base.dialog.BaseDialog

import unnamed.ClickTracker
import unnamed.ShareHelper

class ShareThemeDialog(private val activity: Activity, private val themeData: ThemeData, private val pageTitle: String) : BaseDialog(activity), View.OnClickListener {

    /**
     * Stays null until initView runs; the shares in onClick go through let, so they are skipped
     * while it is null.
     */
    private var shareApi: UMShareAPI? = null
    /**
     * Every callback of this listener is empty, so the outcome of a share is never reported.
     */
    private val shareListener = ShareListener()

    private var tvWechat: TextView? = null
    private var tvQq: TextView? = null
    private var tvLink: TextView? = null
    private var tvCancel: TextView? = null

    override fun initView(rootView: View) {
        shareApi = UMShareAPI.get(activity)
        tvWechat = findViewById(R.id.tv_wechat)
        tvQq = findViewById(R.id.tv_qq)
        tvLink = findViewById(R.id.tv_link)
        tvCancel = findViewById(R.id.tv_cancel)

        tvWechat?.setOnClickListener(this)
        tvQq?.setOnClickListener(this)
        tvLink?.setOnClickListener(this)
        tvCancel?.setOnClickListener(this)
    }

    override fun getThemeRes(): Int {
        return R.style.ShareDialogStyle
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_share_theme
    }

    override fun getGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_wechat -> {
                // If the check fails, a toast is shown and the dialog stays open with nothing
                // tracked.
                if (isShareInfoReady()) {
                    shareApi?.let {
                        ShareHelper.share(activity, it, SHARE_MEDIA.WEIXIN,
                                themeData.shareUrl, themeData.title, themeData.imageUrl, shareDescription(), shareListener)
                    }

                    // The last argument tells the channels apart: 1 for WeChat, 2 for QQ and 3 for
                    // copy link.
                    ClickTracker.reportShare(themeData.id, themeData.title, 1, 1)
                    ClickTracker.trackClick(pageTitle, 25, "微信")
                    // Tracking and dismissal happen as soon as ShareHelper.share returns, without
                    // waiting for the listener.
                    dismissDialog()
                }
            }
            R.id.tv_qq -> {
                if (isShareInfoReady()) {
                    shareApi?.let {
                        ShareHelper.share(activity, it, SHARE_MEDIA.QQ,
                                themeData.shareUrl, themeData.title, themeData.imageUrl, shareDescription(), shareListener)
                    }
                    ClickTracker.reportShare(themeData.id, themeData.title, 1, 2)
                    ClickTracker.trackClick(pageTitle, 25, "QQ")
                    dismissDialog()
                }
            }
            // This branch does not call isShareInfoReady, so the text is copied even when the
            // title or share URL is empty.
            R.id.tv_link             -> {
                val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The clip label is the app name, and the clip text comes from shareText.
                val clip = ClipData.newPlainText(activity.getString(R.string.app_name), shareText())
                clipboard.setPrimaryClip(clip)
                Toast.makeText(activity, "已复制到剪贴板，去分享吧", Toast.LENGTH_SHORT).show()
                ClickTracker.reportShare(themeData.id, themeData.title, 1, 3)

                ClickTracker.trackClick(pageTitle, 25, "复制链接")
                dismissDialog()
            }
            R.id.tv_cancel           -> {
                // Cancel dismisses first and tracks afterwards, the reverse of the order in the
                // other branches.
                dismissDialog()
                ClickTracker.trackClick(pageTitle, 25, "取消")
            }
        }
    }

    private fun isShareInfoReady(): Boolean {
        var ready = true
        // Any one of the three empty fields fails the check; the description is not checked
        // because shareDescription always builds it.
        if (TextUtils.isEmpty(themeData.shareUrl) || TextUtils.isEmpty(themeData.imageUrl) || TextUtils.isEmpty(themeData.title)) {
            Toast.makeText(activity, "分享失败，请重试", Toast.LENGTH_SHORT).show()
            ready = false
        }
        return ready
    }

    private fun shareText(): String {
        // Both the title and the share URL are placed in the text; a title "Rain", for example,
        // appears as "#Rain " right after the first tag.
        return "#设置专属来电秀# #${themeData.title} 送你免费专属来电视频，点击此链接设置>>${themeData.shareUrl} 我已经设置了，你还等什么"
    }

    private fun shareDescription(): String {
        return "我在" + activity.getString(R.string.app_name) + "看到这个视频太棒了，免费送给你设置！"
    }

    /**
     * Releases the share API obtained in initView once the dialog leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // super runs first, then the instance obtained in initView is released; if initView never
        // ran, shareApi is null and nothing is released.
        shareApi?.release()
    }

    private class ShareListener : UMShareListener {
        override fun onStart(platform: SHARE_MEDIA) {}
        override fun onResult(platform: SHARE_MEDIA) {}
        override fun onError(platform: SHARE_MEDIA, t: Throwable) {}
        override fun onCancel(platform: SHARE_MEDIA) {}
    }
}
