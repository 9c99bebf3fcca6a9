package unnamed;

import android.app.Application;

import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

/**
 * Starts the SDKs that may run only once the user has agreed to the privacy policy, which is the
 * case when the main screen opens. The analytics SDK has no server address: it keeps its events.
 */
public class AppInitializer {

    private static boolean initialized;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        SensorsDataAPI.startWithConfigOptions(application, new SAConfigOptions(""));
    }
}
