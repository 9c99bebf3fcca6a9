/*
 * Lists the names of PermissionLauncher's runtime groups in which the app both declares a
 * permission in its manifest and is denied it at runtime.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The runtime permissions the app is denied.
 */
public class PermissionUtils {

    /**
     * The names of the permission groups (PermissionLauncher's) with a permission the app declares
     * and is denied.
     */
    public static List<String> getDeniedPermissions(Activity activity) {
        List<String> declared = new ArrayList<>();
        try {
            // requestedPermissions comes from the package's manifest; when the lookup fails, the
            // declared list stays empty and no group is reported.
            declared = Arrays.asList(activity.getPackageManager().getPackageInfo(activity.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        List<String> denied = new ArrayList<>();
        for (Map.Entry<String, List<String>> group : PermissionLauncher.getPermissionGroups().entrySet()) {
            for (String permission : group.getValue()) {
                if (declared.contains(permission) && !PermissionLauncher.isGranted(permission, activity)) {
                    denied.add(group.getKey());
                    // One denied permission is enough to name the group, so each name appears at
                    // most once.
                    break;
                }
            }
        }
        return denied;
    }
}
