/*
 * Shows a dialog that cannot be cancelled and confirms a setting, with a title and image chosen by
 * setupType. When AdSwitch allows, it also fills an ad slot from a cached banner list. The static
 * show methods check that the activity is still alive before building the dialog. initView picks
 * the text, binds the two buttons and starts loadAd, whose AdWorker callbacks bind the native ad
 * and report load, show and click results. The source and position fields tag the dialog's own
 * show and button reports, and on destroy showPermissionDialog decides between opening
 * PermissionStrongDialog and posting a MessageEvent.
 */
package com.obraren.callshow.dialog;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.abcde.something.utils.XmossGlideUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.BannerData;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

import unnamed.AdSwitch;
import unnamed.AdWorker;
import unnamed.AdvertisementJumper;
import unnamed.AdListenerAdapter;
import unnamed.BannerCache;
import unnamed.ClickTracker;
import org.greenrobot.eventbus.EventBus;
import unnamed.MessageEvent;
import unnamed.RandomHelper;
import unnamed.WebViewOpener;

/**
 * 设置成功提示弹窗
 */
public class SuccessfulSetupDialog extends BaseDialog {

    public ViewGroup adContainer;
    public TextView tipsText;

    /**
     * Created in loadAd only when a banner with a non-empty redirect id exists, and null
     * otherwise, which is why onDestroy checks it before calling destroy.
     */
    public AdWorker adWorker;

    /**
     * 是否显示开启权限弹窗
     */
    public boolean showPermissionDialog = true;

    public ImageView adCloseImage;
    public TextView adTitleText;
    public ImageView adImage;
    public ImageView adTagImage;


    /**
     * Redirect id and title of the banner picked in loadAd; both are sent with every ad load, show
     * and click report.
     */
    public String redirectId;
    public String adTitle;

    /**
     * Only 5 and 4 get their own title and image in initView; any other value, including the 0
     * left by the fromVideo constructor, shows the call-show text.
     */
    public int setupType;

    public boolean fromVideo;
    public int position;

    /**
     * Stays null when the dialog is built with the setupType constructor, so the show and button
     * reports then carry a null source and position 0.
     */
    public String source;

    public SuccessfulSetupDialog(FragmentActivity context, int setupType) {
        super(context);
        this.setupType = setupType;
    }

    public SuccessfulSetupDialog(FragmentActivity context, boolean fromVideo, String source, int position) {
        super(context);
        this.fromVideo = fromVideo;
        this.source = source;
        this.position = position;
    }

    /**
     * Leaves every field at its default, so setupType is 0 and source is null.
     */
    public SuccessfulSetupDialog() {}

    @Override
    public int getLayoutId() {
        return R.layout.dialog_successfulsetup;
    }

    @Override
    public void initView(View rootView) {
        setDimAmount(0.7f);
        TextView title = rootView.findViewById(R.id.dialog_successfulsetup_title);
        ImageView image = rootView.findViewById(R.id.dialog_successfulsetup_image);
        tipsText = rootView.findViewById(R.id.dialog_successfulsetup_tips);
        // Example: show(activity) goes through the fromVideo constructor, so setupType is 0 and
        // the else branch shows the call-show title. Only the wallpaper case makes the tips text
        // visible.
        if (setupType == 5) {
            //铃声
            title.setText("铃声设置成功");
            image.setImageResource(R.mipmap.ic_success_set_dialog_ring);
        } else if (setupType == 4) {
            title.setText("壁纸设置成功");
            image.setImageResource(R.mipmap.ic_success_set_dialog_wallpaper);
            tipsText.setVisibility(View.VISIBLE);
        } else {
            //来电秀
            title.setText("来电秀设置成功");
            image.setImageResource(R.mipmap.ic_success_set_dialog_callshow);
        }
        setAnimStyle(0);
        bindClick(R.id.dialog_successfulsetup_close);
        bindClick(R.id.to_custom_btn);

        // These views are looked up before loadAd runs because its load callback writes into them.
        adContainer = rootView.findViewById(R.id.dialog_successfulsetup_ad);
        adCloseImage = rootView.findViewById(R.id.ad_close_iv);
        adTitleText = rootView.findViewById(R.id.ad_title_tv);
        adImage = rootView.findViewById(R.id.ad_image_iv);
        adTagImage = rootView.findViewById(R.id.ad_tag_iv);

        if (AdSwitch.isEnabled()) {
            loadAd();
        }

        // Reported on every initView, whether or not an ad was requested.
        ClickTracker.trackDialogShow(source, position);
    }

