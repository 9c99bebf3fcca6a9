/*
 * Uses the application context, so no activity is needed, and routes through runOnUiThread, which
 * shows the toast at once when already on the main thread.
 */
package unnamed;

import android.widget.Toast;

import com.obraren.callshow.base.CallShowApplication;

/**
 * Shows a toast from any thread.
 */
public class ToastUtil {

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(CallShowApplication.getCallShowApplication(), text, duration).show());
    }
}
