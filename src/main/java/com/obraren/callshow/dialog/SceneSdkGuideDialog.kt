/*
 * A three-step onboarding reward dialog. Step 1 shows a new-user reward taken from paramData, step
 * 2 a check-in reward that can be doubled by watching a rewarded ad, and step 3 a reminder to
 * check in tomorrow. initView binds the views, builds the agreement links and calls showStep.
 * showStep shows one reward layout, reloads a banner into adContainer and updates the dots.
 * onClick advances step, with the move from 1 to 2 waiting on requestAward's server call, and
 * onStop destroys the ad workers held in fields.
 */
package com.obraren.callshow.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.obraren.callshow.R
import com.obraren.callshow.base.base.BaseModel
import com.obraren.callshow.base.dialog.BaseDialog
import com.obraren.callshow.util.RequestUtil
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest

import java.lang.ref.WeakReference

import org.json.JSONObject

import unnamed.AdListener
import unnamed.AdWorker
import unnamed.AdvertisementJumper
import unnamed.ClickTracker
import unnamed.DisplayUtils
import unnamed.EventPoster
import unnamed.ValueCallback

/**
 * 新手引导
 */
class SceneSdkGuideDialog(private val activity: Activity, private val paramData: JSONObject?) : BaseDialog(activity), View.OnClickListener {

    /**
     * Current step, 1 to 3. onClick and requestAward change it and showStep redraws from it. Any
     * value other than 1 or 2 lights dot3 and makes confirm dismiss the dialog.
     */
    var step = 1
    lateinit var stepNumImage: ImageView
    lateinit var tipsText: TextView
    lateinit var rewardStep1Layout: RelativeLayout
    lateinit var rewardStep1Text: TextView
    lateinit var rewardStep1ExchangeText: TextView
    lateinit var rewardStep2Layout: RelativeLayout
    lateinit var rewardStep2Text: TextView
    lateinit var doubleButton: ImageView
    lateinit var rewardStep3Layout: RelativeLayout
    lateinit var adContainer: FrameLayout
    lateinit var privacyText: TextView
    lateinit var confirmButton: Button
    lateinit var dot1: ImageView
    lateinit var dot2: ImageView
    lateinit var dot3: ImageView
    lateinit var closeButton: ImageView
    /**
     * Holds the most recent banner worker created by loadBannerAd; onStop destroys only this one.
     */
    lateinit var adWorker: AdWorker
    lateinit var doubleAdWorker: AdWorker

    /**
     * Confirm is disabled for the duration of the post, so repeated taps on step 1 cannot send
     * more requests until the callback runs and enables it again.
     */
    private fun requestAward() {
        confirmButton.isEnabled = false
        RequestUtil.post("/callshow-account/api/point/new_three_award", BaseModel::class.java, null, ValueCallback {
            // This is also reached from the double-reward ad while already on step 2. In that case
            // the step is not redrawn, so the animated amount stays. A failed award stays on step 1.
            if (!it.isEmpty() && step != 2) {
                step = 2
                showStep()
            }
            confirmButton.isEnabled = true
        })
    }

