/*
 * Shows a success dialog after a custom call-show item is saved, and tracks its display and
 * clicks. Its subtitle and confirm text depend on whether CallShowThemeManager reports a custom
 * setting. show only constructs the dialog. setSaveType stores the type, shows the dialog under
 * the tag "custom" and tracks the display, so it is the call that puts the dialog on screen. The
 * tracking IDs depend on whether saveType is 2. Confirm jumps to target 7 through
 * AdvertisementJumper, and either button dismisses.
 */
package com.obraren.callshow.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.ClickTracker;
import unnamed.CallShowThemeManager;
import unnamed.AdvertisementJumper;

public class SaveCustomSuccessDialog extends BaseDialog {

    /**
     * A value of 2 selects the tracking IDs 10, 11 and 12. Any other value selects 16, 17 and 18.
     */
    public int saveType;

    public SaveCustomSuccessDialog() {}

    public SaveCustomSuccessDialog(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Returns an unshown dialog. Call setSaveType on it to display it.
     */
    public static SaveCustomSuccessDialog show(FragmentActivity activity) {
        return new SaveCustomSuccessDialog(activity);
    }

    @Override
    public void initView(View view) {
        bindClick(R.id.btn_sure);
        bindClick(R.id.btn_cancel);

        TextView tvSubTitle = findViewById(R.id.tv_sub_title);
        TextView btnSure = findViewById(R.id.btn_sure);

        // Checked each time the view is built, so the wording reflects the state at that moment.
        if (CallShowThemeManager.isCustomSet()) {
            tvSubTitle.setText("发现更多来电秀");
            btnSure.setText("前往查看");
        } else {
            tvSubTitle.setText("还没有设置来电秀");
            btnSure.setText("立即设置");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_save_custom_success;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    @Override
    public void onClick(int viewId) {
        if (viewId == R.id.btn_cancel) {
            // With saveType 2 the cancel click tracks ID 12. Any other value tracks 18.
            if (saveType == 2) {
                //个性按钮成功弹窗点击算了
                ClickTracker.trackClick("来电秀个性接挂模块", "个性按钮成功弹窗点击算了", 12);
            } else {
                ClickTracker.trackClick("来电秀个性接挂模块", "个性接挂成功弹窗点击算了", 18);
            }
        } else if (viewId == R.id.btn_sure) {
            if (saveType == 2) {
                //个性按钮成功弹窗点击立即设置
                ClickTracker.trackClick("来电秀个性接挂模块", "个性按钮成功弹窗点击立即设置", 11);
            } else {
                ClickTracker.trackClick("来电秀个性接挂模块", "个性接挂成功弹窗点击立即设置", 17);
            }
            // The jump happens only on confirm, after the click is tracked.
            AdvertisementJumper.jump(7, getContext(), "from", "SaveCustomSuccessDialog");
        }
        // Runs after either button, so the dialog closes whichever one is pressed.
        dismiss();
    }

    /**
     * The type is stored before show so that onClick reads it later. Display tracking follows the
     * show call, with ID 10 for type 2 and 16 for any other type.
     */
    public void setSaveType(int type) {
        this.saveType = type;
        show("custom");
        if (saveType == 2) {
            //个性按钮设置成功弹窗展示
            ClickTracker.trackClick("来电秀个性接挂模块", "个性按钮设置成功弹窗展示", 10);
        } else {
            ClickTracker.trackClick("来电秀个性接挂模块", "个性接挂设置成功弹窗展示", 16);
        }
    }
}
