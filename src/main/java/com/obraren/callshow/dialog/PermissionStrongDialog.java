/*
 * Shows a non-cancelable dialog that asks the user to turn on permissions, with its tip text and
 * reported code chosen by the integer type. The static show methods build the dialog, report a
 * display event and show it under the tag "check_close_callshow". The close icon and the give-up
 * button both report the click, run the close listener, dismiss the dialog and post MessageEvent
 * 36. The open button clears the call-show state. For type 6 it then requests the
 * modify-system-settings permission. For any other type it opens FixToolActivity.
 */
package com.obraren.callshow.dialog;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.SizeUtils;
import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseDialog;

import unnamed.LocalPrefs;
import unnamed.MessageEvent;
import unnamed.PermissionManager;
import org.greenrobot.eventbus.EventBus;
import unnamed.PermissionInitializer;

public class PermissionStrongDialog extends BaseDialog {


    /**
     * Run by closeAndNotify before the dialog is dismissed. When it is null, closing just
     * dismisses.
     */
    public Runnable closeListener;

    /**
     * Types 4 and 5 map to report codes 30 and 31, and every other value maps to 19. Types 4, 5
     * and 6 also pick their own tip text. Type 6 additionally turns the open button into a
     * permission request.
     */
    public int type = 0;

    /**
     * Set only by the Fragment constructor. When it is non-null, the type-6 permission request is
     * made through it instead of through the activity.
     */
    public Fragment fragment;


    public PermissionStrongDialog() {}

    public PermissionStrongDialog(FragmentActivity activity, int type) {
        super(activity);
        this.type = type;
    }

    /**
     * Hands the fragment's host activity to the base class, so the fragment should already be
     * attached when this runs.
     */
    public PermissionStrongDialog(Fragment fragment, int type) {
        super(fragment.getActivity());
        this.type = type;
        this.fragment = fragment;
    }

    public PermissionStrongDialog(FragmentActivity activity) {
        super(activity);
    }


    /**
     * For example, type 5 reports 31, while type 6 reports 19 because only 4 and 5 are remapped.
     */
    public static void show(FragmentActivity activity, int type) {
        final PermissionStrongDialog permissionStrongDialog = new PermissionStrongDialog(activity, type);
        permissionStrongDialog.setCancelable(false);
        int reportCode = 19;
        if (type == 4) {
            reportCode = 30;
        }
        if (type == 5) {
            reportCode = 31;
        }

        PermissionInitializer.report("视频详情页", reportCode);

        permissionStrongDialog.show("check_close_callshow");
    }


    /**
     * Reports the same type-to-code mapping as show(FragmentActivity, int).
     */
    public static void show(Fragment fragment, int type) {
        final PermissionStrongDialog permissionStrongDialog = new PermissionStrongDialog(fragment, type);
        permissionStrongDialog.setCancelable(false);
        PermissionInitializer.report("视频详情页", type == 4 ? 30 : type == 5 ? 31 : 19);

        permissionStrongDialog.show("check_close_callshow");
    }

    /**
     * Leaves type at 0, so the default tip is shown and code 19 is reported.
     */
    public static void show(FragmentActivity activity) {
        final PermissionStrongDialog permissionStrongDialog = new PermissionStrongDialog(activity);
        permissionStrongDialog.setCancelable(false);
        PermissionInitializer.report("视频详情页", 19);

        permissionStrongDialog.show("check_close_callshow");
    }

    /**
     * Uses the same type-to-code mapping as the show methods, with the click label added as a
     * third argument.
     */
    private void reportClick(String click) {

        int reportCode = 19;
        if (type == 4) {
            reportCode = 30;
        }
        if (type == 5) {
            reportCode = 31;
        }
        PermissionInitializer.report("视频详情页", reportCode, click);
    }

    /**
     * The tip is chosen from type here, so type must be set before the view is built. Clicks on
     * the three bound views arrive in onClick.
     */
    @Override
    public void initView(View view) {


        String tips = "为了保证来电秀正常使用\n部分权限需手动开启";
        if (type == 4) {
            tips = "为了保证壁纸正常使用\n部分权限需手动开启";
        } else if (type == 5) {
            tips = "为了保证铃声正常使用\n部分权限需手动开启";
        } else if (type == 6) {
            tips = "允许修改系统设置,\n铃声才能设置成功";
        }
        TextView textView = view.findViewById(R.id.tv_tips);
        textView.setText(tips);
        bindClick(R.id.close_iv);
        bindClick(R.id.open);
        bindClick(R.id.giveup);

    }

    public void setOnCloseListener(Runnable listener) {
        this.closeListener = listener;
    }

    /**
     * The listener runs before dismiss, so it still sees the dialog attached.
     */
    private void closeAndNotify() {
        if (this.closeListener != null) {
            this.closeListener.run();
        }
        dismiss();
    }

    @Override
    public void onClick(int viewId) {
        // Both views take the same path. The event is posted only after the dialog has been
        // dismissed.
        if (viewId == R.id.close_iv || viewId == R.id.giveup) {
            reportClick("关闭");
            closeAndNotify();
            EventBus.getDefault().post(new MessageEvent(36, "视频详情页"));
        } else if (viewId == R.id.open) {


            // Runs before either branch, so the call-show state is reset to 0 even when only a
            // permission is requested.
            LocalPrefs.setCallShowState(0);

            // Unlike the other branch, this path does not call reportClick.
            if (type == 6) {

                if (fragment != null) {
                    PermissionManager.getInstance().requestPermission(fragment, 1001, PermissionManager.MODIFY_SYSTEM_SETTINGS);
                } else {
                    // Request code 1001 goes to the activity when no fragment was given.
                    PermissionManager.getInstance().requestPermission(getActivity(), 1001, PermissionManager.MODIFY_SYSTEM_SETTINGS);
                }
                CallShowApplication.getCallShowApplication().setCanShowStart(false);

                dismiss();
            } else {
                reportClick("去开启");
                Intent intent = new Intent();
                // The target is named by the app's own package and a fixed class-name string, so
                // renaming that activity breaks this without a compile error.
                intent.setComponent(new ComponentName(getActivity().getPackageName(),
                        "com.obraren.callshow.activity.FixToolActivity"));
                intent.putExtra("onekey", false);

                startActivity(intent);

                dismiss();
            }


            // Posted after dismiss on both branches of the open button.
            EventBus.getDefault().post(new MessageEvent(36, "修复工具页"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_strong;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        // Runs before super.onResume: the width is 310 dp converted to pixels, and the height
        // wraps its content.
        setSize(SizeUtils.dp2px(310), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    public Runnable getCloseListener() {
        return this.closeListener;
    }
}
