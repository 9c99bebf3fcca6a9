/*
 * BaseModel wrapper whose data is the single ThemeData; getData is null when the response has no
 * data.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;

/**
 * material/detail: one theme.
 */
public class ThemeDetailData extends BaseModel {

    private ThemeData data;

    public ThemeData getData() {
        return data;
    }
}
