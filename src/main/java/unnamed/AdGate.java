/*
 * Derived only from AdSwitch, so it is true exactly when ads are off.
 */
package unnamed;

/**
 * Whether ad unlock steps are skipped: they are while ads are switched off.
 */
public class AdGate {

    public static boolean isBlocked() {
        return !AdSwitch.isEnabled();
    }
}
