/*
 * Shows a reward dialog whose texts, buttons and tracking codes depend on an integer type and the
 * isDone and hasExtra flags, and which also loads one native ad into its layout. The static show
 * method sets the type, flags, coin amount and listener before display, so initView can read them
 * when it builds the view. initView picks the texts and a statusCode, sends the exposure event,
 * then starts the ad request; the ad callbacks fill the ad views and report load, show and click
 * events. Button taps decide shouldCheckPermission, which onDestroy reads to decide whether a
 * permission guide dialog follows.
 */
package com.obraren.callshow.dialog;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.fragment.MineFragment;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import unnamed.AdListenerAdapter;
import unnamed.AdWorker;
import unnamed.ClickTracker;
import unnamed.ImageLoader;
import unnamed.LocalPrefs;
import unnamed.ReturnGiftState;

public class CommonCoinDialog extends BaseDialog {

    /**
     * Coin amount shown by most types; type 0 shows a fixed cash figure instead.
     */
    public long coinNum;


    /**
     * Chooses the branch in initView, trackConfirm, onClick and onDestroy; values with no case,
     * such as 6, leave the layout's default texts.
     */
    public int dialogType;
    /**
     * Starts true, so a dismissal that goes through neither button still lets onDestroy offer the
     * permission dialog.
     */
    public boolean shouldCheckPermission = true;

    public String trackKey;
    /**
     * Stays 0 for types without a case in initView; the exposure event and every tracking call
     * send this value.
     */
    public int statusCode;
    public String sourceId;

    public ImageView closeView;
    public TextView titleView;
    public TextView tipView;
    public TextView typeView;
    public TextView numView;
    public View positiveButton;
    public TextView positiveText;
    public ImageView doubleCoinIcon;

    /**
     * For most types, true hides the positive button and switches to the already-rewarded texts.
     */
    public boolean isDone;
    public boolean hasExtra;

    public String adPosId;
    public String adTitle;
    public String adTip;
    public AdWorker mAdWorker;
    public ViewGroup adContainer;
    public ImageView adImageView;
    public ImageView adTagView;
    public TextView adDescView;

    public CommonCoinDialog() {

    }

    public CommonCoinDialog(FragmentActivity activity, int type) {
        super(activity);
        this.dialogType = type;
    }

