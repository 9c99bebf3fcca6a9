package com.obraren.sceneadsdk.adcore.core;

/**
 * Stand-in for the ad SDK's IAdListener: the callbacks of one ad's load and show.
 */
public interface IAdListener {

    void onAdLoaded();

    void onAdFailed(String msg);

    void onAdShowed();

    void onAdShowFailed();

    void onAdClicked();

    void onAdClosed();
}
