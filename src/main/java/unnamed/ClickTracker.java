/*
 * Every public method turns its arguments into a JSONObject with fixed property keys and sends it
 * through trackEvent to SensorsDataAPI's shared instance under a fixed event name. Most build
 * their properties with props from alternating key and value arguments. The template-set,
 * setup-fail and template-click events instead let the caller fill a map through sendParams.
 * Several overloads differ only in argument order and send the same event.
 */
package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import com.obraren.callshow.base.bean.ThemeData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds the app's click and view events and hands them to the analytics SDK.
 */
public class ClickTracker {

    /**
     * The event's properties from key, value pairs.
     */
    static JSONObject props(Object... keysAndValues) {
        // Pairs are read two at a time: props("page_name", "home", "position", 3) gives
        // {"page_name":"home","position":3}. Keys are cast to String.
        JSONObject properties = new JSONObject();
        try {
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // put rejects a null key or a NaN or infinite number with JSONException; that
                // stops the loop, and the pairs already put are still returned. A null value
                // leaves its key out.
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
        // position goes in as a JSON number and label as contentid.
        trackEvent("CSAppClick", props("ck_module", page, "position", position, "contentid", label));
    }

    public static void trackClick(String page, int position) {
        // contentid is sent as an empty string here, not left out.
        trackClick(page, position, "");
    }

    public static void trackClick(String module, String label, int position) {
        // The same CSAppClick event as the overload above, with label and position in the other
        // order.
        trackClick(module, position, label);
    }

    public static void trackClick(String page, String label, String content) {
        // A CSAppClick with contentid and content but no position key.
        trackEvent("CSAppClick", props("ck_module", page, "contentid", label, "content", content));
    }

    public static void trackView(String page, String content) {
        trackEvent("CSAppView", props("page_name", page, "content", content));
    }

    public static void trackWallpaperResult(Object source, int userType, String page, int position, boolean success, int guideType) {
        // success goes in as a JSON boolean; the other values are numbers or strings.
        trackEvent("CSAppWallpaper", props("user_type", userType, "page_name", page, "position", position,
                "is_success", success, "guide_type", guideType));
    }

    public static void trackPermissionResult(boolean allGranted, boolean killApp) {
        trackEvent("CSAppPermissionResult", props("is_all_granted", allGranted, "is_kill_app", killApp));
    }

    // a fix-tool permission asked for (request), or its answer: granted or not
    public static void trackPermissionResult(boolean request, boolean granted, String permission) {
        trackEvent("CSAppPermission", props("is_request", request, "is_granted", granted, "permission", permission));
    }

    public static void trackPush(String messageId, String title, String content, String label, int pushSource) {
        trackEvent("CSAppPushClick", props("message_id", messageId, "title", title, "content", content,
                "label", label, "push_source", pushSource));
    }

    /**
     * The name of a PermissionLauncher authority.
     */
    public static String toAuthorityName(int authority) {
        // Returns a Chinese display label for the three known authorities. Any other code is sent
        // as its number, for example 7 becomes "7".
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
        // Uses the string overload with an empty contentid, so the event has no position key.
        trackClick(page, "", content);
    }

    public static void trackPageEvent(String page, String label, String content) {
        trackEvent("CSAppPageView", props("page_name", page, "contentid", label, "content", content));
    }

    public static void trackItemClick(ThemeData theme, int position, String page) {
        trackEvent("CSAppItemClick", props("page_name", page, "position", position, "contentid", theme.getId()));
    }

    public static void trackItemShow(ThemeData theme, int position, String page) {
        trackEvent("CSAppItemShow", props("page_name", page, "position", position, "contentid", theme.getId()));
    }

    private static void sendParams(String event, ValueCallback<Map<String, Object>> params) {
        // A LinkedHashMap keeps the properties in the order the callback added them. If the
        // callback throws, no event is sent.
        Map<String, Object> map = new LinkedHashMap<>();
        params.accept(map);
        trackEvent(event, new JSONObject(map));
    }

    public static void track(String page, int position) {
        // Unlike trackClick, no contentid key is added at all.
        trackEvent("CSAppClick", props("ck_module", page, "position", position));
    }

    public static void trackDialogShow(String page, int position) {
        // The view event carries the position in place of content.
        trackEvent("CSAppView", props("page_name", page, "position", position));
    }

    public static void track(String page, boolean highApi) {
        // The same CSAppView event, keyed by a high_api flag instead.
        trackEvent("CSAppView", props("page_name", page, "high_api", highApi));
    }

    public static void trackPermissionGuide(String module, String label, int position) {
        trackEvent("CSAppClick", props("ck_module", module, "contentid", label, "position", position));
    }

    public static void trackTemplateShow(ThemeData theme, int position, String page) {
        // The property keys here are cs_app_template_*, not the page_name and position keys the
        // other theme events use.
        trackEvent("CSAppTemplateShow", props("cs_app_template_id", theme.getId(), "cs_app_template_name", theme.getTitle(),
                "cs_app_template_index", position, "cs_app_template_source", page));
    }

    public static void trackAdRequest(String page, String adId) {
        trackEvent("CSAppAdRequest", props("page_name", page, "ad_id", adId));
    }

    // an ad on the page was closed
    public static void trackAdClose(String page, String adId) {
        trackEvent("CSAppAdClose", props("page_name", page, "ad_id", adId));
    }

    // ad loaded (1) or failed (0)
    public static void trackAdLoad(int source, String adName, String adType, String adId, int success) {
        trackEvent("CSAppAdLoad", props("ad_source", source, "ad_name", adName, "ad_type", adType, "ad_id", adId, "ad_result", success));
    }

    public static void trackAdShow(String adName, int adType, int position, String adId, int source, String label) {
        // Sends the same property set as trackAdClick under a different event name.
        trackEvent("CSAppAdShow", props("ad_name", adName, "ad_type", adType, "position", position, "ad_id", adId,
                "ad_source", source, "contentid", label));
    }

    public static void trackAdClick(String adName, int adType, int position, String adId, int source, String label) {
        trackEvent("CSAppAdClick", props("ad_name", adName, "ad_type", adType, "position", position, "ad_id", adId,
                "ad_source", source, "contentid", label));
    }

    // a theme set as call show, with its outcome
    public static void trackTemplateSet(ValueCallback<Map<String, Object>> params) {
        sendParams("CSAppTemplateSet", params);
    }

    // why setting a theme failed
    public static void trackSetupFail(ValueCallback<Map<String, Object>> params) {
        sendParams("CSAppSetupFail", params);
    }

    // a theme opened in the details page
    public static void trackTemplateClick(ValueCallback<Map<String, Object>> params) {
        sendParams("CSAppTemplateClick", params);
    }

    public static void reportShare(String themeId, String title, int type, int channel) {
        // type and channel are sent as numbers, next to the theme's id and title.
        trackEvent("CSAppShare", props("cs_app_template_id", themeId, "cs_app_template_name", title, "share_type", type,
                "share_channel", channel));
    }
}