    private void loadAd() {
        if (getActivity() == null) {
            return;
        }

        // The dialog reads only the banner list cached under "4"; a missing or empty list means no
        // ad request and no load report.
        List<BannerData.BannerInfo> bannerInfos = BannerCache.getInstance().getBannerMap().get("4");

        if (bannerInfos == null || bannerInfos.isEmpty()) {
            return;
        }
        // One banner is picked by RandomHelper on each load; a banner with an empty redirect id
        // ends loading with no ad request or report.
        int index = RandomHelper.nextInt(bannerInfos.size());
        BannerData.BannerInfo bannerInfo = bannerInfos.get(index);
        redirectId = bannerInfo.getRedirectDto().getRedirectId();
        if (TextUtils.isEmpty(redirectId)) {
            return;
        }
        adTitle = bannerInfo.getTitle();

        // The ad is placed inside adContainer, which bindNativeAd later makes visible and
        // registers with the ad.
        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(adContainer);

        adWorker = new AdWorker(getActivity(), new SceneAdRequest(redirectId), adWorkerParams, new AdListenerAdapter() {
            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                trackAdImpression();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // Binds the loaded ad's text, tag and image first, then reports a successful load.
                bindNativeAd(adWorker.getNativeAd());
                reportAdResult(true);
            }

            @Override
            public void onAdClicked() {
                trackAdClick();
                trackButton("点击广告");
            }

            @Override
            public void onAdFailed(String message) {
                super.onAdFailed(message);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                reportAdResult(false);
            }
        });
        adWorker.load();
    }

    private void reportAdResult(boolean success) {
        // The last argument is 1 for a successful load and 0 for a failure; the other values are
        // fixed.
        ClickTracker.trackAdLoad(3, adTitle, null, redirectId, success ? 1 : 0);
    }

    /**
     * 广告点击上报
     */
    private void trackAdClick() {
        ClickTracker.trackAdClick(
                adTitle,
                2,
                0,
                redirectId,
                5,
                ""
        );
    }

    /**
     * 广告曝光上报
     */
    private void trackAdImpression() {
        ClickTracker.trackAdShow(
                adTitle,
                2,
                0,
                redirectId,
                5,
                ""
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adWorker != null) {
            adWorker.destroy();
        }

        // Clicking to_custom_btn clears showPermissionDialog, so that path always skips the
        // permission dialog and posts the event instead. The permission dialog also needs an
        // unlock count above zero, and its guide is reported only for type 5.
        if (showPermissionDialog && MineFragment.getUnlockCount() > 0) {
            PermissionStrongDialog.show(getActivity(), setupType);
            if (setupType == 5) {
                ClickTracker.trackPermissionGuide("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        } else {
            EventBus.getDefault().post(new MessageEvent(36, "视频详情页"));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the application flag is cleared again each time the dialog
        // comes back to the front.
        CallShowApplication.getCallShowApplication().setCanShowStart(false);
    }

    /**
     * Runs only from onAdLoaded. Element 0 of the image URL list is loaded when the list has one.
     */
    private void bindNativeAd(NativeAd<?> nativeAd) {
        adContainer.setVisibility(View.VISIBLE);
        adTitleText.setText(nativeAd.getDescription());
        adTagImage.setImageResource(nativeAd.getAdTag());
        if (!nativeAd.getImageUrlList().isEmpty()) {
            String nativeImageUrl = nativeAd.getImageUrlList().get(0);
            XmossGlideUtils.INSTANCE.loadImage(getContext().getApplicationContext(), nativeImageUrl, adImage);
        }
        // The same container is passed for both views that the ad registers.
        nativeAd.registerView(adContainer, adContainer);
    }

    @Override
    public void onClick(int id) {
        if (id == R.id.dialog_successfulsetup_close) {
            trackButton("关闭");
            dismiss();
        } else if (id == R.id.to_custom_btn) {
            AdvertisementJumper.jump(getContext(), "{\"redirectType\":104}");
            // Set before dismiss so that onDestroy, which reads the flag, opens no permission
            // dialog after the user chose custom setup.
            showPermissionDialog = false;
            trackButton("个性化定制");
            dismiss();
        }
    }

    private void trackButton(String text) {
        // Every button report carries the dialog's source and position along with the button text.
        ClickTracker.trackClick(source, position, text);
    }

    /**
     * 显示设置成功弹窗
     *
     * @param activity 上下文
     */
    public static void show(FragmentActivity activity) {
        SuccessfulSetupDialog.show(activity, false, "视频详情页", 3);
    }

    public static void show(FragmentActivity activity, int type) {
        // A missing, destroyed or finishing activity gets no dialog, and nothing is reported.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        SuccessfulSetupDialog dialog = new SuccessfulSetupDialog(activity, type);
        dialog.setCancelable(false);
        dialog.show("SuccessfulSetupDialog");
    }

    public static void show(FragmentActivity activity, boolean fromVideo, String source, int position) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        SuccessfulSetupDialog dialog = new SuccessfulSetupDialog(activity, fromVideo, source, position);
        // Only this variant sets the WebViewOpener state before showing.
        WebViewOpener.setState(true, 0);
        dialog.setCancelable(false);
        dialog.show("SuccessfulSetupDialog");

    }

}
