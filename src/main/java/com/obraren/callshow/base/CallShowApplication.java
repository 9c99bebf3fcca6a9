package com.obraren.callshow.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.R;

/**
 * The app's Application: opens storage at start and holds the app-wide state flags.
 */
public class CallShowApplication extends Application {

    private static CallShowApplication callShowApplication;

    private boolean storeCheckHide;
    private boolean mCanShowStart = true;
    private boolean isFirstOpenApp = true;

    public static CallShowApplication getCallShowApplication() {
        return callShowApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        callShowApplication = this;
        Utils.init(this);
        storeCheckHide = getResources().getBoolean(R.bool.store_check_hide);
    }

    public Application getApplication() {
        return this;
    }

    /**
     * Store-check mode shows the reduced tab set (DarkHome, CustomizeCallShow, AuditMine).
     */
    public boolean isStoreCheckHide() {
        return storeCheckHide;
    }

    public void setStoreCheckHide(boolean storeCheckHide) {
        this.storeCheckHide = storeCheckHide;
    }

    public boolean ismCanShowStart() {
        return mCanShowStart;
    }

    public void setmCanShowStart(boolean mCanShowStart) {
        this.mCanShowStart = mCanShowStart;
    }

    public boolean isIsFirstOpenApp() {
        return isFirstOpenApp;
    }

    public void setIsFirstOpenApp(boolean isFirstOpenApp) {
        this.isFirstOpenApp = isFirstOpenApp;
    }

    private boolean isNewUserDialogShowing;
    private boolean canShowDefaultDialerDialog;

    public boolean isNewUserDialogShowing() {
        return isNewUserDialogShowing;
    }

    public void setIsNewUserDialogShowing(boolean showing) {
        this.isNewUserDialogShowing = showing;
    }

    public boolean canShowDefaultDialerDialog() {
        return canShowDefaultDialerDialog;
    }

    public void setCanShowDefaultDialerDialog(boolean canShow) {
        this.canShowDefaultDialerDialog = canShow;
    }
}