    /**
     * Does nothing when the activity is null, finishing or destroyed. The return-visit time is
     * stored only for type 1, and only after show has been called.
     */
    public static void show(FragmentActivity activity, String trackKey, int dialogType, long coinNum, boolean isDone, boolean hasExtra, DialogListener callback) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        CommonCoinDialog dialog = new CommonCoinDialog(activity, dialogType);
        // Must be set before show so initView sees the right flags and amount when the view is
        // built.
        dialog.setCancelable(false);
        dialog.setTrackKey(trackKey);
        dialog.setIsDone(isDone);
        dialog.setHasExtra(hasExtra);
        dialog.setCoinNum(coinNum);
        dialog.setListener(callback);
        dialog.show(dialog.getTagName());
        if (dialogType == 1) {
            LocalPrefs.putLong("UserReturnTimeStamp", System.currentTimeMillis());
        }
    }

    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(int id) {
        // Negative taps keep the permission follow-up only for types 3, 4 and 5; every other type
        // turns it off.
        if (id == R.id.btn_negative) {
            if (dialogType == 3
                    || dialogType == 4
                    || dialogType == 5) {
                shouldCheckPermission = true;
            } else {
                shouldCheckPermission = false;
            }

            dismiss();

            if (listener != null) {
                listener.onCancel();
            }
        } else if (id == R.id.btn_positive) {
            // A positive tap always skips the permission dialog, and the confirm event is sent
            // before dismiss so it uses this dialog's statusCode and tag.
            shouldCheckPermission = false;
            trackConfirm();
            dismiss();

            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the flag cleared in onResume, so the application may show its start flow again
        // once this dialog is gone.
        CallShowApplication.getCallShowApplication().setCanShowStart(true);
        if (null != mAdWorker) {
            mAdWorker.destroy();
        }

        // Three conditions must all hold, for example shouldCheckPermission true, a return count
        // of 1 and a permission show count of 3 opens the dialog, while a count of 4 does not.
        if (shouldCheckPermission && MineFragment.getReturnCount() > 0 && LocalPrefs.getPermissionShowCount() <= 3) {
            PermissionStrongDialog.show(getActivity(), dialogType);

            // Only type 5 sends the extra permission-guide event; other types open the dialog
            // without it.
            if (dialogType == 5) {
                ClickTracker.trackPermissionGuide("来电秀铃声模块", "展示权限引导弹窗", 18);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CallShowApplication.getCallShowApplication().setCanShowStart(false);
    }

    private void trackText(String tag) {
        ClickTracker.trackClick(trackKey, statusCode, tag);
    }

    private void trackTap() {
        ClickTracker.trackAdClick(sourceId, 2, 0, adPosId, statusCode, "");
    }

    private void trackShow() {
        ClickTracker.trackAdShow(sourceId, 2, 0, adPosId, statusCode, "");
    }

    private void trackDismiss() {
        String tag;
        // Every listed type sends the same close tag; type 6 and unknown types send an empty tag.
        switch (dialogType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
                tag = "关闭";
                break;
            default:
                tag = "";
        }
        ClickTracker.trackClick(trackKey, statusCode, tag);
    }

    /**
     * The tag follows the positive label per type, isDone and hasExtra, so a new type needs a case
     * here and in initView.
     */
    private void trackConfirm() {
        String tag;
        switch (dialogType) {
            // Example for type 3: isDone false and hasExtra true gives the same tag as the label
            // "赚更多现金" that initView sets; isDone true wins over hasExtra.
            case 3:
                if (isDone) {
                    tag = "继续";
                } else if (hasExtra) {
                    tag = "赚更多现金";
                } else {
                    tag = "奖励翻倍";
                }
                break;
            case 4:
                if (isDone) {
                    tag = "继续";
                } else {
                    tag = "奖励翻倍";
                }
                break;
            case 5:
                if (isDone) {
                    tag = "继续";
                } else {
                    tag = "奖励翻倍";
                }
                break;
            case 0:
                tag = "赚更多现金";
                break;
            case 2:
                tag = hasExtra ? "开心收下" : "额外奖励";
                break;
            case 1:
                tag = "开心收下";
                break;
            case 7:
            case 8:
            case 9:
                tag = "奖励翻倍";
                break;
            default:
                tag = "";
        }
        ClickTracker.trackClick(trackKey, statusCode, tag);
    }

    public void setIsDone(boolean isDone) {
        this.isDone = isDone;
    }

    public void setHasExtra(boolean hasExtra) {
        this.hasExtra = hasExtra;
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public void setTrackKey(String trackKey) {
        this.trackKey = trackKey;
    }

    /**
     * Shared by types 3, 4 and 5, which then only change the title, the statusCode and, for type
     * 3, the positive label.
     */
    @SuppressLint("SetTextI18n")
    private void showTipText(String title) {
        closeView.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
        positiveText.setText(isDone ? "赚更多现金" : "奖励翻倍");
        // The double-coin icon shows only while the reward is neither done nor carries an extra,
        // matching the "奖励翻倍" label.
        doubleCoinIcon.setVisibility(isDone || hasExtra ? View.GONE : View.VISIBLE);

        numView.setTextSize(31f);
        // Adds a plus sign, so a coinNum of 100 appears as "+100"; other types show the bare
        // number.
        numView.setText("+" + coinNum);
        typeView.setText("金币");
        tipView.setVisibility(View.GONE);
        titleView.setText(isDone ? "奖励已翻倍" : title);
    }

    @Override
    public void initView(View view) {
        // Click binding happens before the views are looked up; onClick receives the ids bound
        // here.
        setDimAmount(0.7f);
        setGravity(0);
        bindClick(R.id.btn_negative);
        bindClick(R.id.btn_positive);

        closeView = view.findViewById(R.id.btn_negative);
        titleView = view.findViewById(R.id.tv_coin_title);
        tipView = view.findViewById(R.id.tv_coin_tip);
        typeView = view.findViewById(R.id.tv_coin_type);
        numView = view.findViewById(R.id.tv_coin_num);
        // The font file is read from assets each time the view is built; a missing asset would
        // make this call throw.
        Typeface typeFace = Typeface.createFromAsset(getContext().getAssets(), "DIN Alternate Bold.ttf");
        numView.setTypeface(typeFace);

        positiveButton = view.findViewById(R.id.btn_positive);
        positiveText = view.findViewById(R.id.tv_positive);
        doubleCoinIcon = view.findViewById(R.id.iv_double_coin);

        adContainer = view.findViewById(R.id.ad_view);
        adDescView = view.findViewById(R.id.tv_ad_desc);
        adImageView = view.findViewById(R.id.iv_ad_image);
        adTagView = view.findViewById(R.id.iv_ad_tag);

        switch (dialogType) {
            case 0: // 新人奖励
                closeView.setVisibility(View.VISIBLE);

                titleView.setText("新人奖励已入账");
                numView.setText("8.88");
                typeView.setText("现金");
                tipView.setText("恭喜获得");
                positiveButton.setVisibility(View.VISIBLE);
                positiveText.setText("赚更多现金");
                doubleCoinIcon.setVisibility(View.GONE);

                statusCode = 54;
                break;
            case 3: // 来电秀设置成功
                showTipText("来电秀设置成功");
                // Overrides the label set in showTipText so type 3 can offer the extra reward when
                // hasExtra is set.
                positiveText.setText(isDone ? "继续" : hasExtra ? "赚更多现金" : "奖励翻倍");
                // hasExtra takes priority: true gives 44 whatever isDone is; otherwise isDone true
                // gives 46 and false gives 45.
                statusCode = hasExtra ? 44 : (isDone ? 46 : 45);
                break;
            case 4: // 壁纸设置成功
                showTipText("壁纸设置成功");
                statusCode = isDone ? 48 : 47;
                break;
            case 5: // 铃声设置成功
                showTipText("铃声设置成功");
                statusCode = isDone ? 50 : 49;
                break;
            case 1: // 回归礼
                closeView.setVisibility(View.VISIBLE);

                titleView.setText(isDone ? "回归礼已入账" : "欢迎回来");
                numView.setText(String.valueOf(coinNum));
                typeView.setText("金币");
                tipView.setText("恭喜获得回归礼");
                positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
                positiveText.setText("开心收下");
                doubleCoinIcon.setVisibility(View.VISIBLE);

                // Clears the pending return gift as soon as the dialog is built, before the user
                // taps any button.
                ReturnGiftState.setPending(false);
                statusCode = isDone ? 56 : 55;
                break;
            case 2: // 签到
                // 有额外奖励且未完成时，关闭按钮延迟2秒显示
                closeView.postDelayed(() -> {
                    // The view may be gone by the time the delayed task runs, hence the null
                    // check.
                    if (null != closeView) {
                        closeView.setVisibility(View.VISIBLE);
                    }
                }, (isDone || !hasExtra) ? 0 : 2 * 1000);

                numView.setText(String.valueOf(coinNum));
                typeView.setText("金币");
                titleView.setText(isDone ? "签到额外奖励" : "签到成功");
                tipView.setText(isDone ? "恭喜额外奖励" : "恭喜签到获得");
                positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
                positiveText.setText(hasExtra ? "开心收下" : "额外奖励");
                // For type 2 the icon follows hasExtra alone, unlike showTipText, which also hides
                // it when done.
                doubleCoinIcon.setVisibility(hasExtra ? View.VISIBLE : View.GONE);

                statusCode = isDone ? 58 : 57;
                break;
            case 7: // 权限开启
                closeView.setVisibility(View.VISIBLE);

                numView.setText(String.valueOf(coinNum));
                typeView.setText("金币");
                titleView.setText(isDone ? "奖励已翻倍" : "权限开启成功");
                tipView.setText(isDone ? "恭喜本次共获得" : "恭喜权限开启获得");
                positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");
                doubleCoinIcon.setVisibility(View.VISIBLE);

                statusCode = isDone ? 60 : 59;
                break;
            case 8: // 通知开启
                closeView.setVisibility(View.VISIBLE);

                numView.setText(String.valueOf(coinNum));
                typeView.setText("金币");
                titleView.setText(isDone ? "奖励已翻倍" : "通知开启成功");
                tipView.setText(isDone ? "恭喜本次共获得" : "恭喜开启消息通知获得");
                positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");
                doubleCoinIcon.setVisibility(View.VISIBLE);

                statusCode = isDone ? 62 : 61;
                break;
            case 9: // 看视频
                closeView.setVisibility(View.VISIBLE);

                numView.setText(String.valueOf(coinNum));
                typeView.setText("金币");
                titleView.setText("金币已到账");
                tipView.setText(isDone ? "恭喜共获得奖励" : "恭喜看视频获得");
                positiveButton.setVisibility(isDone ? View.GONE : View.VISIBLE);
                positiveText.setText("奖励翻倍");
                doubleCoinIcon.setVisibility(View.VISIBLE);

                statusCode = isDone ? 64 : 63;
                break;
        }

        // Must run after the switch, because the exposure event reads the statusCode chosen there.
        ClickTracker.track(trackKey, statusCode);

        //处理广告代码块
        loadAd();
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Without an activity no ad worker is created, so mAdWorker stays null and onDestroy skips
        // destroying it.
        if (getActivity() == null) {
            return;
        }
        adPosId = "748";
        AdWorkerParams params = new AdWorkerParams();
        // The ad fills adContainer, which showAd makes visible only when a native ad arrives.
        params.setBannerContainer(adContainer);
        ClickTracker.trackAdRequest(trackKey, "748");
        mAdWorker = new AdWorker(getActivity(), new SceneAdRequest(adPosId),
                params, new AdListenerAdapter() {
            @Override
            public void onAdFailed(String msg) {
                super.onAdFailed(msg);
                Log.i("SuccessfulSetupDialog", "onAdFailed");
                trackAdResult(false);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.i("SuccessfulSetupDialog", "onAdLoaded");
                // mAdWorker is assigned before load is called, so the field is set by the time
                // this callback runs.
                showAd(mAdWorker.getNativeAd());
                trackAdResult(true);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                ClickTracker.trackAdClose(trackKey, "748");
            }

            @Override
            public void onAdShowed() {
                super.onAdShowed();
                Log.i("SuccessfulSetupDialog", "onAdShowed");
                trackShow();
            }

            @Override
            public void onAdClicked() {
                // Sends both an ad click event and a click event tagged "查看详情" under the dialog's
                // trackKey.
                trackTap();
                trackText("查看详情");
            }
        });
        mAdWorker.load();
    }

    private void trackAdResult(boolean success) {
        // Reports 1 for a loaded ad and 0 for a failure, with the fixed ad position chosen in
        // loadAd.
        ClickTracker.trackAdLoad(3, sourceId, null, adPosId, success ? 1 : 0);
    }

    /**
     * 显示广告
     */
    private void showAd(NativeAd<?> nativeAd) {
        // The ad can arrive after the dialog's activity has closed, so the views are left
        // untouched in that case.
        if (getActivity() == null
                || getActivity().isFinishing()
                || getActivity().isDestroyed()) {
            return;
        }
        // A null ad leaves the container in whatever visibility the layout gives it.
        if (null != nativeAd) {
            adContainer.setVisibility(View.VISIBLE);
            adDescView.setText(nativeAd.getDescription());
            adTagView.setImageResource(nativeAd.getAdTag());
            // The first image URL is loaded when there is one; the view is registered either way.
            if (!nativeAd.getImageUrlList().isEmpty()) {
                String url = nativeAd.getImageUrlList().get(0);
                ImageLoader.getInstance().getLoader().load(adImageView, url, getContext());
            }
            // The same container is passed as both arguments; trackShow is also called from
            // onAdShowed.
            nativeAd.registerView(adContainer, adContainer);
            trackShow();
        }
    }

    @Override
    public int getLayoutId() {
        // initView expects this layout to contain every view id it looks up.
        return R.layout.dialog_common_coin;
    }

}
