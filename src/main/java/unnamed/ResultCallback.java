/*
 * Single-method callback; PermissionHandler passes true from onGranted and false from onDenied.
 */
package unnamed;

/**
 * The answer of a job that succeeds or fails, e.g. setting a call show.
 */
public interface ResultCallback {
    void onResult(boolean success);
}
