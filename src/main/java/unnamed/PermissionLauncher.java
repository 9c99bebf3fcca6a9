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

/**
 * The permissions a call show needs, in groups, and the special authorities (overlay, write
 * settings, notifications), checked against the system.
 */
public class PermissionLauncher {

    public static final int AUTHORITY_OVERLAY = 1;
    public static final int AUTHORITY_WRITE_SETTINGS = 2;
    public static final int AUTHORITY_NOTIFICATION = 3;

    private static final Map<String, List<String>> GROUPS = new LinkedHashMap<>();

    static {
        GROUPS.put("电话", Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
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
        return !getAuthorityStatus(context).containsValue(false);
    }

    /**
     * The permission state is reported once a day: true for the first ask of a day.
     */
    public static boolean needReport() {
        if (DateTimeUtils.isToday(LocalPrefs.getLong("permissionReportTime"))) {
            return false;
        }
        LocalPrefs.putLong("permissionReportTime", System.currentTimeMillis());
        return true;
    }
}
