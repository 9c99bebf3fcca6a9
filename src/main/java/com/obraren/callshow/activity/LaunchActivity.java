/*
 * Decides at launch whether to ask for privacy consent, keeps the consent in LocalPrefs, then
 * fetches the home tab list and hands it to MainActivity before closing itself. initData reads the
 * stored flag: true goes straight to start, false opens the dialog chain. The dialog's confirm
 * button both stores the flag and calls start.
 */
package com.obraren.callshow.activity;

import android.os.Bundle;

import com.obraren.callshow.R;
import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.base.base.BaseActivity;
import com.obraren.callshow.bean.MainTab;
import com.obraren.callshow.bean.TabData;
import com.obraren.callshow.util.RequestUtil;
import com.obraren.callshow.view.dialog.PrivacyAgreementDialog;

import java.util.List;

import unnamed.LocalPrefs;

/**
 * The launch page: the privacy agreement on first start, then the home tabs from the server, then
 * MainActivity.
 */
public class LaunchActivity extends BaseActivity {

    /**
     * LocalPrefs key of the consent flag; once it is true, later launches skip the dialog.
     */
    public static final String KEY_PRIVACY_AGREED = "privacyAgreed";

    @Override
    public int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (LocalPrefs.getBoolean(KEY_PRIVACY_AGREED)) {
            start();
        } else {
            showPrivacyAgreement(1);
        }
    }

    /**
     * Disagreeing leads from type 1 to the refusal tips (3), then to the last word (2), then exits.
     */
    private void showPrivacyAgreement(int type) {
        PrivacyAgreementDialog dialog = new PrivacyAgreementDialog(this, type);
        dialog.show();
        // Consent is stored before start runs, so it is already recorded when the tab request
        // begins.
        dialog.findViewById(R.id.btn_dialog_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            LocalPrefs.putBoolean(KEY_PRIVACY_AGREED, true);
            start();
        });
        dialog.findViewById(R.id.btn_dialog_cancel).setOnClickListener(v -> {
            dialog.dismiss();
            if (type == 1) {
                showPrivacyAgreement(3);
            } else if (type == 3) {
                showPrivacyAgreement(2);
            } else {
                finish();
            }
        });
    }

    /**
     * The home tabs are asked for first; without an answer the main screen builds its defaults.
     */
    private void start() {
        boolean storeCheckHide = CallShowApplication.getCallShowApplication().isStoreCheckHide();
        RequestUtil.request("/callshow-account/api/app/tab/list", TabData.class, p -> p.put("tabType", 2), result -> {
            // A missing value anywhere along the chain leaves mainTabs null, and MainActivity
            // receives it as is.
            List<MainTab> mainTabs = result.map(TabData::getData).map(TabData.Data::getMainTab).orElse(null);
            MainActivity.launch(this, storeCheckHide, mainTabs, getIntent());
            // Finishing after the launch keeps the launch page out of the back stack.
            finish();
        });
    }
}
