package unnamed;

import android.content.Context;

/**
 * Starts the background service that shows the call screen while the app is closed. That service
 * belongs to the incoming-call job, which isn't built yet, so there is nothing to start.
 */
public class BackgroundServiceHelper {

    public static void start(Context context) {
    }
}
