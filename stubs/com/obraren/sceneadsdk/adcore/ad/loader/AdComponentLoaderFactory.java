package com.obraren.sceneadsdk.adcore.ad.loader;

import com.obraren.sceneadsdk.adcore.ad.source.AdSource;

/**
 * Stand-in for the ad SDK's factory that builds a source from an ad network's SDK component. No
 * ad network SDK is part of this build, so every type answers null, the SDK's "not present".
 */
public class AdComponentLoaderFactory {

    public static AdSource tryCreateAdSource(String sourceType) {
        return null;
    }
}
