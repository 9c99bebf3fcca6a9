/*
 * Runs one APK download per start command through RequestUtil.downloadFile, then installs from the
 * saved path on the main thread. A failed download records nothing and installs nothing.
 */
package com.obraren.callshow.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.obraren.callshow.util.RequestUtil;

import unnamed.ApkPathHelper;
import unnamed.FileDigest;
import unnamed.LocalPrefs;
import unnamed.ThreadUtils;

/**
 * Downloads an update's APK (extras downloadUrl, downloadFilePath), records its SHA-1 under the
 * URL, so that a later confirm can install it without downloading again, then installs it.
 */
public class UpdateApkService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra("downloadUrl") : null;
        String path = intent != null ? intent.getStringExtra("downloadFilePath") : null;
        // A null intent or a missing extra ends this start at once.
        if (url == null || path == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        RequestUtil.downloadFile(url, path, file -> {
            if (file != null) {
                LocalPrefs.putString(url, FileDigest.sha1(file));
            }
            ThreadUtils.runOnUiThread(() -> {
                if (file != null) {
                    ApkPathHelper.install(this, path);
                }
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping download keeps it running.
                stopSelf(startId);
            });
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
