/*
 * Device-info item that adds an oaid entry to a JSON object. collect reads the values through
 * OaidReader with the preferences from DeviceParams, stores them as a nested object and returns
 * true; a null result leaves the JSON untouched and returns false.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class OaidCollector extends DeviceInfoItem {

    public final Context context;
    public final DeviceParams params;

    public OaidCollector(Context context, DeviceParams params) {
        super(true, false);
        this.context = context;
        this.params = params;
    }

    @Override
    public boolean collect(JSONObject json) throws JSONException {
        SharedPreferences prefs = params.getPreferences();
        Map<String, String> result = OaidReader.readOaid(context, prefs);
        if (result != null) {
            json.put("oaid", new JSONObject(result));
            return true;
        }
        return false;
    }
}
