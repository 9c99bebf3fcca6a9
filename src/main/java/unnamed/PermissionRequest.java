/*
 * Holds one request's code and callback. start calls back true at once when PermissionLauncher
 * reports everything granted. Otherwise it launches the first missing settings screen with
 * requestCode and leaves the answer to whoever handles that activity result.
 */
package unnamed;

import android.app.Activity;

/**
 * One permission request from a page: answers at once when everything is granted, otherwise opens
 * the missing permission's settings page for the request code.
 */
public class PermissionRequest {

    public final int requestCode;
    public final int flags;
    public RequestCallbacks.Callback callback;

    public PermissionRequest(int requestCode, int flags) {
        this.requestCode = requestCode;
        this.flags = flags;
    }

    public void setCallback(RequestCallbacks.Callback callback) {
        this.callback = callback;
    }

    public void start(Activity activity, PageInfo pageInfo) {
        if (PermissionLauncher.isGranted()) {
            if (callback != null) {
                callback.onResult(true);
            }
            return;
        }
        PermissionLauncher.request(activity, requestCode, true);
    }

    /**
     * Clearing the callback means a later start on a granted device answers nobody.
     */
    public void close() {
        callback = null;
    }
}
