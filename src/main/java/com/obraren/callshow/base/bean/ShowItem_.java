/*
 * Describes ShowItem to the store: its names, entity id, five Property objects, key property, key
 * getter and cursor factory. MyObjectBox registers __INSTANCE with the store builder, and
 * ShowItemCursor copies its property ids from the Property fields here. Static fields initialise
 * top to bottom, so __INSTANCE must be assigned before the Property fields that take it as their
 * owner.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ShowItem". The property ids must match MyObjectBox's model.
 */
public final class ShowItem_ implements EntityInfo<ShowItem> {

    public static final Class<ShowItem> __ENTITY_CLASS = ShowItem.class;
    /**
     * Both names must equal the name MyObjectBox passes to model.entity.
     */
    public static final String __DB_NAME = "ShowItem";
    public static final String __ENTITY_NAME = "ShowItem";
    /**
     * Must equal the id MyObjectBox gives this entity.
     */
    public static final int __ENTITY_ID = 5;

    public static final CursorFactory<ShowItem> __CURSOR_FACTORY = new ShowItemCursor.Factory();
    @Internal
    public static final ShowItemIdGetter __ID_GETTER = new ShowItemIdGetter();

    public static final ShowItem_ __INSTANCE = new ShowItem_();

    /**
     * The arguments are the owner, the position in __ALL_PROPERTIES, the property id, the Java
     * type and the field name; true marks entityId as the key property.
     */
    public static final Property entityId = new Property(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");
    /**
     * Ids 2 to 5 must equal MyObjectBox's ids for id, page, hasNext and time.
     */
    public static final Property id = new Property(__INSTANCE, 1, 2, String.class, "id");
    public static final Property page = new Property(__INSTANCE, 2, 3, int.class, "page");
    public static final Property hasNext = new Property(__INSTANCE, 3, 4, boolean.class, "hasNext");
    public static final Property time = new Property(__INSTANCE, 4, 5, long.class, "time");

    /**
     * In the order of each property's position argument.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            entityId,
            id,
            page,
            hasNext,
            time
    };

    public static final Property __ID_PROPERTY = entityId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<ShowItem> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<ShowItem> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<ShowItem> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    public static final class ShowItemIdGetter implements IdGetter<ShowItem> {
        @Override
        public long getId(ShowItem object) {
            // Returns 0 until ShowItemCursor.put writes the assigned key back.
            return object.getEntityId();
        }
    }
}
