package unnamed;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the app's click events and hands them to the analytics SDK.
 */
public class ClickTracker {

    public static void trackClick(String page, int position, String label) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ck_module", page);
            properties.put("position", position);
            properties.put("contentid", label);
        } catch (JSONException ignored) {
        }
        trackEvent("CSAppClick", properties);
    }

    public static void trackEvent(String event, JSONObject properties) {
        SensorsDataAPI.sharedInstance().track(event, properties);
    }

    public static void trackClick(String page, String label, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ck_module", page);
            properties.put("contentid", label);
            properties.put("content", content);
        } catch (JSONException ignored) {
        }
        trackEvent("CSAppClick", properties);
    }

    public static void trackPageClick(String page, String content) {
        trackClick(page, "", content);
    }

    public static void trackPageEvent(String page, String label, String content) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_name", page);
            properties.put("contentid", label);
            properties.put("content", content);
        } catch (JSONException ignored) {
        }
        trackEvent("CSAppPageView", properties);
    }

    public static void trackItemClick(com.obraren.callshow.base.bean.ThemeData theme, int position, String page) {
        trackItem("CSAppItemClick", theme, position, page);
    }

    public static void trackItemShow(com.obraren.callshow.base.bean.ThemeData theme, int position, String page) {
        trackItem("CSAppItemShow", theme, position, page);
    }

    private static void trackItem(String event, com.obraren.callshow.base.bean.ThemeData theme, int position, String page) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("page_name", page);
            properties.put("position", position);
            properties.put("contentid", theme.getId());
        } catch (JSONException ignored) {
        }
        trackEvent(event, properties);
    }
}
