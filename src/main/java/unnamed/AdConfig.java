/*
 * A lazily created singleton that maps slot keys to an ad position id and a display name. It
 * starts with two slots, and setSlot can change them. showAd runs one load-then-show cycle on a
 * new AdWorker and reports the outcome through the consumer.
 */
package unnamed;

import android.app.Activity;

import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The ad position id and name of each ad slot of the app, and a one-shot full-screen ad.
 */
public class AdConfig {

    private static AdConfig instance;

    // slot -> {ad position id, ad name}
    private final Map<String, String[]> slots = new HashMap<>();

    /**
     * Slot keys are strings; setSlot with an existing key replaces its pair.
     */
    private AdConfig() {
        slots.put("7", new String[]{"1157", "视频详情页-设置来电秀解锁视频"});
        slots.put("8", new String[]{"1158", "视频详情页-返回插屏"});
    }

    public static synchronized AdConfig getInstance() {
        if (instance == null) {
            instance = new AdConfig();
        }
        return instance;
    }

    public void setSlot(String slot, String adId, String adName) {
        slots.put(slot, new String[]{adId, adName});
    }

    public String getAdId(String slot) {
        String[] ad = slots.get(slot);
        // An unknown slot gives an empty id rather than null.
        return ad != null ? ad[0] : "";
    }

    public String getAdName(String slot) {
        String[] ad = slots.get(slot);
        return ad != null ? ad[1] : "";
    }

    /**
     * Loads the ad and shows it as soon as it loads. The result is true once the ad was shown and
     * closed, false when it failed to load or show.
     */
    public void showAd(String adId, int source, Activity activity, boolean fullScreen, Consumer<Boolean> result) {
        // A one-element array lets the anonymous listener reach the worker built with it, since a
        // local variable cannot be read in its own initializer.
        AdWorker[] worker = new AdWorker[1];
        worker[0] = new AdWorker(activity, new SceneAdRequest(adId), new AdWorkerParams(), new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shows the ad as soon as it loads, in the activity passed to showAd.
                worker[0].show(activity);
            }

            @Override
            public void onAdFailed(String msg) {
                worker[0].destroy();
                result.accept(false);
            }

            @Override
            public void onAdShowFailed() {
                worker[0].destroy();
                result.accept(false);
            }

            @Override
            public void onAdClosed() {
                // Every ending path destroys the worker before answering, so no loader is left
                // behind once the consumer runs.
                worker[0].destroy();
                result.accept(true);
            }
        });
        worker[0].load();
    }
}
