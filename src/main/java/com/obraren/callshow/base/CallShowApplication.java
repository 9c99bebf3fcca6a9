/*
 * Keeps one process-wide instance, reached through a static getter, and a set of in-memory flags
 * that other screens read and write. onCreate stores the instance, initialises the utility library
 * and the theme boxes, and reads the store-check flag from a boolean resource. It also writes the
 * first-open time and the old-user flag into LocalPrefs. The flags are plain fields, so they
 * return to their start values whenever the process starts again.
 */
package com.obraren.callshow.base;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.obraren.callshow.R;

import unnamed.CallShowThemeManager;
import unnamed.LocalPrefs;

/**
 * The app's Application: opens storage at start and holds the app-wide state flags.
 */
public class CallShowApplication extends Application {

    /**
     * Set in onCreate; null before it runs.
     */
    private static CallShowApplication callShowApplication;

    private boolean storeCheckHide;
    /**
     * Starts true in each process; autoStart sets it back to true.
     */
    private boolean mCanShowStart = true;
    private boolean isFirstOpenApp = true;
    private boolean isHandlerMessagePush;
    private boolean isNewUserDialogShowing;
    private boolean isRoiChannel;
    private boolean runningWallpaper;

    public static CallShowApplication getCallShowApplication() {
        return callShowApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the initialisation calls below, so any of them can reach the instance
        // through getCallShowApplication.
        callShowApplication = this;
        Utils.init(this);
        CallShowThemeManager.initBoxes();
        // Read from resources; setStoreCheckHide can change it later, but only for this process.
        storeCheckHide = getResources().getBoolean(R.bool.store_check_hide);
        // Written only when nothing is stored yet (it reads as 0), so the time of the very first
        // start is kept across later starts.
        if (LocalPrefs.getLong("firstOpenAppTime") == 0) {
            LocalPrefs.putLong("firstOpenAppTime", System.currentTimeMillis());
        }
        // Past the first day the main screen may offer an old user its recommended themes.
        LocalPrefs.putBoolean("dialogOldUserCallShowRecommendUserType", !LocalPrefs.isNewUser());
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

    /**
     * Not saved; the next process reads the resource value again.
     */
    public void setStoreCheckHide(boolean storeCheckHide) {
        this.storeCheckHide = storeCheckHide;
    }

    public void setCanShowStart(boolean mCanShowStart) {
        this.mCanShowStart = mCanShowStart;
    }

    public boolean isFirstOpenApp() {
        return isFirstOpenApp;
    }

    public void setIsFirstOpenApp(boolean isFirstOpenApp) {
        this.isFirstOpenApp = isFirstOpenApp;
    }

    public boolean isHandlerMessagePush() {
        return isHandlerMessagePush;
    }

    public void setIsHandlerMessagePush(boolean isHandlerMessagePush) {
        this.isHandlerMessagePush = isHandlerMessagePush;
    }

    public boolean isNewUserDialogShowing() {
        return isNewUserDialogShowing;
    }

    public void setIsNewUserDialogShowing(boolean isNewUserDialogShowing) {
        this.isNewUserDialogShowing = isNewUserDialogShowing;
    }

    public boolean isRoiChannel() {
        return isRoiChannel;
    }

    public void setRoiChannel(boolean roiChannel) {
        isRoiChannel = roiChannel;
    }

    public void setRunningWallpaper(boolean runningWallpaper) {
        this.runningWallpaper = runningWallpaper;
    }

    /**
     * On leaving, the next start may show the start page again.
     */
    public void autoStart() {
        mCanShowStart = true;
    }

    /**
     * Would reset the ids of the video and ring ads seen this session; none are kept, so it does
     * nothing.
     */
    public void resetVideoAndRingIds() {
    }

    /**
     * Starts false; only the setter turns it on.
     */
    private boolean canShowDefaultDialerDialog;

    public boolean canShowDefaultDialerDialog() {
        return canShowDefaultDialerDialog;
    }

    public void setCanShowDefaultDialerDialog(boolean canShow) {
        this.canShowDefaultDialerDialog = canShow;
    }
}
