/*
 * Parses the float-window response into a map from position key to an empty FloatAdInfo, so a
 * key's presence is all the map tells; a missing key gives null.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.Map;

/**
 * banner/fprbFloatWindow: the float ads by position key.
 */
public class FloatAdData extends BaseModel {

    private Map<String, FloatAdInfo> data;

    public Map<String, FloatAdInfo> getData() {
        return data;
    }

    // Only the keys of the map are read; the ads carry no fields here.
    public static class FloatAdInfo {
    }
}
