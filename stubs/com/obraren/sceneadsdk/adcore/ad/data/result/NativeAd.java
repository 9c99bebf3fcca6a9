package com.obraren.sceneadsdk.adcore.ad.data.result;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stand-in for the ad SDK's NativeAd: a loaded native ad's material. The stand-in SDK fills no ad,
 * so none is ever handed out.
 */
public interface NativeAd<T> {

    String getTitle();

    String getDescription();

    int getAdTag();

    String getIconUrl();

    List<String> getImageUrlList();

    void registerView(ViewGroup container, View clickView);
}
