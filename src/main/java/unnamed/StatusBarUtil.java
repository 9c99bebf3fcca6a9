package unnamed;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Status bar modes of the full-screen pages.
 */
public class StatusBarUtil {

    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
