/*
 * BaseModel wrapper with a single flag; getData is null when the response lacks data, and a
 * missing flag reads false.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

/**
 * feature/roi_channel: whether this install came from an ROI channel.
 */
public class RoiChannelResponse extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private boolean roiChannel;

        public boolean isRoiChannel() {
            return roiChannel;
        }
    }
}
