/*
 * Container for the single-method Callback through which PermissionRequest reports its result.
 */
package unnamed;

/**
 * Callbacks of a PermissionRequest.
 */
public class RequestCallbacks {

    public interface Callback {
        void onResult(boolean granted);
    }
}
