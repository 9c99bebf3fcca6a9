/*
 * Guide switches for the main screen: isEnabled always answers false and getHelper always returns
 * null, so callers must check for null before using a Helper.
 */
package unnamed;

import android.app.Activity;

/**
 * The main screen's guides: the earn-cash bubble, shown once, and the wallpaper guide, which is
 * switched off (no helper).
 */
public class GuideManager {

    public interface Helper {
        void show(Activity activity, android.view.View anchor, int source);

        void refresh();
    }

    public static boolean isCashTipShown() {
        // An unset key reads as false.
        return LocalPrefs.getBoolean("earnCashTipShown");
    }

    public static boolean isEnabled() {
        return false;
    }

    public static Helper getHelper(Activity activity) {
        return null;
    }
}
