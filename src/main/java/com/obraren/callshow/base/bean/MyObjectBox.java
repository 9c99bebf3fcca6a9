/*
 * Describes the store's schema as a serialized model and returns a BoxStoreBuilder that holds it.
 * builder() calls getModel(), which records the highest entity, index and relation ids ever used,
 * adds the four entities through their build methods and serializes the result. builder() then
 * registers the four X_ info classes, so each entity class gets its cursor factory. Entity ids
 * come from the X_ classes' __ENTITY_ID constants. Property ids are written here as plain numbers
 * and must match the ids in each X_ class's Property fields.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The store's model, written by hand in place of objectbox-processor's output (which would also
 * regenerate the hand-written X_ and XCursor classes). Each entity and property id here must equal
 * the one in its X_ class: the cursors check them by name when they open. The uids are fixed
 * random numbers that only have to stay the same from one version to the next.
 *
 * Entities: 2 ThemeData, 4 CollectedRing, 5 ShowItem, 6 CallLogEntity (1 and 3 are unused).
 * Every entity is built with its no-arg constructor and its fields set by name, so the Java field
 * names are the property names.
 */
public final class MyObjectBox {

    /**
     * Short aliases for the two property flags used on the lines below.
     */
    private static final int NOT_NULL = PropertyFlags.NOT_NULL;
    /**
     * ID marks the one Long property of each entity that is its row key.
     */
    private static final int ID = PropertyFlags.ID;

    /**
     * The class has only static members and is never instantiated.
     */
    private MyObjectBox() {
    }

