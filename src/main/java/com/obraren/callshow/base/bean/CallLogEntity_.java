/*
 * ObjectBox metadata for CallLogEntity. It gives the entity's names and id 6, the seven properties
 * with their ordinal and property id, the cursor factory and the id getter. CallLogEntityCursor
 * reads the property ids from here to build its writes, and __ALL_PROPERTIES lists the properties
 * in ordinal order.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CallLogEntity". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CallLogEntity_ implements EntityInfo<CallLogEntity> {

    public static final Class<CallLogEntity> __ENTITY_CLASS = CallLogEntity.class;

    public static final String __DB_NAME = "CallLogEntity";

    public static final String __ENTITY_NAME = "CallLogEntity";

    public static final int __ENTITY_ID = 6;
    
    /**
     * Returned by getCursorFactory. It creates a CallLogEntityCursor for each native cursor.
     */
    public static final CursorFactory<CallLogEntity> __CURSOR_FACTORY = new CallLogEntityCursor.Factory();
    @Internal

    public static final CallLogEntityIdGetter __ID_GETTER = new CallLogEntityIdGetter();

    /**
     * Static fields start in the order they appear. __INSTANCE has to come before the Property
     * fields, which pass it in, or they would get null.
     */
    public final static CallLogEntity_ __INSTANCE = new CallLogEntity_();

    /**
     * The arguments are the owner, ordinal 0, property id 1, type, field name, the flag marking
     * the id property, and the database name.
     */
    public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * Ordinal 1 and property id 2. CallLogEntityCursor reads this id as __ID_CALL_ID.
     */
    public final static Property callId = new Property(__INSTANCE, 1, 2, long.class, "callId");

    public final static Property name = new Property(__INSTANCE, 2, 3, String.class, "name");

    public final static Property number = new Property(__INSTANCE, 3, 4, String.class, "number");

    public final static Property date = new Property(__INSTANCE, 4, 5, long.class, "date");

    public final static Property time = new Property(__INSTANCE, 5, 6, long.class, "time");

    public final static Property type = new Property(__INSTANCE, 6, 7, int.class, "type");

    /**
     * The order here follows the first number of each property, 0 to 6.
     */
    public final static Property[] __ALL_PROPERTIES = new Property[]{
            id,
            callId,
            name,
            number,
            date,
            time,
            type
    };
    
    /**
     * Returned by getIdProperty. It is the only property built with the id flag.
     */
    public final static Property __ID_PROPERTY = id;

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CallLogEntity> getEntityClass() {
        return __ENTITY_CLASS;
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
    public CursorFactory<CallLogEntity> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<CallLogEntity> getIdGetter() {
        return __ID_GETTER;
    }
    /**
     * Reads the long id through getId. CallLogEntityCursor.getId reaches this through ID_GETTER.
     */
    @Internal
    public static final class CallLogEntityIdGetter implements IdGetter<CallLogEntity> {
        @Override
        public long getId(CallLogEntity object) {
            return object.getId();
        }
    }

}
