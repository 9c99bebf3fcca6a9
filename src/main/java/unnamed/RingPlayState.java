/*
 * Keeps one static flag, set through setRingFragmentVisible, for the life of the process.
 */
package unnamed;

/**
 * Whether the ring list tab is among the main tabs.
 */
public class RingPlayState {

    private static boolean ringFragmentVisible;

    public static void setRingFragmentVisible(boolean visible) {
        ringFragmentVisible = visible;
    }
}
