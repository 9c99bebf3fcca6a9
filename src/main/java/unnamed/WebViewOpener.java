/*
 * Starts an external view intent from the application context and keeps a static availability flag
 * that other code sets and reads.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.obraren.callshow.base.CallShowApplication;

/**
 * Opens a web page.
 */
public class WebViewOpener {

    public static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Needed because the start comes from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            CallShowApplication.getCallShowApplication().startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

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
