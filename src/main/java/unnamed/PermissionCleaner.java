/*
 * Turns PermissionManager's active flag off; nothing else is reset here.
 */
package unnamed;

/**
 * Ends a permission repair flow.
 */
public class PermissionCleaner {

    public static void clean() {
        PermissionManager.setActive(false);
    }
}
