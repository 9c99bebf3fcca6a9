/*
 * Holds the bottom-tab list, both as parsed from the server and as built locally for default tabs.
 * Server tabs fill the name, redirect, icon URLs, transparent colour and isGif. The int fields,
 * set only through setters, carry drawable and colour resource ids for the built-in tabs. Data and
 * IconInfo are Serializable so a tab list can travel in an Intent or Bundle; a non-null
 * redirectDto must then be Serializable too.
 */
package com.obraren.callshow.bean;

import com.google.gson.Gson;
import com.obraren.callshow.base.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * tab/list with tabType 1: the bottom tabs.
 */
public class IconData extends BaseModel {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {

        private List<IconInfo> tabList;

        public List<IconInfo> getTabList() {
            return tabList;
        }
    }

    public static class IconInfo implements Serializable {

        private String tabName;
        private int redirectType;
        private RedirectDto redirectDto;
        // Icon URLs and the transparent-bar text colour, sent by the server
        private String afterTabIcon;
        private String beforeTabIcon;
        private String transparentTabIcon;
        /**
         * A colour in the text form the server sends, unlike the int tabTextColorTransparent used
         * for local tabs.
         */
        private String transparentFontColor;
        /**
         * Filled from the isGif key by field name; its getter is isGif().
         */
        private boolean isGif;
        // Local icon resources of the default tabs
        private int defaultAfterTabIcon;
        private int defaultBeforeTabIcon;
        private int tabIconTransparent;
        private int tabTextColorTransparent;

        public String getTabName() {
            return tabName;
        }

        /**
         * Only the fields that local default tabs need have setters; the server-only fields have
         * getters alone.
         */
        public void setTabName(String tabName) {
            this.tabName = tabName;
        }

        public int getRedirectType() {
            return redirectType;
        }

        public void setRedirectType(int redirectType) {
            this.redirectType = redirectType;
        }

        public RedirectDto getRedirectDto() {
            return redirectDto;
        }

        public void setRedirectDto(RedirectDto redirectDto) {
            this.redirectDto = redirectDto;
        }

        // The redirectDto as JSON, or null without one.
        public String getRedirectDtoString() {
            // A new Gson is made on each call; the JSON keys are RedirectDto's field names.
            return redirectDto == null ? null : new Gson().toJson(redirectDto);
        }

        public String getAfterTabIcon() {
            return afterTabIcon;
        }

        public String getBeforeTabIcon() {
            return beforeTabIcon;
        }

        public String getTransparentTabIcon() {
            return transparentTabIcon;
        }

        public String getTransparentFontColor() {
            return transparentFontColor;
        }

        public boolean isGif() {
            return isGif;
        }

        public int getDefaultAfterTabIcon() {
            return defaultAfterTabIcon;
        }

        public void setDefaultAfterTabIcon(int defaultAfterTabIcon) {
            this.defaultAfterTabIcon = defaultAfterTabIcon;
        }

        public int getDefaultBeforeTabIcon() {
            return defaultBeforeTabIcon;
        }

        public void setDefaultBeforeTabIcon(int defaultBeforeTabIcon) {
            this.defaultBeforeTabIcon = defaultBeforeTabIcon;
        }

        public int getTabIconTransparent() {
            return tabIconTransparent;
        }

        public void setTabIconTransparent(int tabIconTransparent) {
            this.tabIconTransparent = tabIconTransparent;
        }

        public int getTabTextColorTransparent() {
            return tabTextColorTransparent;
        }

        public void setTabTextColorTransparent(int tabTextColorTransparent) {
            this.tabTextColorTransparent = tabTextColorTransparent;
        }
    }
}
