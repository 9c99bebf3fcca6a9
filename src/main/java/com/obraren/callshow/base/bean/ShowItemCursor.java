/*
 * Writes ShowItem objects. ShowItem_ supplies the Factory, and the store wraps each native cursor
 * in a ShowItemCursor. put packs the fields into one native collect call keyed by property id,
 * then stores the returned key back on the object.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor that writes ShowItem. It takes its property ids from ShowItem_, so both classes must
 * change together.
 */
public final class ShowItemCursor extends Cursor<ShowItem> {

    /**
     * Referenced by ShowItem_.__CURSOR_FACTORY; the store calls it to wrap a native cursor
     * pointer.
     */
    @Internal
    public static final class Factory implements CursorFactory<ShowItem> {
        @Override
        public Cursor<ShowItem> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new ShowItemCursor(tx, cursorPtr, boxStore);
        }
    }

    public static final ShowItem_.ShowItemIdGetter ID_GETTER = ShowItem_.__ID_GETTER;

    /**
     * Property ids 2, 3, 4 and 5, read from ShowItem_ once when this class loads.
     */
    public static final int __ID_id = ShowItem_.id.id;
    public static final int __ID_page = ShowItem_.page.id;
    public static final int __ID_hasNext = ShowItem_.hasNext.id;
    public static final int __ID_time = ShowItem_.time.id;

    public ShowItemCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ShowItem_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(ShowItem entity) {
        // Returns entityId; 0 marks an object that has not been stored yet.
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(ShowItem entity) {
        // A property id of 0 makes collect skip that slot, so a null id is not written.
        String id = entity.getId();
        int __id1 = id != null ? __ID_id : 0;
        // One call carries everything (flags 3: first and complete): the string, the time in a
        // long slot, page and hasNext in int slots.
        long __assignedId = collect313311(
                cursor, entity.getEntityId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id1, id,
                0, null,
                0, null,
                0, null,
                __ID_time, entity.getTime(),
                0, 0L,
                0, 0L,
                __ID_page, entity.getPage(),
                __ID_hasNext, entity.isHasNext() ? 1 : 0,
                0, 0,
                0, 0.0F,
                0, 0.0
        );
        // Written back so a later put of the same object updates its row.
        entity.setEntityId(__assignedId);
        // Example: a new item with its id set, page 2 and hasNext true goes in with key 0 and
        // hasNext as 1, and the store returns a fresh key; an item that is already stored keeps
        // its key.
        return __assignedId;
    }
}