    /**
     * Callers finish the returned builder, for example with build(), to open the store; each
     * entity() call pairs an info class with the model entry of the same name.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(ThemeData_.__INSTANCE);
        builder.entity(CollectedRing_.__INSTANCE);
        builder.entity(ShowItem_.__INSTANCE);
        builder.entity(CallLogEntity_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder model = new ModelBuilder();
        // 6 is the highest entity id in use, and this uid is CallLogEntity's, so a new entity
        // would take id 7 and become the last entity here.
        model.lastEntityId(6, 6061391856215713526L);
        // No entity has an index or a relation, so both last ids are 0.
        model.lastIndexId(0, 0L);
        model.lastRelationId(0, 0L);
        // Each build method closes its entity with entityDone before the next model.entity call
        // starts a new one.
        buildThemeData(model);
        buildCollectedRing(model);
        buildShowItem(model);
        buildCallLogEntity(model);
        // BoxStoreBuilder takes the schema as these bytes.
        return model.build();
    }

    private static void buildThemeData(ModelBuilder model) {
        EntityBuilder e = model.entity("ThemeData");
        // lastPropertyId is isSave's id and uid; ids 12, 17, 26 and 27 do not appear in this list,
        // and a new property would start at 31.
        e.id(ThemeData_.__ENTITY_ID, 2287345017452811602L).lastPropertyId(30, 2087251766327706030L);
        e.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // entityId is the Long row key; the String id on the next line is an ordinary column, not
        // the key.
        e.property("entityId", PropertyType.Long).id(1, 2087251766327706001L).flags(ID);
        e.property("id", PropertyType.String).id(2, 2087251766327706002L);
        e.property("imageUrl", PropertyType.String).id(3, 2087251766327706003L);
        e.property("title", PropertyType.String).id(4, 2087251766327706004L);
        e.property("videoUrl", PropertyType.String).id(5, 2087251766327706005L);
        // NOT_NULL is set on every Int, Long and Bool column of this entity and on no String
        // column.
        e.property("likeCount", PropertyType.Int).id(6, 2087251766327706006L).flags(NOT_NULL);
        e.property("type", PropertyType.Int).id(7, 2087251766327706007L).flags(NOT_NULL);
        e.property("path", PropertyType.String).id(8, 2087251766327706008L);
        e.property("isLike", PropertyType.Bool).id(9, 2087251766327706009L).flags(NOT_NULL);
        e.property("isCurrentTheme", PropertyType.Bool).id(10, 2087251766327706010L).flags(NOT_NULL);
        e.property("author", PropertyType.String).id(11, 2087251766327706011L);
        e.property("isVideoDownloadSuccess", PropertyType.Bool).id(13, 2087251766327706013L).flags(NOT_NULL);
        e.property("isImageDownloadSuccess", PropertyType.Bool).id(14, 2087251766327706014L).flags(NOT_NULL);
        e.property("videoDownloadID", PropertyType.Long).id(15, 2087251766327706015L).flags(NOT_NULL);
        e.property("templateType", PropertyType.Int).id(16, 2087251766327706016L).flags(NOT_NULL);
        e.property("showTitle", PropertyType.String).id(18, 2087251766327706018L);
        e.property("phoneNumber", PropertyType.String).id(19, 2087251766327706019L);
        e.property("ringUrl", PropertyType.String).id(20, 2087251766327706020L);
        e.property("ringtone", PropertyType.String).id(21, 2087251766327706021L);
        e.property("isTheme", PropertyType.Bool).id(22, 2087251766327706022L).flags(NOT_NULL);
        e.property("shareUrl", PropertyType.String).id(23, 2087251766327706023L);
        e.property("isLocal", PropertyType.Bool).id(24, 2087251766327706024L).flags(NOT_NULL);
        e.property("isRecordAudio", PropertyType.Bool).id(25, 2087251766327706025L).flags(NOT_NULL);
        e.property("detailCoverUrl", PropertyType.String).id(28, 2087251766327706028L);
        e.property("isNew", PropertyType.Bool).id(29, 2087251766327706029L).flags(NOT_NULL);
        e.property("isSave", PropertyType.Bool).id(30, 2087251766327706030L).flags(NOT_NULL);
        e.entityDone();
    }

    private static void buildCollectedRing(ModelBuilder model) {
        EntityBuilder e = model.entity("CollectedRing");
        // Property ids run from 1 to 9 without gaps, so lastPropertyId is imgurl's.
        e.id(CollectedRing_.__ENTITY_ID, 4471936201533360204L).lastPropertyId(9, 4471936201533360309L);
        e.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // This entity's row key is named dbId; id is again a String column.
        e.property("dbId", PropertyType.Long).id(1, 4471936201533360301L).flags(ID);
        e.property("id", PropertyType.String).id(2, 4471936201533360302L);
        e.property("title", PropertyType.String).id(3, 4471936201533360303L);
        e.property("audiourl", PropertyType.String).id(4, 4471936201533360304L);
        e.property("singer", PropertyType.String).id(5, 4471936201533360305L);
        e.property("duration", PropertyType.Long).id(6, 4471936201533360306L).flags(NOT_NULL);
        e.property("listencount", PropertyType.String).id(7, 4471936201533360307L);
        e.property("aword", PropertyType.String).id(8, 4471936201533360308L);
        e.property("imgurl", PropertyType.String).id(9, 4471936201533360309L);
        e.entityDone();
    }

    private static void buildShowItem(ModelBuilder model) {
        EntityBuilder e = model.entity("ShowItem");
        // Ids 1 to 5 here are the same ids ShowItem_ gives entityId, id, page, hasNext and time.
        e.id(ShowItem_.__ENTITY_ID, 5398204616970142205L).lastPropertyId(5, 5398204616970142305L);
        e.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        e.property("entityId", PropertyType.Long).id(1, 5398204616970142301L).flags(ID);
        e.property("id", PropertyType.String).id(2, 5398204616970142302L);
        // page, hasNext and time are primitive fields in ShowItem, hence NOT_NULL.
        e.property("page", PropertyType.Int).id(3, 5398204616970142303L).flags(NOT_NULL);
        e.property("hasNext", PropertyType.Bool).id(4, 5398204616970142304L).flags(NOT_NULL);
        e.property("time", PropertyType.Long).id(5, 5398204616970142305L).flags(NOT_NULL);
        e.entityDone();
    }

    private static void buildCallLogEntity(ModelBuilder model) {
        EntityBuilder e = model.entity("CallLogEntity");
        // This uid is the one passed to lastEntityId in getModel, since CallLogEntity has the
        // highest entity id.
        e.id(CallLogEntity_.__ENTITY_ID, 6061391856215713526L).lastPropertyId(7, 6061391856215713607L);
        e.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // Here the row key itself is named id.
        e.property("id", PropertyType.Long).id(1, 6061391856215713601L).flags(ID);
        e.property("callId", PropertyType.Long).id(2, 6061391856215713602L).flags(NOT_NULL);
        e.property("name", PropertyType.String).id(3, 6061391856215713603L);
        e.property("number", PropertyType.String).id(4, 6061391856215713604L);
        e.property("date", PropertyType.Long).id(5, 6061391856215713605L).flags(NOT_NULL);
        e.property("time", PropertyType.Long).id(6, 6061391856215713606L).flags(NOT_NULL);
        e.property("type", PropertyType.Int).id(7, 6061391856215713607L).flags(NOT_NULL);
        e.entityDone();
    }
}
