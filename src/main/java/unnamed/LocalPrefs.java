package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.obraren.callshow.base.CallShowApplication;

/**
 * The app's preferences, in one SharedPreferences file.
 */
public class LocalPrefs {

    private static SharedPreferences prefs() {
        return CallShowApplication.getCallShowApplication().getSharedPreferences("callshow", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    // The theme list opens its first theme by itself once, for a new user
    public static boolean shouldShowGuidelines() {
        return !getBoolean("key_TopicListGuidelines", false);
    }
}
