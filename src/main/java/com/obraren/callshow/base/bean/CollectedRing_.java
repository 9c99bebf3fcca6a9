/*
 * Describes CollectedRing to ObjectBox: its entity names and id, one Property per field, the id
 * property, and factories for cursors and ids. The store reads all of this through EntityInfo's
 * getters, which only return the static constants. Queries use the Property constants, for example
 * CollectedRing_.title.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CollectedRing". The property ids must match MyObjectBox's model.
 */
public final class CollectedRing_ implements EntityInfo<CollectedRing> {

    public static final Class<CollectedRing> __ENTITY_CLASS = CollectedRing.class;
    /**
     * Same as the entity name; this is the name the store uses for the entity.
     */
    public static final String __DB_NAME = "CollectedRing";
    public static final String __ENTITY_NAME = "CollectedRing";
    /**
     * Must equal the id MyObjectBox gives this entity.
     */
    public static final int __ENTITY_ID = 4;

    /**
     * Supplies the cursors through which the store reads and writes this entity.
     */
    public static final CursorFactory<CollectedRing> __CURSOR_FACTORY = new CollectedRingCursor.Factory();
    @Internal
    public static final CollectedRingIdGetter __ID_GETTER = new CollectedRingIdGetter();

    /**
     * Created before the Property constants below, which all need it; static fields initialise
     * from top to bottom, so moving it after them would pass null.
     */
    public static final CollectedRing_ __INSTANCE = new CollectedRing_();

    /**
     * Arguments: owner, position, property id, type, name, whether it is the id, and stored name.
     * Only dbId is marked as the id. Positions 0 to 8 and property ids 1 to 9 run side by side.
     */
    public static final Property dbId = new Property(__INSTANCE, 0, 1, long.class, "dbId", true, "dbId");
    public static final Property id = new Property(__INSTANCE, 1, 2, String.class, "id");
    public static final Property title = new Property(__INSTANCE, 2, 3, String.class, "title");
    public static final Property audiourl = new Property(__INSTANCE, 3, 4, String.class, "audiourl");
    public static final Property singer = new Property(__INSTANCE, 4, 5, String.class, "singer");
    public static final Property duration = new Property(__INSTANCE, 5, 6, long.class, "duration");
    public static final Property listencount = new Property(__INSTANCE, 6, 7, String.class, "listencount");
    public static final Property aword = new Property(__INSTANCE, 7, 8, String.class, "aword");
    public static final Property imgurl = new Property(__INSTANCE, 8, 9, String.class, "imgurl");

    /**
     * In the order of each property's position argument.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            dbId,
            id,
            title,
            audiourl,
            singer,
            duration,
            listencount,
            aword,
            imgurl
    };

    public static final Property __ID_PROPERTY = dbId;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Class<CollectedRing> getEntityClass() {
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
    public IdGetter<CollectedRing> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CollectedRing> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Gives the store an object's key; a ring that is not yet stored gives 0.
     */
    @Internal
    public static final class CollectedRingIdGetter implements IdGetter<CollectedRing> {
        @Override
        public long getId(CollectedRing object) {
            return object.getDbId();
        }
    }
}
