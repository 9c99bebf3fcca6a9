/*
 * Wraps the update response: data holds updateFlag and, in config, the newer version's details;
 * data or config is null when the response leaves it out.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * sys/app/update: whether a newer version exists, and where to get it.
 */
public class AppUpdateData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private boolean updateFlag;
        private AppUpdateConfigInfo config;

        public boolean isUpdateFlag() {
            return updateFlag;
        }

        public AppUpdateConfigInfo getConfig() {
            return config;
        }
    }
}
