/*
 * Wraps one AutoPermission for a PermissionGroup; getId simply returns the wrapped permission's
 * type.
 */
package unnamed;

import com.test.rommatch.entity.AutoPermission;

/**
 * A permission shown in a group, by its type id.
 */
public class PermissionItem {

    public final AutoPermission permission;

    /**
     * The permission must be non-null, since getId and callers of the field use it directly.
     */
    public PermissionItem(AutoPermission permission) {
        this.permission = permission;
    }

    public int getId() {
        return permission.getType();
    }

    public AutoPermission getPermission() {
        return permission;
    }
}
