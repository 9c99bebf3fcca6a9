/*
 * Subclasses take two fixed flags, required and refresh, in the constructor and implement collect,
 * which writes into a shared JSONObject and may throw JSONException from its puts.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One item of the device info: collect puts its values into the json and says whether it had any.
 */
public abstract class DeviceInfoItem {

    public final boolean required;
    public final boolean refresh;

    public DeviceInfoItem(boolean required, boolean refresh) {
        this.required = required;
        this.refresh = refresh;
    }

    public abstract boolean collect(JSONObject json) throws JSONException;
}
