/*
 * Wires its two buttons once in onCreate, so setButtonListeners must run before the first show.
 * Neither button dismisses the dialog by itself; that is left to the listeners.
 */
package com.obraren.callshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.obraren.callshow.R;

/**
 * Asked on leaving the app: claim the reward, or give up and leave.
 */
public class ExitSceneSdkDialog extends Dialog {

    private View.OnClickListener claimListener;
    private View.OnClickListener giveUpListener;

    public ExitSceneSdkDialog(Activity activity) {
        super(activity, R.style.BaseDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exit_scene_sdk);
        // A null listener leaves that button with no click action.
        findViewById(R.id.tv_claim).setOnClickListener(claimListener);
        findViewById(R.id.tv_give_up).setOnClickListener(giveUpListener);
    }

    public void setButtonListeners(View.OnClickListener claimListener, View.OnClickListener giveUpListener) {
        this.claimListener = claimListener;
        this.giveUpListener = giveUpListener;
    }
}
