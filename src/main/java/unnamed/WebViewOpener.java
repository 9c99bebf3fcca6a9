package unnamed;

/**
 * Whether the unlock-by-video step is on: it is once the first theme has been set.
 */
public class WebViewOpener {

    private static boolean available;
    private static int source;

    public static boolean isAvailable() {
        return available;
    }

    public static void setState(boolean isAvailable, int from) {
        available = isAvailable;
        source = from;
    }
}
