/*
 * Holds one row as plain mutable fields with nothing computed, so granted reflects only the last
 * setGranted call and must be set again by the caller when the permission changes.
 */
package com.obraren.callshow.bean;

/**
 * One row of the fix tool's permission list: the permission's id (PermissionManager's types, -1 for
 * the default phone app), its icon and name, and whether it is granted.
 */
public class PermissionItemInfo {

    private int permissionId;
    private boolean granted;
    /**
     * Resource id of the row's icon; it stays 0 until setResId is called.
     */
    private int resId;
    private String name;

    public int getPermissionId() {
        return permissionId;
    }

    public void setPermissionId(int permissionId) {
        this.permissionId = permissionId;
    }

    public boolean isGranted() {
        return granted;
    }

    public void setGranted(boolean granted) {
        this.granted = granted;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
