/*
 * Stores one collected ringtone in ObjectBox: its server id and its display fields (title, audio
 * url, singer, duration, listen count, aword, image url), each with a getter and setter.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A ringtone the user collected. dbId is the row key; id is the ring's own (server) id. The field
 * names are the stored property names (CollectedRing_).
 */
@Entity
public class CollectedRing {

    /**
     * 0 marks a ring that is not yet stored; ObjectBox assigns the key on put.
     */
    @Id
    public long dbId;
    /**
     * A string kept separate from dbId; no unique index is declared, so nothing here stops two
     * rows from sharing it.
     */
    public String id;
    public String title;
    public String audiourl;
    public String singer;
    public long duration;
    /**
     * Kept as text, unlike duration, which is a long.
     */
    public String listencount;
    public String aword;
    public String imgurl;

    /**
     * Needed by the store to build objects when reading.
     */
    public CollectedRing() {
    }

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAudiourl() {
        return audiourl;
    }

    public void setAudiourl(String audiourl) {
        this.audiourl = audiourl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getListencount() {
        return listencount;
    }

    public void setListencount(String listencount) {
        this.listencount = listencount;
    }

    public String getAword() {
        return aword;
    }

    public void setAword(String aword) {
        this.aword = aword;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }
}
