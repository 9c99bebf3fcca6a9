package com.obraren.callshow.view.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

import androidx.core.text.HtmlCompat

import com.obraren.callshow.R
import com.obraren.callshow.base.dialog.BaseDialog
import unnamed.AdvertisementJumper
import unnamed.AppInfoUtils
import unnamed.ClickTracker
import unnamed.DisplayUtils

import java.lang.ref.WeakReference

/**
 * type picks the content. 1 is the welcome text with purple links, 2 is the short text with a
 * relabelled cancel button, and 3 is the refusal tips. Any other value keeps the layout's
 * defaults.
 */
class PrivacyAgreementDialog(
    val activity: Activity,
    val type: Int) :BaseDialog(activity) {
    private var tvContent:TextView?=null
    private var tvPrivacyAgreement:TextView?=null
    private var btnDialogCancel:TextView?=null

    @SuppressLint("SetTextI18n")
    override fun initView(view: View) {
        // Neither the back key nor an outside tap closes this dialog.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)

        tvContent = view.findViewById(R.id.tv_content)
        tvPrivacyAgreement = view.findViewById(R.id.tv_privacy_agreement)

        when(type){
            1->{
                // `!!` throws if the layout has no tv_content.
                tvContent!!.text = "欢迎来到${AppInfoUtils.getAppName(context, context.packageName)}！\n" +
                        "1、为更好地提供浏览推荐、来电秀使用、购买商品等相关服务，我们会根据您使用服务的具体功能需要，收集必要的用户信息（可能涉及账户、交易、设备等相关信息）；\n" +
                        "2、未经您同意，我们不会从第三方获取、共享或对外提供您的信息；\n" +
                        "3、您可以访问、更改、删除您的个人信息，我们也将提供注销、投诉方式。"
                tvPrivacyAgreement?.run {
                    val strStart = "<font color=\"#333333\">点击阅读</font>"
                    val strUserProtocol = "<a style=\"text-decoration:none;\" href='user_protocol'>" +
                            "<font color=\"#D038D8\">用户协议</font>" +
                            "</a>"
                    val strCenter = "<font color=\"#333333\">与</font>"
                    val strPrivacy = "<a style=\"text-decoration:none;\" href='privacy'>" +
                            "<font color=\"#D038D8\">隐私政策</font>" +
                            "</a>"
                    text = Html.fromHtml(strStart + strUserProtocol + strCenter + strPrivacy)
                    highlightColor = Color.TRANSPARENT
                    movementMethod = LinkMovementMethod.getInstance() //解决ClickableSpan中onClick方法不调用
                    //设置超链接文件
                    // The cast relies on movementMethod being set first, which makes TextView hold
                    // its text as a Spannable.
                    val spannable: Spannable = this.text as Spannable
                    val spans = spannable.getSpans(0, text.length, URLSpan::class.java) //通过URLSpan获得TextView中所有超链接的地址

                    val spannableStringBuilder = SpannableStringBuilder(text)
                    // This also drops the #333333 and #D038D8 font spans, so link colour comes
                    // only from updateDrawState(). Start and end offsets are read from the old
                    // spannable because the builder no longer has any spans.
                    spannableStringBuilder.clearSpans() //清除TextView原有超链接样式
                    for (span in spans) { //通过上一步所获得的超链接地址加入自己的ClickableSpan
                        // The href becomes clickString. Only 'user_protocol' and 'privacy' do
                        // anything when clicked.
                        spannableStringBuilder.setSpan(
                            PurpleLinkSpan(span.url, activity),
                            spannable.getSpanStart(span),
                            spannable.getSpanEnd(span),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    text = spannableStringBuilder
                }
            }
            2->{
                // btnDialogCancel is only assigned in this branch.
                btnDialogCancel = view.findViewById(R.id.btn_dialog_cancel)
                btnDialogCancel!!.text = "不同意,退出APP"
                showAgreementLinks()
            }
            3 ->{
                showRefuseTips()
            }
        }
    }

    override fun getHeight(): Int {
        // Screen height minus 73 dp. For example, 1920 px at density 3 gives 1920 - 219 = 1701 px.
        return  DisplayUtils.getScreenHeight(activity) - DisplayUtils.dp2px(activity,73)
    }

    /**
     * Holds the context weakly so a span kept by a TextView does not keep the activity alive. A
     * click after the context is collected is ignored.
     */
    class PurpleLinkSpan(private val clickString: String, context: Context) : ClickableSpan() {
        private var contextRef: WeakReference<Context?>? = WeakReference<Context?>(context)
        override fun onClick(widget: View) {
            if (contextRef?.get() == null) {
                return
            }

            if (clickString == "user_protocol") {
                //跳转到用户协议页面。
                AdvertisementJumper.jumpToUserProtocol(contextRef?.get())
                ClickTracker.trackClick("启动页",21,"用户协议")
            } else if (clickString == "privacy") {
                //跳转到隐私政策页面。
                AdvertisementJumper.jumpToPrivacyPolicy(contextRef?.get())
                ClickTracker.trackClick("启动页",21,"隐私政策")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = true //显示下划线
            ds.color = Color.parseColor("#D038D8") //用户协议文字的颜色
        }
    }

    /**
     * Same click handling as PurpleLinkSpan, but drawn blue and without underline.
     */
    class BlueLinkSpan(private val clickString: String, context: Context) : ClickableSpan() {
        private var contextRef: WeakReference<Context?>? = WeakReference<Context?>(context)

        override fun onClick(widget: View) {
            if (contextRef?.get() == null) {
                return
            }

            if (clickString == "user_protocol") {
                //跳转到用户协议页面。
                AdvertisementJumper.jumpToUserProtocol(contextRef?.get())
                ClickTracker.trackClick("启动页",21,"用户协议")
            } else if (clickString == "privacy") {
                //跳转到隐私政策页面。
                AdvertisementJumper.jumpToPrivacyPolicy(contextRef?.get())
                ClickTracker.trackClick("启动页",21,"隐私政策")
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.color = Color.parseColor("#2DA3FF")
        }
    }

    /**
     * Does nothing to the content until initView() has assigned tvContent.
     */
    fun showAgreementLinks(){
        tvContent?.run {
            text = HtmlCompat.fromHtml("根据国家规定，需同意协议内容方可进入应用，您可以通过阅读完整版" +
                    "<a style=\"text-decoration:none;\" href='user_protocol'>" +
                    "<font color=\"#2DA3FF\">《用户协议》</font>" +
                    "</a>" +
                    "<a style=\"text-decoration:none;\" href='privacy'>" +
                    "<font color=\"#2DA3FF\">《隐私政策》</font>" +
                    "</a>", HtmlCompat.FROM_HTML_MODE_LEGACY)
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance() //解决ClickableSpan中onClick方法不调用
            //设置超链接文件
            val spannable: Spannable = this.text as Spannable
            val spans = spannable.getSpans(0, text.length, URLSpan::class.java) //通过URLSpan获得TextView中所有超链接的地址

            val spannableStringBuilder = SpannableStringBuilder(text)
            spannableStringBuilder.clearSpans() //清除TextView原有超链接样式
            for (span in spans) { //通过上一步所获得的超链接地址加入自己的ClickableSpan
                spannableStringBuilder.setSpan(
                    BlueLinkSpan(span.url, activity),
                    spannable.getSpanStart(span),
                    spannable.getSpanEnd(span),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            text = spannableStringBuilder
        }
        tvPrivacyAgreement?.run {
            text = "如您同意，请点击“同意”开始接受我们的服务。"
        }
    }

    @SuppressLint("SetTextI18n")
    fun showRefuseTips(){
        tvContent?.run {
            text = "T^T真的残忍拒绝吗？\n" +
                    "开启精彩来电秀就差这一步了！"
            textAlignment = View.TEXT_ALIGNMENT_CENTER
        }
        // The refusal variant hides the links line.
        tvPrivacyAgreement?.visibility = View.GONE
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_privacy_agreement
    }
}
