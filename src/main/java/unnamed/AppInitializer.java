/*
 * Does two jobs: a once-only start of the analytics SDK, and runtime permission requests. request
 * filters out permissions already granted and reports success at once if none remain. Otherwise it
 * adds a PermissionFragment that asks for the rest. The fragment removes itself when the answer
 * arrives and maps it to onGranted, onPermanentlyDenied or onDenied on the callback.
 */
package unnamed;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDKs that may run only once the user has agreed to the privacy policy, which is the
 * case when the main screen opens. The analytics SDK has no server address: it keeps its events.
 */
public class AppInitializer {

    private static boolean initialized;

    public static void init(Application application) {
        // The static flag turns every call after the first into a no-op.
        if (initialized) {
            return;
        }
        initialized = true;
        SensorsDataAPI.startWithConfigOptions(application, new SAConfigOptions(""));
    }

    /**
     * ANSWER_PHONE_CALLS exists only from API 26, so it is asked for only there.
     */
    private static final String[] CALL_SHOW_PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}
            : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    public static void requestPermission(String group, Activity activity, Callback callback) {
        // The contacts group expands to read and write contacts; any other value is passed on as a
        // single permission name.
        String[] permissions = Manifest.permission_group.CONTACTS.equals(group)
                ? new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS}
                : new String[]{group};
        request(activity, permissions, callback);
    }

    public static void requestPermissions(Activity activity, Callback callback) {
        request(activity, CALL_SHOW_PERMISSIONS, callback);
    }

    private static void request(Activity activity, String[] permissions, Callback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // With nothing missing, the callback fires synchronously and no fragment is added.
        if (missing.isEmpty()) {
            callback.onGranted();
            return;
        }
        // a headless fragment asks, so the answer comes back to it rather than to the activity
        PermissionFragment fragment = new PermissionFragment();
        // The activity must be a FragmentActivity, or the cast below throws ClassCastException.
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, "AppInitializer").commitNow();
        // commitNow has already attached the fragment synchronously, which requestPermissions
        // needs.
        fragment.requestPermissions(missing.toArray(new String[0]), 1);
    }

    public interface Callback {
        void onDenied();

        void onGranted();
    }

    public interface DetailedCallback extends Callback {
        /**
         * Callers that implement this also learn when a denial cannot be asked about again; a
         * plain Callback gets onDenied instead.
         */
        void onPermanentlyDenied();
    }

    public static class PermissionFragment extends Fragment {

        public Callback callback;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The fragment is removed before anything else; commitAllowingStateLoss lets this run
            // even after the activity's state was saved.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null) {
                return;
            }
            // An empty result array, as when the request is interrupted, counts as a denial.
            boolean denied = grantResults.length == 0;
            boolean permanently = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied = true;
                    // denied without the system offering to ask again: "don't ask again" was ticked
                    permanently |= !shouldShowRequestPermissionRationale(permissions[i]);
                }
            }
            // One denied permission makes the whole request denied, and the permanent case is
            // reported only to a DetailedCallback.
            if (!denied) {
                callback.onGranted();
            } else if (permanently && callback instanceof DetailedCallback) {
                ((DetailedCallback) callback).onPermanentlyDenied();
            } else {
                callback.onDenied();
            }
        }
    }
}
