/*
 * Returns the stored OAID in a one-entry map, or null.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Collections;
import java.util.Map;

/**
 * Reads the device's OAID (the anonymous advertising id). No OAID provider is part of this build,
 * so it is the one kept under "oaid" in the preferences, or null when none is kept.
 */
public class OaidReader {

    public static Map<String, String> readOaid(Context context, SharedPreferences prefs) {
        String oaid = prefs.getString("oaid", null);
        // singletonMap is immutable, so a caller that needs to add entries must copy it; nothing
        // stored gives null, not an empty map.
        return oaid == null ? null : Collections.singletonMap("oaid", oaid);
    }
}
