/*
 * Stores the pending flag in LocalPrefs under the returnGiftPending key.
 */
package unnamed;

/**
 * Whether a returning user's gift is still waiting to be shown.
 */
public class ReturnGiftState {

    public static void setPending(boolean pending) {
        LocalPrefs.putBoolean("returnGiftPending", pending);
    }
}
