/*
 * Sends CSAppPermission events whose JSON properties carry the page as ck_module, the code as
 * position and, when given, the clicked item as contentid.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts the permission flows' reporting, and reports what the permission dialogs show and what is
 * clicked in them.
 */
public class PermissionInitializer {

    /**
     * Set by init and never cleared here; report does not read it.
     */
    public static boolean initialized;

    public static void init() {
        initialized = true;
    }

    public static void report(String page, int code) {
        report(page, code, null);
    }

    public static void report(String page, int code, String click) {
        JSONObject properties = new JSONObject();
        // Any JSONException from these puts is swallowed, and the event is still sent with the
        // properties already added.
        try {
            properties.put("ck_module", page);
            properties.put("position", code);
            if (click != null) {
                properties.put("contentid", click);
            }
        } catch (JSONException ignored) {
        }
        ClickTracker.trackEvent("CSAppPermission", properties);
    }
}
