/*
 * Wraps the MainTab list; a null or empty list, if passed to HomeFragment.newInstance, leaves the
 * home pager without an adapter.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

/**
 * tab/list with tabType 2: the home categories.
 */
public class TabData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<MainTab> mainTab;

        public List<MainTab> getMainTab() {
            return mainTab;
        }
    }
}
