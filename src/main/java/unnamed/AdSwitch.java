/*
 * Reads the stored adSwitch flag and treats a flag that was never written as on.
 */
package unnamed;

/**
 * Whether the app shows ads at all.
 */
public class AdSwitch {

    public static boolean isEnabled() {
        return LocalPrefs.getBoolean("adSwitch", true);
    }
}
