/*
 * Plain holder of one ShowItem row: ShowItemCursor reads it through the getters when writing, and
 * the store sets its public fields by name when reading.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The paging state of one theme list (a classify): the page loaded last, whether more follow, and
 * when it was loaded. One row per classify; id is the classify id, which is what
 * CallShowThemeManager.saveShowItem and getShowItemById look it up by. The field names are the
 * stored property names (ShowItem_).
 */
@Entity
public class ShowItem {

    /**
     * Row key; 0 until stored.
     */
    @Id
    public long entityId;
    /**
     * The classify id this paging state belongs to.
     */
    public String id;
    public int page;
    public boolean hasNext;
    public long time;

    /**
     * The store builds instances with this no-arg constructor, as the USE_NO_ARG_CONSTRUCTOR flag
     * in MyObjectBox asks.
     */
    public ShowItem() {
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        // The cursor's put calls this with the key the row was given.
        this.entityId = entityId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The classify id is the item's id (see the class comment).
     */
    public String getClassifyId() {
        return id;
    }

    /**
     * Writes the same field as setId, so the two setters overwrite each other.
     */
    public void setClassifyId(String classifyId) {
        this.id = classifyId;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
