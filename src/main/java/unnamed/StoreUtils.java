/*
 * Reads a stored flag; the default style is simply its negation, so exactly one of the two is
 * true.
 */
package unnamed;

/**
 * Store-check display style: the "nature" look of the details page.
 */
public class StoreUtils {

    public static boolean isNatureMode() {
        return LocalPrefs.getBoolean("storeNatureMode", false);
    }

    public static boolean isDefaultStyle() {
        return !isNatureMode();
    }
}
