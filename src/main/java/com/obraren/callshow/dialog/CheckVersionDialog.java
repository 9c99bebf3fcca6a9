/*
 * Builds the dialog in onCreate from the update info given at construction. The click listeners
 * are read from their fields only when a button is clicked, so they can be set at any time.
 * closeVisible is read once in onCreate, so it must be set before the first show. Close always
 * dismisses, while confirm leaves dismissal to its listener.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obraren.callshow.R;
import com.obraren.callshow.bean.AppUpdateConfigInfo;

/**
 * Offers an app update: its version, a confirm button and, for an optional update, a close button.
 */
public class CheckVersionDialog extends Dialog {

    private final AppUpdateConfigInfo updateInfo;
    private View.OnClickListener onCloseListener;
    private View.OnClickListener onConfirmListener;
    /**
     * Read only in onCreate; a change after the first show does not affect the close button.
     */
    private boolean closeVisible = true;

    public CheckVersionDialog(Activity activity, AppUpdateConfigInfo updateInfo) {
        super(activity, R.style.BaseDialogStyle);
        this.updateInfo = updateInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_version);
        // The back key and outside taps do not dismiss, so the close button or the confirm
        // listener is the only way out.
        setCancelable(false);
        ((TextView) findViewById(R.id.tv_version)).setText("发现新版本 V" + updateInfo.getVersionName());
        View close = findViewById(R.id.iv_close);
        close.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        close.setOnClickListener(v -> {
            // The listener runs first, then the dialog dismisses whether or not a listener is set.
            if (onCloseListener != null) {
                onCloseListener.onClick(v);
            }
            dismiss();
        });
        // Confirm does not dismiss; without a listener it does nothing, and with one the dialog
        // stays open unless the listener closes it.
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            if (onConfirmListener != null) {
                onConfirmListener.onClick(v);
            }
        });
    }

    public void setOnCloseListener(View.OnClickListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    public void setOnConfirmListener(View.OnClickListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    public void setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
    }
}
