/*
 * Shows a dialog that cannot be dismissed by back press or outside touch, fills in a reward amount
 * and tip from a JSON parameter object, loads a native ad into its top and bottom panels, and
 * plays a rewarded video when the reward image is tapped. initView drives setup: it binds views,
 * fills the texts, turns the agreement HTML into custom link spans, then starts the native ad
 * load. Tapping the reward image loads and shows a rewarded video, and closing that video notifies
 * the web page and dismisses the dialog. onStop releases both ad workers, so the ads do not
 * outlive the dialog.
 */
package com.obraren.callshow.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.abcde.something.utils.XmossGlideUtils
import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import java.lang.ref.WeakReference

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

import org.json.JSONObject

import unnamed.AdListener
import unnamed.AdWorker
import unnamed.AdvertisementJumper
import unnamed.ClickTracker
import unnamed.DisplayUtils
import unnamed.ToastUtil

/**
 * The parameter object supplies the keys reward, rewardTip, flowPosition and doublePosition, and a
 * null object closes the dialog as soon as its view is set up.
 */
class SceneSdkGuideDialogNew(
    private val mActivity: Activity,
    private val mParamData: JSONObject?
) : BaseDialog(mActivity), View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.dialog_scene_sdk_guide_new
    }

    /**
     * These view references are filled in initView and stay null if the layout lacks an id, so
     * every use goes through a safe call.
     */
    private var clTop: ConstraintLayout? = null
    private var clBottom: ConstraintLayout? = null
    private var ivClose: ImageView? = null
    private var tvRewardCash: TextView? = null
    private var tvUserAgreement: TextView? = null
    private var tvWithdrawCash: TextView? = null
    private var ivReward: ImageView? = null
    private var ivAdCover: ImageView? = null
    private var tvAdTitle: TextView? = null
    private var ivAdTag: ImageView? = null

    /**
     * adWorker holds the native ad and doubleAdWorker the rewarded video, and onStop nulls both
     * after destroying them.
     */
    private var adWorker: AdWorker? = null
    private var doubleAdWorker: AdWorker? = null

    override fun initView(view: View) {
        // With no parameters, the dialog dismisses before any view is bound or ad requested, and
        // both loaders also return early on null.
        mParamData ?: let {
            dismissDialog()
            return
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        clTop = view.findViewById(R.id.cl_scene_sdk_guide_top)
        clBottom = view.findViewById(R.id.cl_scene_sdk_guide_bottom)
        ivClose = view.findViewById(R.id.iv_close)
        tvRewardCash = view.findViewById(R.id.tv_reward_cash)
        tvUserAgreement = findViewById(R.id.tv_user_agreement)
        tvWithdrawCash = findViewById(R.id.tv_withdraw_cash)
        ivReward = findViewById(R.id.iv_reward)
        ivAdCover = findViewById(R.id.iv_ad_cover)
        tvAdTitle = findViewById(R.id.tv_ad_title)
        ivAdTag = findViewById(R.id.iv_ad_tag)
        ivClose?.setOnClickListener(this)
        ivReward?.setOnClickListener(this)
        // When the keys are missing, the default reward 3888 is shown as the text "3888" and the
        // default tip string is used.
        val rewardNum = mParamData.optInt("reward", 3888)
        val rewardTip = mParamData.optString("rewardTip", "约0.39元")
        tvRewardCash?.text = rewardNum.toString()
        tvWithdrawCash?.text = rewardTip
        setupAgreementText()
        loadNativeAd()
    }

    /**
     * 拉取原生广告
     */
    private fun loadNativeAd() {
        mParamData ?: return
        val adWorkerParams = AdWorkerParams()
        adWorkerParams.bannerContainer = null
        // A missing flowPosition becomes an empty position string.
        val mainNativePosition = mParamData.optString("flowPosition", "")
        adWorker = AdWorker(mActivity, SceneAdRequest(mainNativePosition), adWorkerParams, object : AdListener {
            override fun onAdLoaded() {
                val nativeAd = adWorker?.getNativeAd()
                // The ad is shown only if it has a description, an icon URL and at least one
                // image, and otherwise the panels keep their layout content.
                if (nativeAd == null || TextUtils.isEmpty(nativeAd.description)
                    || TextUtils.isEmpty(nativeAd.iconUrl) || nativeAd.imageUrlList == null
                    || nativeAd.imageUrlList.isEmpty()
                ) {
                    return
                }
                ivAdCover?.let {
                    // Only the first image is loaded, with 6dp rounded corners on all sides and a
                    // grey placeholder.
                    XmossGlideUtils.loadCustRoundCircleImage(
                        it.context, nativeAd.imageUrlList[0], it, R.color.color_9e9e9e,
                        DisplayUtils.dp2px(
                            mActivity.applicationContext,
                            6
                        ), 0, RoundedCornersTransformation.CornerType.ALL
                    )
                }
                tvAdTitle?.text = nativeAd.description
                // adTag is treated as a drawable resource id and applied only when positive.
                if (nativeAd.adTag > 0) {
                    ivAdTag?.setImageResource(nativeAd.adTag)
                }
                // Each panel is registered as both container and click view, so taps anywhere on
                // either panel go to the ad SDK.
                clTop?.let { nativeAd.registerView(it, it) }
                clBottom?.let { nativeAd.registerView(it, it) }
            }

            override fun onAdClicked() {
            }

            override fun onAdFailed(message: String?) {
            }

            override fun onAdShowFailed() {
            }
        })
        // Loading is asynchronous, so the view filling above happens later in onAdLoaded.
        adWorker?.load()
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_close) {
            dismissDialog()
            ClickTracker.trackClick("赚现金", 24, "关闭")
        } else if (v?.id == R.id.iv_reward) {
            // Each tap builds a new AdWorker and destroys the previous one.
            loadRewardAd()
            ClickTracker.trackClick("赚现金", 24, "领取奖励")
        }
    }

    /**
     * 为了更改 协议文字的颜色
     */
    class LinkSpan(val clickString: String, mContext: Context) : ClickableSpan() {
        /**
         * The context is held weakly so a span left in the TextView does not keep the activity
         * alive.
         */
        var contextRef: WeakReference<Context>? = WeakReference(mContext)

        override fun onClick(widget: View) {
            // If the context has been collected, the tap is ignored.
            if (contextRef?.get() == null) {
                return
            }
            // The key is the href from setupAgreementText, and any other value does nothing.
            when (clickString) {
                "user_protocol" -> {
                    AdvertisementJumper.jumpToUserProtocol(contextRef?.get())
                    ClickTracker.trackClick("赚现金", 24, "用户协议")
                }
                "privacy" -> {
                    AdvertisementJumper.jumpToPrivacyPolicy(contextRef?.get())
                    ClickTracker.trackClick("赚现金", 24, "隐私政策")
                }
                "withdrawal_rules" -> {
                    AdvertisementJumper.jumpToWithdrawalRules(contextRef?.get())
                    ClickTracker.trackClick("赚现金", 24, "提现规则")
                }
            }
        }

        /**
         * This replaces the default link look: no underline, white text.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#ffffff")
        }
    }

    /**
     * 设置协议文字样式
     */
    private fun setupAgreementText() {
        tvUserAgreement?.let {
            // Each anchor's href is a routing key such as user_protocol, not a real URL, and
            // LinkSpan later matches on it.
            var agreementText = ""
            //自定义html
            agreementText += "<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#ffffff\">《服务协议》</font></a>"
            agreementText += "<font color=\"#707070\"> </font>"
            agreementText += "<a style=\"text-decoration:none;\" href='privacy'><font color=\"#ffffff\">《隐私政策》</font></a>"
            agreementText += "<font color=\"#707070\">及</font>"
            agreementText += "<a style=\"text-decoration:none;\" href='withdrawal_rules'><font color=\"#ffffff\">《提现规则》</font></a>"
            it.text = Html.fromHtml(agreementText)
            // A highlight color of 0 is transparent, so pressed links show no background.
            it.highlightColor = 0
            // LinkMovementMethod is needed for ClickableSpan taps to reach onClick, and setting it
            // makes the TextView store Spannable text, which the cast below relies on.
            it.movementMethod = LinkMovementMethod.getInstance()
            val text = it.text
            val length = text.length
            val spannable = it.text as Spannable
            val spans = spannable.getSpans(0, length, URLSpan::class.java)
            val ssb = SpannableStringBuilder(text)
            // clearSpans removes every span, the font colors included, so afterwards only the
            // LinkSpan styling remains.
            ssb.clearSpans()
            // For the three anchors, this places three LinkSpans keyed user_protocol, privacy and
            // withdrawal_rules over the same ranges the URLSpans covered.
            for (span in spans) {
                val url = span.url
                ssb.setSpan(
                    LinkSpan(url, mActivity),
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            it.text = ssb
        }
    }

    override fun onStop() {
        super.onStop()
        // The native and reward ad workers are released when the dialog stops.
        adWorker?.destroy()
        adWorker = null
        doubleAdWorker?.destroy()
        doubleAdWorker = null
    }

    /**
     * 拉取激励视频广告，关闭后通知网页并关闭弹窗
     */
    private fun loadRewardAd() {
        mParamData ?: return
        val adWorkerParams = AdWorkerParams()
        adWorkerParams.bannerContainer = null
        val rewardAdPosition = mParamData.optString("doublePosition", "")
        // Destroying the previous worker first means only one rewarded video request is alive at a
        // time.
        doubleAdWorker?.destroy()
        doubleAdWorker = AdWorker(
            mActivity,
            SceneAdRequest(rewardAdPosition),
            adWorkerParams,
            object : AdListener {
                override fun onAdLoaded() {
                    // The video plays as soon as it loads, and the toast repeats the reward count
                    // (3888 by default).
                    doubleAdWorker?.show(mActivity)
                    ToastUtil.show("观看完整视频，马上领取${mParamData.optInt("reward", 3888)}现金豆")
                }

                override fun onAdFailed(errMsg: String?) {
                    // On failure the dialog stays open, so the user can tap the reward image
                    // again.
                    ToastUtil.show("领取失败，请重试")
                }

                // This runs on any close of the video, with no check here that it was watched in
                // full; it sends the web page an empty message under that key and then dismisses.
                override fun onAdClosed() {
                    SceneAdSdk.notifyWebPageMessage("AppNewUserRewardDialog", "")
                    dismissDialog()
                }
            })
        doubleAdWorker?.load()
    }
}
