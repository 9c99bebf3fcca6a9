package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app's click and view events and hands them to the analytics SDK.
 */
public class ClickTracker {

    /**
     * The event's properties from key, value pairs.
     */
    static JSONObject props(Object... keysAndValues) {
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                properties.put((String) keysAndValues[i], keysAndValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        return properties;
    }

    public static void trackEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void trackClick(String page, int position, String label) {
        trackEvent("CSAppClick", props("ck_module", page, "position", position, "contentid", label));
    }

    public static void trackClick(String page, int position) {
        trackClick(page, position, "");
    }

    public static void trackClick(String module, String label, int position) {
        trackClick(module, position, label);
    }

    public static void trackClick(String page, String label, String content) {
        trackEvent("CSAppClick", props("ck_module", page, "contentid", label, "content", content));
    }

    public static void trackView(String page, String content) {
        trackEvent("CSAppView", props("page_name", page, "content", content));
    }

    public static void trackFragmentShow(String page, String content) {
        trackView(page, content);
    }

    public static void trackWallpaperResult(Object source, int userType, String page, int position, boolean success, int guideType) {
        trackEvent("CSAppWallpaper", props("user_type", userType, "page_name", page, "position", position,
                "is_success", success, "guide_type", guideType));
    }

    public static void trackPermissionResult(boolean allGranted, boolean killApp) {
        trackEvent("CSAppPermissionResult", props("is_all_granted", allGranted, "is_kill_app", killApp));
    }

    public static void trackPush(String messageId, String title, String content, String label, int pushSource) {
        trackEvent("CSAppPushClick", props("message_id", messageId, "title", title, "content", content,
                "label", label, "push_source", pushSource));
    }

    /**
     * The name of a PermissionLauncher authority.
     */
    public static String toAuthorityName(int authority) {
        switch (authority) {
            case PermissionLauncher.AUTHORITY_OVERLAY:
                return "悬浮窗";
            case PermissionLauncher.AUTHORITY_WRITE_SETTINGS:
                return "修改系统设置";
            case PermissionLauncher.AUTHORITY_NOTIFICATION:
                return "通知";
            default:
                return String.valueOf(authority);
        }
    }

    public static void trackPageClick(String page, String content) {
        trackClick(page, "", content);
    }

    public static void trackPageEvent(String page, String label, String content) {
        trackEvent("CSAppPageView", props("page_name", page, "contentid", label, "content", content));
    }

    public static void trackItemClick(com.obraren.callshow.base.bean.ThemeData theme, int position, String page) {
        trackEvent("CSAppItemClick", props("page_name", page, "position", position, "contentid", theme.getId()));
    }

    public static void trackItemShow(com.obraren.callshow.base.bean.ThemeData theme, int position, String page) {
        trackEvent("CSAppItemShow", props("page_name", page, "position", position, "contentid", theme.getId()));
    }
}
