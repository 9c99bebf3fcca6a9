/*
 * log writes at info level under the PrivacyLogger tag, with the throwable's stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Logs each read of sensitive device data while logEnabled is on.
 */
public class PrivacyLogger {

    public static boolean logEnabled;

    public static void log(String message, Throwable throwable) {
        Log.i("PrivacyLogger", message, throwable);
    }
}
