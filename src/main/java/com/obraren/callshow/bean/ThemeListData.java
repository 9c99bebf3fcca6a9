/*
 * Wraps one page: hasNext says whether a further page can be requested, and list holds this page's
 * themes.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;
import com.obraren.callshow.base.bean.ThemeData;

import java.util.List;

/**
 * material/recommend/materialclassifyInfo: one page of a category's themes.
 */
public class ThemeListData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * Reads false when the field is absent.
         */
        private boolean hasNext;
        private List<ThemeData> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ThemeData> getList() {
            return list;
        }
    }
}