    /**
     * The early return lets this run only after initView has bound privacyText. The link hrefs are
     * keys, not URLs; LinkSpan maps them to screens.
     */
    private fun setupPrivacyText() {
        if (!this::privacyText.isInitialized) return
        val privacyAgreement = StringBuilder()
            .append("<font color=\"#707070\">继续即表示同意</font>")
            .append("<a style=\"text-decoration:none;\" href='user_protocol'><font color=\"#B644F2\">《用户协议》</font></a>")
            .append("<font color=\"#707070\"> </font>")
            .append("<a style=\"text-decoration:none;\" href='privacy'><font color=\"#B644F2\">《隐私政策》</font></a>")
            .append("<font color=\"#707070\">及</font>")
            .append("<a style=\"text-decoration:none;\" href='withdrawal_rules'><font color=\"#B644F2\">《提现规则》</font></a>")
            .toString()
        privacyText.text = Html.fromHtml(privacyAgreement)
        // A transparent highlight keeps a tapped link from flashing a background colour.
        privacyText.highlightColor = 0x00000000
        // Without a movement method, ClickableSpan clicks are never dispatched.
        privacyText.movementMethod = LinkMovementMethod.getInstance()
        val curHtmlText = privacyText.text
        val endIndex = curHtmlText.length
        // The cast relies on the movement method being set above, which makes TextView keep its
        // text as Spannable; reordering these lines could make the cast fail.
        val sp = privacyText.text as Spannable
        val spans = sp.getSpans(0, endIndex, URLSpan::class.java)
        val ssb = SpannableStringBuilder(curHtmlText)
        // clearSpans removes every span from fromHtml, including the font colours, so only the
        // link ranges keep styling, supplied by LinkSpan.
        ssb.clearSpans()
        for (span in spans) {
            val url = span.url
            // Span bounds are read from sp because ssb no longer has any spans; each URLSpan range
            // gets a LinkSpan with the same href key.
            ssb.setSpan(LinkSpan(url, activity), sp.getSpanStart(span), sp.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        privacyText.text = ssb
    }

    /**
     * Loads the rewarded ad at position "205" with no banner container and shows it as soon as it
     * loads. On close it hides the double button, animates the step-2 amount and asks for the
     * award again. On failure only a toast appears and the button stays, so the user can retry.
     */
    private fun showDoubleAd() {
        val advWorkerParams = AdWorkerParams()
        advWorkerParams.bannerContainer = null
        // A repeated tap destroys the earlier worker, so only one video plays.
        if (this::doubleAdWorker.isInitialized) doubleAdWorker.destroy()
        doubleAdWorker = AdWorker(activity, SceneAdRequest("205"), advWorkerParams, object : AdListener {
            override fun onAdClosed() {
                doubleButton.visibility = View.INVISIBLE
                // The text counts from "+500" to "+1000" over 1000 ms; these values are fixed
                // here, not read from paramData.
                val valueAnimator = ValueAnimator.ofInt(500, 1000).setDuration(1000)
                valueAnimator.addUpdateListener {
                    rewardStep2Text.text = "+" + it.animatedValue
                }
                valueAnimator.start()
                // step is already 2 here, so requestAward's callback does not call showStep, and
                // the animated amount is not overwritten.
                requestAward()
            }

            override fun onAdFailed(msg: String?) {
                Log.e("aaa", "*** showClickDoubleAd onAdFailed = " + msg + "   adPosition = 205")
                Toast.makeText(activity, "翻倍失败，请重试", Toast.LENGTH_SHORT).show()
            }

            override fun onAdLoaded() {
                doubleAdWorker.show(activity)
            }
        })
        doubleAdWorker.load()
    }

    /**
     * All three dots are reset first, so exactly one ends up selected: step 1 gives dot1, step 2
     * gives dot2, anything else dot3.
     */
    private fun updateDots() {
        dot1.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        dot2.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        dot3.setImageResource(R.drawable.ic_scene_sdk_guide_dot_normal)
        if (step == 1) dot1.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        else if (step == 2) dot2.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
        else dot3.setImageResource(R.drawable.ic_scene_sdk_guide_dot_selected)
    }

    private fun showStep() {
        // Without paramData there is nothing to show, so the dialog closes at once; initView still
        // finishes normally.
        if (paramData == null) {
            dismiss()
            return
        }

        // Every layout is hidden first so that only the current step's layout is visible after the
        // when block.
        rewardStep1Layout.clearAnimation()
        rewardStep2Layout.clearAnimation()
        rewardStep3Layout.clearAnimation()
        rewardStep1Layout.visibility = View.GONE
        rewardStep2Layout.visibility = View.GONE
        rewardStep3Layout.visibility = View.GONE
        when (step) {
            1 -> {
                // Missing keys fall back to the defaults; for an empty JSONObject step 1 shows
                // "+3888" and the default exchange tip.
                val tips = paramData.optString("tips", "获得新人奖励")
                val reward = paramData.optInt("reward", 3888)
                val rewardTip = paramData.optString("rewardTip", "约0.39元")
                stepNumImage.setImageResource(R.mipmap.ic_scene_sdk_guide_step_1)
                tipsText.text = tips
                rewardStep1Text.text = "+$reward"
                rewardStep1ExchangeText.text = rewardTip
                rewardStep1Layout.clearAnimation()
                rewardStep1Layout.visibility = View.VISIBLE
                confirmButton.text = "下一步"
                ClickTracker.track("赚现金", 8)
            }
            2 -> {
                rewardStep2Layout.clearAnimation()
                rewardStep2Layout.visibility = View.VISIBLE
                stepNumImage.setImageResource(R.mipmap.ic_scene_sdk_guide_step_2)
                tipsText.text = "获得首次签到奖励"
                confirmButton.text = "下一步"
                ClickTracker.track("赚现金", 9)
            }
            3 -> {
                rewardStep3Layout.clearAnimation()
                rewardStep3Layout.visibility = View.VISIBLE
                rewardStep3Layout.requestLayout()
                stepNumImage.setImageResource(R.mipmap.ic_scene_sdk_guide_step_3)
                tipsText.text = "明天再签到即可获得"
                confirmButton.text = "好的"
                ClickTracker.track("赚现金", 10)
            }
        }

        // Each call creates a fresh banner worker, so moving through the steps reloads the banner
        // each time.
        val adPosition = paramData.optString("flowPosition", "")
        loadBannerAd(adPosition)

        updateDots()
    }

    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Confirm behaviour depends on step: 1 waits for the award, 2 moves to step 3 directly,
        // and any other value closes the dialog.
        if (v.id == R.id.btn_confirm) {
            when (step) {
                // Moves to step 2 only once the award is granted. Step 2 moves on at once.
                1 -> {
                    requestAward()
                    ClickTracker.trackClick("赚现金", 8, "下一步")
                }
                2 -> {
                    step = 3
                    showStep()
                    ClickTracker.trackClick("赚现金", 9, "下一步")
                }
                else -> {
                    // The final step closes the dialog and then posts event 12 through
                    // EventPoster.
                    dismiss()

                    EventPoster.post(12)

                    ClickTracker.trackClick("赚现金", 10, "下一步")
                }
            }
        } else if (v.id == R.id.iv_reward_step_2_double) {
            // 点击翻倍
            showDoubleAd()
            ClickTracker.trackClick("赚现金", 9, "点击翻倍")
        } else if (v.id == R.id.close_btn) {
            dismiss()
        }
        // Runs for every click that reaches here, including ids none of the branches match.
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    override fun onStop() {
        super.onStop()
        // The banner and double-reward ad workers are released when the dialog stops.
        if (this::adWorker.isInitialized) adWorker.destroy()
        if (this::doubleAdWorker.isInitialized) doubleAdWorker.destroy()
    }

    /**
     * Fixed dialog height of 520 dp converted to pixels for the current screen density.
     */
    override fun getHeight(): Int {
        return DisplayUtils.dp2px(activity, 520)
    }

    /**
     * Fixed dialog width of 305 dp converted to pixels.
     */
    override fun getWidth(): Int {
        return DisplayUtils.dp2px(activity, 305)
    }

    override fun getLayoutId(): Int = R.layout.dialog_scene_sdk_guide

    override fun initView(view: View) {
        stepNumImage = view.findViewById(R.id.iv_step_num)
        tipsText = view.findViewById(R.id.tv_tips)
        rewardStep1Layout = view.findViewById(R.id.rl_reward_step_1)
        rewardStep1Text = view.findViewById(R.id.tv_reward_step_1)
        rewardStep1ExchangeText = view.findViewById(R.id.tv_reward_step_1_exchange_money)
        rewardStep2Layout = view.findViewById(R.id.rl_reward_step_2)
        rewardStep2Text = view.findViewById(R.id.tv_reward_step_2)
        doubleButton = view.findViewById(R.id.iv_reward_step_2_double)
        rewardStep3Layout = view.findViewById(R.id.rl_reward_step_3)
        adContainer = view.findViewById(R.id.fl_ad_container)
        privacyText = view.findViewById(R.id.tv_privacy_agreement)
        confirmButton = view.findViewById(R.id.btn_confirm)
        dot1 = view.findViewById(R.id.iv_dot_step_1)
        dot2 = view.findViewById(R.id.iv_dot_step_2)
        dot3 = view.findViewById(R.id.iv_dot_step_3)
        closeButton = view.findViewById(R.id.close_btn)

        closeButton.setOnClickListener(this)
        doubleButton.setOnClickListener(this)
        confirmButton.setOnClickListener(this)

        // Back press and outside touches cannot close the dialog, so within this class it closes
        // only through the close button, the last confirm step or missing paramData.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // The agreement text is built before showStep, which may dismiss straight away when
        // paramData is null.
        setupPrivacyText()
        showStep()
    }


    private fun loadBannerAd(adPosition: String) {
        val advWorkerParams = AdWorkerParams()
        advWorkerParams.bannerContainer = adContainer
        // A lateinit local lets the anonymous listener refer to the worker that is still being
        // constructed.
        lateinit var worker: AdWorker
        worker = AdWorker(activity, SceneAdRequest(adPosition), advWorkerParams, object : AdListener {
            override fun onAdLoaded() {
                // Old banner views are cleared only once the new ad has loaded, so the previous
                // banner stays until then. Each listener shows its own worker, not a later step's.
                adContainer.removeAllViews()
                worker.show(activity)
            }
        })
        // The field is overwritten on every call, so onStop can reach only the latest banner
        // worker.
        adWorker = worker
        adWorker.load()
    }

    /**
     * Clickable span for the agreement links. Its href key picks the AdvertisementJumper screen
     * and the matching click tracking; an unknown key only records the view click. The context is
     * held weakly so the span, which the TextView keeps, does not keep the activity alive.
     */
    class LinkSpan(clickString: String, mContext: Context) : ClickableSpan() {
        private val clickString: String
        private val reference: WeakReference<Context>
        @SensorsDataInstrumented
        override fun onClick(widget: View) {
            // If the context has already been collected, no screen opens and only the view click
            // is recorded.
            if (reference.get() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(widget)
                return
            }
            when (clickString) {
                "user_protocol" -> {
                    AdvertisementJumper.jumpToUserProtocol(reference.get())
                    ClickTracker.trackClick("赚现金", 8, "用户协议")
                }
                "privacy" -> {
                    AdvertisementJumper.jumpToPrivacyPolicy(reference.get())
                    ClickTracker.trackClick("赚现金", 8, "隐私政策")
                }
                "withdrawal_rules" -> {
                    AdvertisementJumper.jumpToWithdrawalRules(reference.get())
                    ClickTracker.trackClick("赚现金", 8, "提现规则")
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(widget)
        }

        /**
         * Link text is underlined and drawn in the same purple as the HTML font colour, since the
         * font spans were cleared.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true
            ds.color = Color.parseColor("#B644F2")
        }

        /**
         * @param clickString  点击的字符串可以通过不同的字符串执行不同的点击效果
         * @param mContext 用于打开新的Activity页面
         */
        init {
            this.clickString = clickString
            reference = WeakReference(mContext)
        }
    }
}
