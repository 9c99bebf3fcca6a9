/*
 * Shows a fixed-height dialog with an optional title and a banner ad picked at random from cached
 * banners, and reports closes, ad loads, shows and clicks through ClickTracker. initView binds the
 * views, applies any title stored earlier by setTitleText, wires the close action and then starts
 * loadAd. The AdWorker built in loadAd makes the ad group visible once it reports a load, and
 * dismiss destroys and clears that worker.
 */
package com.obraren.callshow.view.dialog

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import unnamed.AdListener
import unnamed.AdWorker
import unnamed.BannerCache
import unnamed.ClickTracker
import unnamed.DisplayUtils
import unnamed.LogUtils
import unnamed.RandomHelper

class SetSuccessDialog : BaseDialog {
    /**
     * Set in loadAd from the chosen banner and used both as the ad request id and in every ad
     * tracking call; it stays null when no banner is cached.
     */
    private var redirectId: String? = null
    private var adGroup: Group? = null
    private var adContainer: FrameLayout? = null
    private var titleView: TextView? = null
    private var adWorker: AdWorker? = null
    /**
     * Assigned only after a non-empty redirectId is found, so it stays null whenever loadAd
     * returns early.
     */
    private var adTitle: String? = null
    /**
     * Holds the value from setTitleText so initView can apply it if the title was set before the
     * views existed.
     */
    private var titleText: String? = null
    val activity: Activity

    constructor(activity: Activity) : super(activity) {
        this.activity = activity
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_set_success
    }

    override fun getHeight(): Int {
        return DisplayUtils.dp2px(activity, 305)
    }

    override fun initView(rootView: View) {
        titleView = rootView.findViewById(R.id.dialog_successfulsetup_title)
        adContainer = rootView.findViewById(R.id.dialog_successfulsetup_ad)
        adGroup = rootView.findViewById(R.id.gp_ad_group)
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(titleText)) {
            titleView?.text = titleText
        }
        setCloseListener(View.OnClickListener { trackAction("关闭") })

        // Must run after adContainer is bound, because loadAd passes the container to the worker
        // params; calling it earlier would hand over null.
        loadAd()
    }

    private fun loadAd() {
        // banners stored under key "4" carry the ad position id for this dialog
        val bannerInfoList = BannerCache.getInstance().bannerMap["4"]
        // With no cached banners no worker is created, so no load result is tracked and dismiss
        // has nothing to destroy.
        if (bannerInfoList == null || bannerInfoList.isEmpty()) {
            return
        }

        // The index from RandomHelper.nextInt selects one banner; with three cached banners, for
        // example, 3 is passed as the bound.
        val bannerInfo = bannerInfoList[RandomHelper.nextInt(bannerInfoList.size)]
        redirectId = bannerInfo.redirectDto.redirectId
        if (TextUtils.isEmpty(redirectId)) {
            return
        }
        adTitle = bannerInfo.title
        val adWorkerParams = AdWorkerParams()
        adWorkerParams.setBannerContainer(adContainer)
        adWorker = AdWorker(activity, SceneAdRequest(redirectId), adWorkerParams, object : AdListener {

            override fun onAdClicked() {
                LogUtils.debug("*** onAdClicked")
                trackAdClick()
                trackAction("点击广告")
                // An ad click closes the dialog only after both click reports are sent.
                dismissDialog()
            }

            override fun onAdLoaded() {
                LogUtils.debug("*** onAdLoaded")
                // The activity is attached to the worker only after the load succeeds.
                adWorker?.attachActivity(activity)
                adGroup?.visibility = View.VISIBLE
                trackResult(true)
            }

            override fun onAdFailed(errorMessage: String?) {
                LogUtils.debug("*** onAdFailed = $errorMessage")
                trackResult(false)
            }

            override fun onAdShowed() {
                LogUtils.debug("*** onAdShowed")
                trackAdShow()
            }
        })
        adWorker?.load()
    }

    override fun dismiss() {
        // Clearing the field after destroy turns any later adWorker?. call, such as attachActivity
        // in onAdLoaded, into a no-op.
        adWorker?.destroy()
        adWorker = null
        super.dismiss()
    }

    private fun trackResult(isSuccess: Boolean) {
        // A successful load is reported as 1 and a failure as 0.
        ClickTracker.trackAdLoad(3, adTitle,  null,  redirectId,  if (isSuccess) 1 else 0)
    }

    private fun trackAdClick() {
        ClickTracker.trackAdClick(adTitle, 2, 0, redirectId, 5, "")
    }

    private fun trackAction(action: String) {
        ClickTracker.trackClick("铃声", 17, action)
    }

    private fun trackAdShow() {
        ClickTracker.trackAdShow(adTitle, 2, 0, redirectId, 5, "")
    }

    /**
     * Safe to call before or after initView. The value is kept and applied when the views are
     * created.
     */
    fun setTitleText(title: String?) {
        // The value is always stored, but the view is updated only when the title is non-empty and
        // initView has already bound titleView.
        titleText = title
        if (!TextUtils.isEmpty(title)) {
            titleView?.text = title
        }
    }
}
