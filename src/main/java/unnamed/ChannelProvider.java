/*
 * Reads this package's manifest meta-data through the PackageManager on every call, without
 * caching.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obraren.callshow.base.CallShowApplication;

/**
 * The app's distribution channel, from the manifest's "CHANNEL" meta-data.
 */
public class ChannelProvider {

    public static String getChannel() {
        CallShowApplication app = CallShowApplication.getCallShowApplication();
        try {
            ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    PackageManager.GET_META_DATA);
            // String.valueOf accepts a value that is not stored as a string. The empty string
            // comes back when the key is missing or the package lookup fails.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }
}
