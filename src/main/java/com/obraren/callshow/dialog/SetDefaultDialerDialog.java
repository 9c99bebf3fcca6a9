/*
 * Builds a new AlertDialog on each call. The positive button asks the system to change the default
 * phone app to this package, and the negative button only closes the dialog.
 */
package com.obraren.callshow.dialog;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.telecom.TelecomManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.obraren.callshow.R;

/**
 * Asks the user to make the app the default phone app, which the call show needs on newer systems.
 */
public class SetDefaultDialerDialog {

    public static void show(FragmentActivity activity) {
        // Showing a dialog on a finishing activity can throw, so null or finishing activities are
        // skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.home_default_dialer_tip)
                .setPositiveButton(R.string.home_default_dialer_ok, (dialog, which) -> {
                    // The extra names this app's package, so the system's prompt offers this app.
                    Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER)
                            .putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.getPackageName());
                    // If no activity handles the intent, the exception is swallowed and nothing
                    // visible happens.
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                })
                .setNegativeButton(R.string.home_default_dialer_cancel, null)
                .show();
    }
}
