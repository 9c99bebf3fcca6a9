/*
 * Requests a pinned home-screen shortcut that starts the app's launch activity. It does nothing
 * where the launcher can't pin or the app has no launch intent.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.obraren.callshow.R;

/**
 * Asks the launcher for a home-screen shortcut to the app.
 */
public class LauncherShortcutHelper {

    private static final LauncherShortcutHelper INSTANCE = new LauncherShortcutHelper();

    public static LauncherShortcutHelper getInstance() {
        return INSTANCE;
    }

    public void addShortcut(Activity activity) {
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(activity)) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            return;
        }
        // A shortcut intent must carry an action, so ACTION_MAIN is set on the launch intent
        // before it is handed to the builder.
        ShortcutInfoCompat shortcut = new ShortcutInfoCompat.Builder(activity, "main")
                .setShortLabel(activity.getString(R.string.app_name))
                .setIcon(IconCompat.createWithResource(activity, R.mipmap.ic_tab_main_select))
                .setIntent(launch.setAction(Intent.ACTION_MAIN))
                .build();
        // With a null callback the app is not told whether the user accepted the pin.
        ShortcutManagerCompat.requestPinShortcut(activity, shortcut, null);
    }
}
