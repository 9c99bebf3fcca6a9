/*
 * Looks up a package's display label through PackageManager and returns an empty string when the
 * package is not installed.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reads facts about an installed package.
 */
public class AppInfoUtils {

    public static String getAppName(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
