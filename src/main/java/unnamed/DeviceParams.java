/*
 * Wraps one SharedPreferences instance so it can be passed to the device-info items. It keeps only
 * the reference and adds no caching.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * What the device-info items read from: the preferences that keep known ids.
 */
public class DeviceParams {

    private final SharedPreferences preferences;

    public DeviceParams(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
