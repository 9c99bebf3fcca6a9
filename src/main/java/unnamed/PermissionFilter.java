package unnamed;

import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

/**
 * Drops the permissions already granted.
 */
public class PermissionFilter {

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
