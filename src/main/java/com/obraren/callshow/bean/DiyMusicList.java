/*
 * Parses one page of the ring list: data holds hasNext and list. Each ListBean implements
 * MultiItemEntity, so the multi-type adapter from com.chad.library picks a row layout from
 * getItemType, which returns the server's type field. All fields have getters only, so their
 * values come from the parsed response alone.
 */
package com.obraren.callshow.bean;

import com.obraren.callshow.base.base.BaseModel;

import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * ring/list: one page of the ring list; its items are rings (type 0) and ad slots (type 1).
 */
public class DiyMusicList extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Tells whether another page follows this one.
         */
        private boolean hasNext;
        private List<ListBean> list;

        public boolean isHasNext() {
            return hasNext;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements MultiItemEntity {

            private int type;
            private String title;
            private String imgurl;
            private String singer;
            private String aword;
            private String audiourl;
            /**
             * An int here, while CollectedRing stores duration as a Long column.
             */
            private int duration;
            /**
             * Kept as a String, as in CollectedRing's listencount column.
             */
            private String listencount;
            private RedirectDtoBean redirectDto;

            @Override
            public int getItemType() {
                // A response without type parses to 0, the ring type.
                return type;
            }

            public String getTitle() {
                return title;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getSinger() {
                return singer;
            }

            public String getAword() {
                return aword;
            }

            public String getAudiourl() {
                return audiourl;
            }

            public int getDuration() {
                return duration;
            }

            public String getListencount() {
                return listencount;
            }

            public RedirectDtoBean getRedirectDto() {
                return redirectDto;
            }

            public static class RedirectDtoBean {

                /**
                 * The only redirect field this list reads; this bean is separate from the shared
                 * RedirectDto.
                 */
                private String redirectId;

                public String getRedirectId() {
                    return redirectId;
                }
            }
        }
    }
}
