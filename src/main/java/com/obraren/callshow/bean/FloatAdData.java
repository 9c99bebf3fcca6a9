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

    // Only kept by key so far; fields come when a reader needs them.
    public static class FloatAdInfo {
    }
}
