/*
 * A thin wrapper around one AdLoader. The constructor builds the loader, load and show pass calls
 * on to it, and destroy tears it down and drops the remembered activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.core.AdLoader;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Loads and shows one ad of the ad SDK for a position; results come to the listener.
 */
public class AdWorker {

    public AdLoader loader;
    public Activity activity;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        // An activity is remembered only when the context is one; an application context leaves
        // the field null until show.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        loader = new AdLoader(context, request, params, listener);
    }

    public void load() {
        loader.load();
    }

    public void show(Activity activity) {
        // The activity passed here replaces any remembered one before the loader shows.
        attachActivity(activity);
        loader.show();
    }

    public void attachActivity(Activity activity) {
        this.activity = activity;
    }

    public NativeAd<?> getNativeAd() {
        return loader.getNativeAd();
    }

    /**
     * The ad position this worker loads.
     */
    public String getId() {
        return loader.getAdPosition();
    }

    public void destroy() {
        loader.destroy();
        activity = null;
    }
}
