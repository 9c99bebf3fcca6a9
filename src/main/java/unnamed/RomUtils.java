/*
 * Answers build questions from android.os.Build alone: API level thresholds, a manufacturer match
 * and the incremental build string, all read fresh on each call with nothing kept between calls.
 */
package unnamed;

import android.os.Build;

/**
 * Facts about the phone's system build that change where permissions are granted.
 */
public class RomUtils {

    /**
     * Android 8 and later call the overlay permission "display over other apps".
     */
    public static boolean isFloatWindowStyleNew() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Since Android 6 permissions are granted at run time and on settings pages.
     */
    public static boolean isNewRom() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSpecialRom() {
        // Matches the manufacturer string without regard to case; the model and the API level play
        // no part.
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static String getRomVersion() {
        return Build.VERSION.INCREMENTAL;
    }
}
