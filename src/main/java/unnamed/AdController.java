/*
 * A singleton holding at most one AdWorker for a fixed ad position. A non-null worker means an ad
 * is loading or loaded, so preload does nothing then. A failed load clears the worker so the next
 * preload retries, and refresh forces a new one.
 */
package unnamed;

import com.obraren.callshow.base.CallShowApplication;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Keeps one ad of the permission flow loaded, so it is ready when the user comes back from a
 * settings page. Results go to the listener, if any.
 */
public class AdController {

    private static final String AD_POSITION = "permission_fix";
    private static AdController instance;

    private AdWorker worker;
    private AdListener listener;

    public static synchronized AdController getInstance() {
        if (instance == null) {
            instance = new AdController();
        }
        return instance;
    }

    public void setListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Drops the ad held and loads a fresh one.
     */
    public void refresh() {
        if (worker != null) {
            worker.destroy();
            worker = null;
        }
        preload();
    }

    /**
     * Loads an ad unless one is held or loading.
     */
    public void preload() {
        if (worker != null) {
            return;
        }
        // Built on the application context, so the worker keeps no activity reference.
        AdWorker loading = new AdWorker(CallShowApplication.getCallShowApplication(), new SceneAdRequest(AD_POSITION), null, new AdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailed(String msg) {
                worker = null;
                if (listener != null) {
                    listener.onAdFailed(msg);
                }
            }
        });
        // Assigned before load, so a failure callback that fires during load still finds and
        // clears this worker.
        worker = loading;
        loading.load();
    }
}
