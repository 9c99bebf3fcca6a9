/*
 * Tells whether each of the fix tool's permission types is on, and narrows a list of
 * AutoPermissions to those that PermissionLauncher.isGranted reports as missing.
 * getPermissionStatus feeds PermissionLauncher.getPermissionStates, whose map PermissionWatcher
 * compares between calls.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

/**
 * Drops the permissions already granted, and tells the state of one of the fix tool's permissions.
 */
public class PermissionFilter {

    /**
     * These are the only two values getPermissionStatus returns; getPermissionStates compares
     * against GRANTED.
     */
    public static final int GRANTED = 3;
    public static final int DENIED = 0;

    /**
     * GRANTED or DENIED, the same for every mode. Overlay, notification access and write settings
     * are asked of the system; the ROM's own switches (auto start, lock screen, background start)
     * have no system check, so the user's word in the fix tool's dialog counts.
     */
    public static int getPermissionStatus(Context context, int id, int mode) {
        boolean granted;
        switch (id) {
            case PermissionManager.FLOAT_WINDOW:
                // Before Android 6 the overlay permission is granted at install, so older systems
                // count as granted without a check.
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
                break;
            case PermissionManager.NOTIFICATION:
                // True only when this package is among the enabled notification listeners, which
                // means notification access, not permission to post notifications.
                granted = NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
                break;
            case PermissionManager.MODIFY_SYSTEM_SETTINGS:
                granted = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(context);
                break;
            case PermissionManager.AUTO_START:
                granted = LocalPrefs.getBoolean("cm_permission_auto_start");
                break;
            case PermissionManager.LOCK_SCREEN:
                granted = LocalPrefs.getBoolean("screen_lock_display");
                break;
            case PermissionManager.BACKGROUND_POPUP:
                granted = LocalPrefs.getBoolean("start_bg_activity");
                break;
            // Any other id, unknown ones included, reads as DENIED.
            default:
                granted = false;
        }
        return granted ? GRANTED : DENIED;
    }

    /**
     * Keeps the input order and returns a new list, leaving the input untouched; an empty input
     * gives an empty list.
     */
    public static ArrayList<AutoPermission> filter(ArrayList<AutoPermission> permissions) {
        ArrayList<AutoPermission> missing = new ArrayList<>();
        for (AutoPermission permission : permissions) {
            if (!PermissionLauncher.isGranted(permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
