/*
 * Compares this package's name with TelecomManager's default dialer package.
 */
package unnamed;

import android.content.Context;
import android.telecom.TelecomManager;

/**
 * Whether this app is the default phone app.
 */
public class DefaultAppChecker {

    public static boolean isDefaultApp(Context context) {
        TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
        // False when the telecom service is missing or no default dialer is set, since
        // equals(null) is false.
        return telecom != null && context.getPackageName().equals(telecom.getDefaultDialerPackage());
    }
}
