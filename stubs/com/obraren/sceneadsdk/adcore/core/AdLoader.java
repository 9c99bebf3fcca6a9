package com.obraren.sceneadsdk.adcore.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Stand-in for the ad SDK's loader behind the app's ad workers. No ad network is reachable, so
 * every load answers "no fill" through the listener on the main thread, and a show without a
 * loaded ad reports a show failure.
 */
public class AdLoader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SceneAdRequest request;
    private final AdWorkerParams params;
    private IAdListener listener;

    public AdLoader(Context context, SceneAdRequest request, AdWorkerParams params, IAdListener listener) {
        this.request = request;
        this.params = params;
        this.listener = listener;
    }

    public void load() {
        MAIN.post(() -> {
            if (listener != null) {
                listener.onAdFailed("no fill");
            }
        });
    }

    public void show() {
        MAIN.post(() -> {
            if (listener != null) {
                listener.onAdShowFailed();
            }
        });
    }

    public NativeAd<?> getNativeAd() {
        return null;
    }

    public String getAdPosition() {
        return request != null ? request.getAdPosition() : null;
    }

    public void destroy() {
        listener = null;
        if (params != null && params.getBannerContainer() != null) {
            params.getBannerContainer().removeAllViews();
        }
    }
}
