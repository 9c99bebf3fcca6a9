/*
 * Builds its content in code: a centred vertical layout with a ProgressBar and, only for a
 * non-null msg, a TextView below it. touchBack sets whether the back key cancels the dialog; taps
 * outside never do.
 */
package com.obraren.callshow.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obraren.callshow.R;

/**
 * A spinner with an optional message; touchBack lets the back key close it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg, boolean touchBack) {
        super(context, R.style.BaseDialogStyle);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.addView(new ProgressBar(context));
        if (msg != null) {
            TextView text = new TextView(context);
            text.setText(msg);
            content.addView(text);
        }
        setContentView(content);
        // With false, only code can close the dialog, through dismissDialog or dismiss.
        setCancelable(touchBack);
        setCanceledOnTouchOutside(false);
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
