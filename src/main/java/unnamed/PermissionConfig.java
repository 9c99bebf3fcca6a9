/*
 * Mutable settings bean read through plain getters; the fields are public and set directly, with
 * no validation or copying.
 */
package unnamed;

import com.test.rommatch.entity.AutoPermission;

import java.util.Map;

/**
 * How the permission screens present themselves: texts, request code and the permissions.
 */
public class PermissionConfig {

    /**
     * Texts start as empty strings, so their getters return non-null until a caller assigns null.
     */
    public String appName = "";
    public String title = "";
    public String description = "";
    public int requestCode;
    public boolean showGuide = true;
    public boolean forceGrant;
    /**
     * Stays null until assigned, so callers of getPermissionMap must handle null.
     */
    public Map<Integer, AutoPermission> permissionMap;

    public String getAppName() {
        return appName;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public boolean isShowGuide() {
        return showGuide;
    }

    public boolean isForceGrant() {
        return forceGrant;
    }

    public Map<Integer, AutoPermission> getPermissionMap() {
        return permissionMap;
    }
}
