/*
 * Logs through Android's Log at a chosen level; a null tag falls back to "callshow", the tag debug
 * always uses.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log.
 */
public class LogUtils {

    private static final String TAG = "callshow";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        Log.d(tag != null ? tag : TAG, msg);
    }

    public static void logi(String tag, String msg) {
        Log.i(tag != null ? tag : TAG, msg);
    }

    public static void logw(String tag, String msg) {
        Log.w(tag != null ? tag : TAG, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag != null ? tag : TAG, msg);
    }
}
