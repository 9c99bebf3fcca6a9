/*
 * ObjectBox cursor for CallLogEntity. The Factory creates it over a transaction's native cursor.
 * put gathers property ids from CallLogEntity_ and writes the whole entity in one native collect
 * call. It then stores the returned id on the entity, so a later put of the same object updates
 * it.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CallLogEntityCursor extends Cursor<CallLogEntity> {

    /**
     * The shared id reader from CallLogEntity_, used by getId.
     */
    public static final CallLogEntity_.CallLogEntityIdGetter ID_GETTER = CallLogEntity_.__ID_GETTER;
    // callId
    public static final int __ID_CALL_ID = CallLogEntity_.callId.id;
    // name
    public static final int __ID_NAME = CallLogEntity_.name.id;
    // number
    public static final int __ID_NUMBER = CallLogEntity_.number.id;
    // date
    public static final int __ID_DATE = CallLogEntity_.date.id;
    // time
    public static final int __ID_TIME = CallLogEntity_.time.id;
    // type
    public static final int __ID_TYPE = CallLogEntity_.type.id;

    @Internal
    public static final class Factory implements CursorFactory<CallLogEntity> {
        @Override
        public Cursor<CallLogEntity> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new CallLogEntityCursor(tx, cursorPtr, boxStore);
        }
    }

    public CallLogEntityCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CallLogEntity_.__INSTANCE, boxStore);
    }
    /**
     * 获取对象实体的 id
     *
     * @param entity 对象实体
     * @return id
     */
    @Override
    public final long getId(CallLogEntity entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * 将当前对象实体持久化到数据盒子
     *
     * @param entity 个人通话历史实体
     * @return id
     */
    @Override
    public final long put(CallLogEntity entity) {
        // 检查 null

        String name = entity.getName();
        // A null string is given property id 0, and the native call skips slots with id 0, so no
        // value is written for it.
        int __id2 = name != null ? __ID_NAME : 0;
        String number = entity.getNumber();
        int __id3 = number != null ? __ID_NUMBER : 0;
        // FIRST and COMPLETE together make this single call the whole write. The unused slots
        // carry id 0. An entity id of 0 asks the store to assign a new id.
        long __assignedId = collect313311(
                cursor, entity.getId(), PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, name,
                __id3, number,
                0, null,
                0, null,
                __ID_CALL_ID, entity.getCallId(),
                __ID_DATE, entity.getDate(),
                __ID_TIME, entity.getTime(),
                __ID_TYPE, entity.getType(),
                0, 0,
                0, 0, 0, 0,
                0, 0
        );
        // The assigned id is written back, so putting the same object again updates its row.
        entity.setId(__assignedId);
        return __assignedId;
    }
}
