package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.obraren.callshow.base.CallShowApplication;
import com.test.rommatch.entity.AutoPermission;

import java.util.ArrayList;

/**
 * The system permissions a call show needs beyond the runtime ones: drawing over other apps. Each
 * is granted on its settings page, which a request opens for a result.
 */
public class PermissionLauncher {

    public static Context context;

    public static void init(Context context) {
        PermissionLauncher.context = context.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : CallShowApplication.getCallShowApplication();
    }

    public static ArrayList<AutoPermission> getDefaultPermissions() {
        ArrayList<AutoPermission> list = new ArrayList<>();
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context().getPackageName()));
        list.add(new AutoPermission(PermissionManager.FLOAT_WINDOW,
                PermissionManager.getPermissionName(PermissionManager.FLOAT_WINDOW), overlay));
        return list;
    }

    public static boolean isGranted(AutoPermission permission) {
        if (permission.getType() == PermissionManager.FLOAT_WINDOW) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context());
        }
        return true;
    }

    public static boolean isGranted() {
        for (AutoPermission permission : getDefaultPermissions()) {
            if (!isGranted(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the settings page of the first missing permission for the request code.
     */
    public static void request(Activity activity, int requestCode, boolean showDialog) {
        Intent intent = firstMissing();
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void request(Activity activity, boolean showDialog, int requestCode) {
        request(activity, requestCode, showDialog);
    }

    public static void request(Fragment fragment, int requestCode, boolean showDialog) {
        Intent intent = firstMissing();
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    public static void request(Fragment fragment, boolean showDialog, int requestCode) {
        request(fragment, requestCode, showDialog);
    }

    /**
     * Opens the settings page of one permission type for the request code.
     */
    public static void request(Activity activity, int type, int requestCode) {
        Intent intent = intentOf(type);
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void request(Fragment fragment, int type, int requestCode) {
        Intent intent = intentOf(type);
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    private static Intent firstMissing() {
        for (AutoPermission permission : getDefaultPermissions()) {
            if (!isGranted(permission)) {
                return permission.getIntent();
            }
        }
        return null;
    }

    private static Intent intentOf(int type) {
        if (type == PermissionManager.MODIFY_SYSTEM_SETTINGS) {
            return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context().getPackageName()));
        }
        for (AutoPermission permission : getDefaultPermissions()) {
            if (permission.getType() == type) {
                return permission.getIntent();
            }
        }
        return null;
    }
}
