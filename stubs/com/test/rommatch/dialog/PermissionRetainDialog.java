package com.test.rommatch.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in for the rommatch library's PermissionRetainDialog: asks the user to keep going with the
 * permission repair; "continue" runs the given action.
 */
public class PermissionRetainDialog {

    public static AlertDialog show(FragmentActivity activity, Runnable onContinue) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("缺少权限，来电秀将无法正常显示，是否继续开启？")
                .setPositiveButton("继续开启", (d, which) -> {
                    if (onContinue != null) {
                        onContinue.run();
                    }
                })
                .setNegativeButton("放弃", null)
                .create();
        dialog.show();
        return dialog;
    }
}
