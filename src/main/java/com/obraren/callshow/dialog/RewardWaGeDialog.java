/*
 * Asks the user to confirm spending coins and posts the exchange request for the reward id. show
 * stores the listener statically and returns an unshown dialog carrying the id and point. On
 * confirm, the id is posted to the exchange endpoint. A reply with data calls onSuccess and shows
 * a success toast. A reply without data shows a failure toast and calls onFailure. The dialog is
 * dismissed after either outcome, and unlike the success path in RewardDialog, nothing further is
 * opened.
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

public class RewardWaGeDialog extends BaseDialog {

    /**
     * Shared by all instances and replaced by each show call, so only the latest listener is
     * notified.
     */
    public static RewardWaGeDialog.Callback callback;

    public RewardWaGeDialog() {}

    public RewardWaGeDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Stores the listener in this class's static field and builds the dialog without showing it.
     */
    public static RewardWaGeDialog show(FragmentActivity activity, String id, int point, Callback listener) {
        callback = listener;
        RewardWaGeDialog dialog = new RewardWaGeDialog(activity);
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putInt("point", point);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void initView(View view) {
        // The cost goes into tv_title of the dialog_reward layout rather than tv_coin_tip.
        TextView tvTip = findViewById(R.id.tv_title);
        int point = getArguments().getInt("point");
        // For example, a point of 120 produces "需消耗120金币".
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
        // Read from the arguments set in show.
        String id = getArguments().getString("id");
        // Taken now: a cancel before the answer detaches the dialog from its activity.
        FragmentActivity activity = getActivity();
        RequestUtil.post("/callshow-account/api/redEnvelope/exchange", ExchangeData.class,
                param -> param.put("rewardDetailId", id),
                result -> {
                    // An empty result and missing data both resolve to null and take the failure
                    // branch.
                    ExchangeData.Data data = result.map(ExchangeData::getData).orElse(null);
                    if (data == null) {
                        Toast.makeText(activity, "兑换失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        if (callback != null) {
                            callback.onFailure();
                        }
                    } else {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                        // On success, only the callback runs and the toast is shown, with no
                        // follow-up screen.
                        Toast.makeText(activity, "兑换成功", Toast.LENGTH_SHORT).show();
                    }
                    // Runs whether the exchange succeeded or failed.
                    dismiss();
                });
    }

    /**
     * Implemented by callers of show. Only the most recently stored instance is called.
     */
    public interface Callback {
        void onSuccess();

        void onFailure();
    }

}
