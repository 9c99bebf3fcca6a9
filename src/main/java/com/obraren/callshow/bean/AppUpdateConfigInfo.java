/*
 * Read-only holder of the update details parsed from the server: whether the update is forced, the
 * download URL and the version name.
 */
package com.obraren.callshow.bean;

/**
 * The newer version of an update answer.
 */
public class AppUpdateConfigInfo {

    private boolean forceUpdate;
    private String downUrl;
    private String versionName;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public String getVersionName() {
        return versionName;
    }
}
