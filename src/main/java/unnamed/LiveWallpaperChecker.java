/*
 * Scans the running services and answers true at the first one that belongs to this app and
 * requires BIND_WALLPAPER.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether this app's live wallpaper is running: one of its wallpaper services (bound with
 * BIND_WALLPAPER) is among its running services.
 */
public class LiveWallpaperChecker {

    public static boolean isRunning(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the whole list; on newer Android versions this call returns
        // only the caller's own services anyway.
        for (ActivityManager.RunningServiceInfo info : activityManager.getRunningServices(Integer.MAX_VALUE)) {
            // A service that vanished between listing and lookup throws NameNotFoundException and
            // is skipped.
            try {
                if (context.getPackageName().equals(info.service.getPackageName()) && Manifest.permission.BIND_WALLPAPER
                        .equals(context.getPackageManager().getServiceInfo(info.service, 0).permission)) {
                    return true;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }
}
