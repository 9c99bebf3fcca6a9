package unnamed;

import android.app.Activity;

/**
 * Colours the status bar.
 */
public class StatusBarUtils {

    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
