/*
 * Checks and requests the app's permissions in two ways. The runtime permissions in GROUPS are
 * checked with checkSelfPermission. The settings-screen permissions are AutoPermission entries
 * whose intents open the system screen. getDefaultPermissions is the source list for isGranted,
 * firstMissing and intentOf, so only the overlay entry drives the request-by-code methods.
 * getPermissionStates builds the fix tool's ordered map from type to granted flag using
 * PermissionFilter. The static context comes from init; while it is unset, context() uses the
 * application instance.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.callshow.util.DateTimeUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import androidx.fragment.app.Fragment;
import com.test.rommatch.entity.AutoPermission;
import java.util.ArrayList;

/**
 * The permissions a call show needs, in groups, and the special authorities (overlay, write
 * settings, notifications), checked against the system.
 */
public class PermissionLauncher {

    /**
     * Keys of the map that getAuthorityStatus returns.
     */
    public static final int AUTHORITY_OVERLAY = 1;
    public static final int AUTHORITY_WRITE_SETTINGS = 2;
    public static final int AUTHORITY_NOTIFICATION = 3;

    /**
     * LinkedHashMap keeps insertion order, so PermissionUtils.getDeniedPermissions reports group
     * names in this order.
     */
    private static final Map<String, List<String>> GROUPS = new LinkedHashMap<>();

    static {
        GROUPS.put("电话", Arrays.asList(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS));
        GROUPS.put("联系人", Arrays.asList(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS));
    }

    public static Map<String, List<String>> getPermissionGroups() {
        return GROUPS;
    }

    public static boolean isGranted(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Map<Integer, Boolean> getAuthorityStatus(Context context) {
        Map<Integer, Boolean> status = new LinkedHashMap<>();
        status.put(AUTHORITY_OVERLAY, Settings.canDrawOverlays(context));
        status.put(AUTHORITY_WRITE_SETTINGS, Settings.System.canWrite(context));
        status.put(AUTHORITY_NOTIFICATION, NotificationManagerCompat.from(context).areNotificationsEnabled());
        return status;
    }

    /**
     * Every group permission and every authority is granted.
     */
    public static boolean isAllGranted() {
        Context context = CallShowApplication.getCallShowApplication();
        for (List<String> permissions : GROUPS.values()) {
            for (String permission : permissions) {
                if (!isGranted(permission, context)) {
                    return false;
                }
            }
        }
        // The runtime groups are checked first and return early; after that, any false among the
        // three authorities fails the check.
        return !getAuthorityStatus(context).containsValue(false);
    }

    /**
     * The permission state is reported once a day: true for the first ask of a day.
     */
    public static boolean needReport() {
        // Calling this records the time, so a second call on the same day returns false even if
        // the first caller never sent the report.
        if (DateTimeUtils.isToday(LocalPrefs.getLong("permissionReportTime"))) {
            return false;
        }
        LocalPrefs.putLong("permissionReportTime", System.currentTimeMillis());
        return true;
    }

    /**
     * Set by init to the application context; context() falls back to the application instance
     * while it is null.
     */
    public static Context context;

    public static void init(Context context) {
        PermissionLauncher.context = context.getApplicationContext();
    }

    private static Context context() {
        return context != null ? context : CallShowApplication.getCallShowApplication();
    }

    /**
     * Built fresh on every call, with an intent to this package's overlay settings screen; it is
     * the only default permission.
     */
    public static ArrayList<AutoPermission> getDefaultPermissions() {
        ArrayList<AutoPermission> list = new ArrayList<>();
        Intent overlay = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context().getPackageName()));
        list.add(new AutoPermission(PermissionManager.FLOAT_WINDOW,
                PermissionManager.getPermissionName(PermissionManager.FLOAT_WINDOW), overlay));
        return list;
    }

    /**
     * Only FLOAT_WINDOW is checked against the system; every other type reads as granted here, so
     * PermissionFilter.filter and RepairController never treat those types as missing.
     */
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
        // When nothing is missing, firstMissing gives null and no activity starts, so the caller
        // gets no activity result.
        Intent intent = firstMissing();
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The same request with the two last arguments swapped; request with an int type and an int
     * requestCode is a different operation that goes through intentOf.
     */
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

    /**
     * Returns the intent of the first default permission not granted, in list order, or null when
     * all are granted.
     */
    private static Intent firstMissing() {
        for (AutoPermission permission : getDefaultPermissions()) {
            if (!isGranted(permission)) {
                return permission.getIntent();
            }
        }
        return null;
    }

    /**
     * The settings page of a type. The ROM's own switches have no page Android knows: the app's
     * details page is the way to them.
     */
    private static Intent intentOf(int type) {
        // Write settings and notification access have fixed screens, so they are chosen before the
        // default list is searched.
        if (type == PermissionManager.MODIFY_SYSTEM_SETTINGS) {
            return new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context().getPackageName()));
        }
        if (type == PermissionManager.NOTIFICATION) {
            return new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        }
        for (AutoPermission permission : getDefaultPermissions()) {
            if (permission.getType() == type) {
                return permission.getIntent();
            }
        }
        // A fix tool type not handled above falls back to the app details screen, and any other
        // type gives null, so the request methods do nothing. For example, AUTO_START is in
        // FIX_TOOL_TYPES and gets getAppDetailsIntent. Building getPermissionStates here also
        // queries every status, although only its keys are used.
        return getPermissionStates(context()).containsKey(type) ? PermissionManager.getInstance().getAppDetailsIntent() : null;
    }

    /**
     * This order is the order of getPermissionStates' map, and so the order in which
     * PermissionWatcher reports changes.
     */
    private static final int[] FIX_TOOL_TYPES = {PermissionManager.FLOAT_WINDOW, PermissionManager.NOTIFICATION,
            PermissionManager.AUTO_START, PermissionManager.MODIFY_SYSTEM_SETTINGS, PermissionManager.LOCK_SCREEN,
            PermissionManager.BACKGROUND_POPUP};

    /**
     * The fix tool's permission types, in order, each with whether it is granted.
     */
    public static Map<Integer, Boolean> getPermissionStates(Context context) {
        Map<Integer, Boolean> states = new LinkedHashMap<>();
        for (int type : FIX_TOOL_TYPES) {
            // The mode argument is passed through as is; getPermissionStatus gives the same answer
            // for every mode.
            states.put(type, PermissionFilter.getPermissionStatus(context, type, 2) == PermissionFilter.GRANTED);
        }
        return states;
    }

    /**
     * The system lets the user make another app the default phone app, which then shows the call
     * screen (Android 6 and later).
     */
    public static boolean supportsCallShowReplace() {
        // A plain SDK level check; the device's installed phone apps are not queried.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
