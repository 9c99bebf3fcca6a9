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

    public static void trackClick(String page, String element, String label) {
        JSONObject properties = new JSONObject();
        try {
            properties.put("ck_module", page);
            properties.put("ck_element", element);
            properties.put("contentid", label);
        } catch (JSONException ignored) {
        }
        trackEvent("CSAppClick", properties);
    }
}
