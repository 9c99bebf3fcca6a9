/*
 * Reads a feature switch from LocalPrefs; a switch that was never stored reads as off.
 */
package unnamed;

/**
 * Feature switches, stored in the preferences.
 */
public class FeatureSwitch {

    public static boolean isOldUserRecommendClosed() {
        return LocalPrefs.getBoolean("oldUserRecommendClosed", false);
    }
}
