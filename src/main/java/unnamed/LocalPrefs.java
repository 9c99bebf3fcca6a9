/*
 * Typed getters and setters over the private "callshow" preferences file, plus named flags and
 * counters for the guides and the details page. Every write goes through apply, so the value is
 * visible in memory at once and saved in the background. put picks the storage type from the
 * value's class, and getObject reverses its object branch.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.obraren.callshow.base.CallShowApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * The app's preferences, in one SharedPreferences file. put() also stores Serializable objects.
 */
public class LocalPrefs {

    /**
     * Looked up from the application object on every call, so the application must exist before
     * any method here runs.
     */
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

    public static long getLong(String key) {
        return prefs().getLong(key, 0);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key) {
        return prefs().getString(key, null);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static boolean contains(String key) {
        return prefs().contains(key);
    }

    public static void put(String key, Object value) {
        // An Integer is neither Long nor Boolean, so it takes the serialized-object branch and
        // must be read back with getObject.
        if (value instanceof Long) {
            putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            putBoolean(key, (Boolean) value);
        } else if (value instanceof String || value == null) {
            putString(key, (String) value);
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                // A value that is not Serializable fails this cast with a ClassCastException,
                // which is not caught here.
                out.writeObject((Serializable) value);
            } catch (IOException e) {
                // A serialization failure stores nothing and leaves any old value in place.
                return;
            }
            // NO_WRAP keeps the Base64 on one line; getObject decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
    }

    public static Object getObject(String key) {
        String stored = getString(key);
        if (stored == null) {
            return null;
        }
        // Anything stored that isn't Base64 of a serialized object, such as a plain string, ends
        // in one of the caught exceptions and reads as null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * How often the permission guide has been shown.
     */
    public static int getPermissionShowCount() {
        // The count is stored as a long and narrowed to int here.
        return (int) getLong("permissionShowCount");
    }

    /**
     * A new user is one on the first day since the app first started.
     */
    public static boolean isNewUser() {
        long first = getLong("firstOpenAppTime");
        // 0 means no first-open time was ever stored, which also counts as new. With a first open
        // 23 hours ago the difference is below 86,400,000 ms and the user is new; at 25 hours it
        // is not.
        return first == 0 || System.currentTimeMillis() - first < 24 * 60 * 60 * 1000L;
    }

    /**
     * 1 for a new user, 2 for an old one.
     */
    public static int getUserType() {
        return isNewUser() ? 1 : 2;
    }

    public static void setNewUserPop(boolean pop) {
        putBoolean("newUserPop", pop);
    }

    public static void setLockScreenEnabled(boolean enabled) {
        putBoolean("lockScreenEnabled", enabled);
    }

    // The theme list opens its first theme by itself once, for a new user
    public static boolean shouldShowGuidelines() {
        return !getBoolean("key_TopicListGuidelines", false);
    }

    // The details page's flags and counters.

    public static boolean isFlagSet(String key) {
        return getBoolean(key, false);
    }

    /**
     * These counters are stored as int; SharedPreferences throws ClassCastException when a key is
     * read with another type than it was written with, so keep getInt and putInt for them.
     */
    public static int getSetShowCount() {
        return prefs().getInt("setShowCount", 0);
    }

    public static void setSetShowCount(int count) {
        prefs().edit().putInt("setShowCount", count).apply();
    }

    public static boolean isFirstSelectShow() {
        // Defaults to true, so a fresh install reads as the first show.
        return getBoolean("isFirstSelectShow", true);
    }

    public static void setFirstSelectShow(boolean firstSelectShow) {
        putBoolean("isFirstSelectShow", firstSelectShow);
    }

    public static boolean isShowGuide() {
        return getBoolean("isShowGuide", true);
    }

    public static void setShowGuide(boolean showGuide) {
        putBoolean("isShowGuide", showGuide);
    }

    /**
     * A guide still owed to the customize page's set sheet, shown when the sheet next opens.
     */
    public static boolean isPendingGuide() {
        return getBoolean("isPendingGuide", false);
    }

    public static void setPendingGuide(boolean pending) {
        putBoolean("isPendingGuide", pending);
    }

    public static void setInForeground(boolean inForeground) {
        putBoolean("isInForeground", inForeground);
    }

    public static void setWaitingPermission(boolean waiting) {
        putBoolean("isWaitingPermission", waiting);
    }

    public static void setFaqClicked(boolean clicked) {
        putBoolean("faq_clicked", clicked);
    }

    public static boolean isFirstRun() {
        return getBoolean("isFirstRun", true);
    }

    public static int getCurrentShowIndex() {
        // Reads -1 until an index has been stored.
        return prefs().getInt("currentShowIndex", -1);
    }

    public static int getLikeTipCount() {
        return prefs().getInt("likeTipCount", 0);
    }

    public static void markLikeTipShown() {
        // Reads the current count and writes it plus one, so the first call stores 1.
        prefs().edit().putInt("likeTipCount", getLikeTipCount() + 1).apply();
    }

    public static void setCallShowState(int state) {
        prefs().edit().putInt("callShowState", state).apply();
    }
}
