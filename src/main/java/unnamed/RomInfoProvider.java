/*
 * Labels the system build as the manufacturer name, a hyphen, then the incremental build string
 * that RomUtils reads.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/**
 * Names the phone's system build for the permission guides.
 */
public class RomInfoProvider {

    public static String getRomVersion(Context context, String packageName) {
        return Build.MANUFACTURER + "-" + RomUtils.getRomVersion();
    }
}
