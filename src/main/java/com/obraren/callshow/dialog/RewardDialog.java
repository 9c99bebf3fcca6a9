/*
 * Asks the user to confirm spending coins on a reward and posts the exchange request. show stores
 * the listener in a static field and returns an unshown dialog with the id and point in its
 * arguments. initView displays the cost, and the confirm button sends the id to the exchange
 * endpoint. If the reply has no data, the dialog shows a failure toast and calls onFailure.
 * Otherwise it calls onSuccess, shows a success toast and opens the exchange record. The dialog
 * dismisses itself after either outcome.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;
import com.obraren.callshow.bean.ExchangeData;
import com.obraren.callshow.util.RequestUtil;

import unnamed.ClickTracker;
import unnamed.AdvertisementJumper;

public class RewardDialog extends BaseDialog {

    /**
     * Static, so it is shared by all instances. Each show call replaces it, and only the most
     * recent listener receives results.
     */
    public static RewardDialog.Callback callback;

    public RewardDialog() {}

    public RewardDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Only builds the dialog, so the caller must show the returned instance itself.
     */
    public static RewardDialog show(FragmentActivity activity, String id, int point, Callback listener) {
        callback = listener;
        RewardDialog dialog = new RewardDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("point", point);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View view) {
        TextView tvTip = findViewById(R.id.tv_coin_tip);
        // For example, a point of 50 produces "需消耗50金币".
        int point = getArguments().getInt("point");
        tvTip.setText("需消耗" + point + "金币");
        bindClick(R.id.btn_sure);
        bindClick(R.id.btn_cancel);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onClick(int viewId) {
        if (viewId == R.id.btn_cancel) {
            ClickTracker.trackClick("我的", 7, "取消");
            dismiss();
        } else if (viewId == R.id.btn_sure) {
            ClickTracker.trackClick("我的", 7, "确定");
            exchange();
        }
    }

    private void exchange() {
        // The id comes from the arguments set in show.
        String id = getArguments().getString("id");
        // Taken now: a cancel before the answer detaches the dialog from its activity.
        FragmentActivity activity = getActivity();
        RequestUtil.post("/callshow-account/api/redEnvelope/exchange", ExchangeData.class,
                param -> param.put("rewardDetailId", id),
                result -> {
                    // An empty result and a result whose getData is null both become null here and
                    // take the failure branch.
                    ExchangeData.Data data = result.map(ExchangeData::getData).orElse(null);
                    if (data == null) {
                        Toast.makeText(activity, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        if (callback != null) {
                            // The listener is told before the toasts and the record screen.
                            callback.onSuccess();
                        }
                        Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
                        // Opens the record named by the returned exchangeRecordId with the
                        // activity captured before the request.
                        AdvertisementJumper.openRecord(activity, data.getExchangeRecordId());
                    }
                    // Runs on both branches, so the dialog closes whether or not the exchange
                    // worked.
                    dismiss();
                });
    }

    /**
     * Implemented by callers of show. Only the last registered instance is called.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

}
