/*
 * Returns the device id from the given TelephonyManager, first recording the call through
 * PrivacyLogger when its logging flag is on.
 */
package unnamed;

import android.telephony.TelephonyManager;

public class DeviceIdHelper {

    public static String getDeviceId(TelephonyManager telephonyManager) {
        if (PrivacyLogger.logEnabled) {
            PrivacyLogger.log("SensitiveUtils gDI c", null);
        }
        return telephonyManager.getDeviceId();
    }
}
