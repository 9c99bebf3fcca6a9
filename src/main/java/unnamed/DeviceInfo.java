/*
 * Static lookups read from Build and the PackageManager on every call.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * The device's model and Android version, and the app's version.
 */
public class DeviceInfo {

    public static String getVersionName(Context context) {
        try {
            // Returns this package's versionName, or the empty string when the lookup fails.
            // versionName itself can still be null when the manifest sets none.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }
}
