/*
 * A lazily created singleton over its own preferences file. updateAvailableSources replaces the
 * stored list with one comma-joined string.
 */
package unnamed;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.List;

/**
 * Keeps, in the application's preferences, which ad source types are usable.
 */
public class AdSourceRegistry {

    private static AdSourceRegistry instance;

    private final SharedPreferences prefs;

    private AdSourceRegistry(Application application) {
        prefs = application.getSharedPreferences("ad_source_registry", 0);
    }

    public static synchronized AdSourceRegistry getInstance(Application application) {
        if (instance == null) {
            instance = new AdSourceRegistry(application);
        }
        return instance;
    }

    public void updateAvailableSources(List<String> sourceTypes) {
        // apply writes to disk in the background. The earlier value is overwritten, not merged.
        prefs.edit().putString("available_sources", TextUtils.join(",", sourceTypes)).apply();
    }
}
