package com.obraren.sceneadsdk.adcore.ad.source;

import android.app.Application;

import com.obraren.sceneadsdk.adcore.core.SceneAdParams;

/**
 * Stand-in for the ad SDK's AdSource: one ad network, known by its type, ready once set up with
 * the application and the params.
 */
public abstract class AdSource {

    private final String sourceType;
    private boolean ready;

    protected AdSource(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public boolean isReady() {
        return ready;
    }

    public void init(Application application, SceneAdParams params) {
        ready = true;
    }
}
