/*
 * Parses the banner response into a map from slot key to that slot's banner list, each banner with
 * a title, picture URLs and a redirect target.
 */
package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * banner/list: the banners of each slot key.
 */
public class BannerData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * get on a key the server did not send returns null, not an empty list.
         */
        private Map<String, List<BannerInfo>> bannerConfigs;

        public Map<String, List<BannerInfo>> getBannerConfigs() {
            return bannerConfigs;
        }
    }

    public static class BannerInfo {

        private String title;
        private List<String> picUrlList;
        private RedirectDto redirectDto;

        public String getTitle() {
            return title;
        }

        public List<String> getPicUrlList() {
            return picUrlList;
        }

        public RedirectDto getRedirectDto() {
            return redirectDto;
        }

        // The redirectDto as JSON, or null without one.
        public String getRedirectDtoString() {
            // A new Gson is made on each call; the JSON keys are RedirectDto's field names.
            return redirectDto == null ? null : new Gson().toJson(redirectDto);
        }
    }
}
