package com.obraren.callshow.base.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "ThemeData". Can be used for QueryBuilder and for referencing DB names.
 */
public final class ThemeData_ implements EntityInfo<ThemeData> {

    public static final Class<ThemeData> __ENTITY_CLASS = ThemeData.class;
    public static final String __DB_NAME = "ThemeData";
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "ThemeData";
    /**
     * A single instance is shared by every ThemeDataCursor. Declared before the properties, which
     * take it as their entity.
     */
    public static final ThemeData_ __INSTANCE = new ThemeData_();
    /**
     * The arguments are the entity, position, stored property id, type and name. The true flag
     * marks entityId as the key property. The stored id is what the database file keys on, so changing it breaks
     * the match with existing data.
     */
    public static final Property entityId = new Property(__INSTANCE, 0, 1, long.class, "entityId", true, "entityId");
    /**
     * After the entity, the first number is the position in __ALL_PROPERTIES. The second is the
     * stored property id (MyObjectBox's model) and does not follow field order.
     */
    public static final Property id = new Property(__INSTANCE, 1, 2, String.class, "id");
    public static final Property imageUrl = new Property(__INSTANCE, 2, 3, String.class, "imageUrl");
    public static final Property detailCoverUrl = new Property(__INSTANCE, 3, 28, String.class, "detailCoverUrl");
    public static final Property shareUrl = new Property(__INSTANCE, 4, 23, String.class, "shareUrl");
    public static final Property title = new Property(__INSTANCE, 5, 4, String.class, "title");
    public static final Property showTitle = new Property(__INSTANCE, 6, 18, String.class, "showTitle");
    public static final Property ringUrl = new Property(__INSTANCE, 7, 20, String.class, "ringUrl");
    public static final Property videoUrl = new Property(__INSTANCE, 8, 5, String.class, "videoUrl");
    public static final Property likeCount = new Property(__INSTANCE, 9, 6, int.class, "likeCount");
    public static final Property type = new Property(__INSTANCE, 10, 7, int.class, "type");
    public static final Property author = new Property(__INSTANCE, 11, 11, String.class, "author");
    public static final Property templateType = new Property(__INSTANCE, 12, 16, int.class, "templateType");
    public static final Property isNew = new Property(__INSTANCE, 13, 29, boolean.class, "isNew");
    public static final Property path = new Property(__INSTANCE, 14, 8, String.class, "path");
    public static final Property isLike = new Property(__INSTANCE, 15, 9, boolean.class, "isLike");
    public static final Property isCurrentTheme = new Property(__INSTANCE, 16, 10, boolean.class, "isCurrentTheme");
    public static final Property isTheme = new Property(__INSTANCE, 17, 22, boolean.class, "isTheme");
    public static final Property isLocal = new Property(__INSTANCE, 18, 24, boolean.class, "isLocal");
    public static final Property videoDownloadID = new Property(__INSTANCE, 19, 15, long.class, "videoDownloadID");
    public static final Property isVideoDownloadSuccess = new Property(__INSTANCE, 20, 13, boolean.class, "isVideoDownloadSuccess");
    public static final Property isImageDownloadSuccess = new Property(__INSTANCE, 21, 14, boolean.class, "isImageDownloadSuccess");
    public static final Property phoneNumber = new Property(__INSTANCE, 22, 19, String.class, "phoneNumber");
    public static final Property ringtone = new Property(__INSTANCE, 23, 21, String.class, "ringtone");
    public static final Property isRecordAudio = new Property(__INSTANCE, 24, 25, boolean.class, "isRecordAudio");
    public static final Property isSave = new Property(__INSTANCE, 25, 30, boolean.class, "isSave");

    /**
     * The order must match each Property's first number, counting from 0.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        entityId,
        id,
        imageUrl,
        detailCoverUrl,
        shareUrl,
        title,
        showTitle,
        ringUrl,
        videoUrl,
        likeCount,
        type,
        author,
        templateType,
        isNew,
        path,
        isLike,
        isCurrentTheme,
        isTheme,
        isLocal,
        videoDownloadID,
        isVideoDownloadSuccess,
        isImageDownloadSuccess,
        phoneNumber,
        ringtone,
        isRecordAudio,
        isSave
    };

    public static final Property __ID_PROPERTY = entityId;

    public static final CursorFactory<ThemeData> __CURSOR_FACTORY = new ThemeDataCursor.Factory();
    @Internal
    public static final ThemeDataIdGetter __ID_GETTER = new ThemeDataIdGetter();

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Class<ThemeData> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<ThemeData> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<ThemeData> getIdGetter() {
        return __ID_GETTER;
    }

    /**
     * Reads the key from entityId, where 0 means not stored yet.
     */
    @Internal
    public static final class ThemeDataIdGetter implements IdGetter<ThemeData> {
        @Override
        public long getId(ThemeData object) {
            return object.getEntityId();
        }
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

}
