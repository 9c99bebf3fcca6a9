/*
 * ObjectBox cursor for CollectedRing. The stored object id is the entity's dbId, separate from its
 * string id property. put writes in two native calls. The first, with FIRST, sends id, title,
 * audiourl and singer. The second, with COMPLETE, sends listencount, aword, imgurl and duration,
 * passes dbId and returns the assigned id. Any string that is null is given property id 0 and is
 * skipped.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class CollectedRingCursor extends Cursor<CollectedRing> {

    /**
     * Shared id reader from CollectedRing_, used by getId.
     */
    public static final CollectedRing_.CollectedRingIdGetter ID_GETTER = CollectedRing_.__ID_GETTER;
    // id
    public static final int __ID_ID = CollectedRing_.id.id;
    // title
    public static final int __ID_TITLE = CollectedRing_.title.id;
    // audiourl
    public static final int __ID_AUDIOURL = CollectedRing_.audiourl.id;
    // singer
    public static final int __ID_SINGER = CollectedRing_.singer.id;
    // duration
    public static final int __ID_DURATION = CollectedRing_.duration.id;
    // listencount
    public static final int __ID_LISTENCOUNT = CollectedRing_.listencount.id;
    // aword
    public static final int __ID_AWORD = CollectedRing_.aword.id;
    // imgurl
    public static final int __ID_IMGURL = CollectedRing_.imgurl.id;

    @Internal
    public static final class Factory implements CursorFactory<CollectedRing> {
        @Override
        public Cursor<CollectedRing> createCursor(Transaction tx, long cursorPtr, BoxStore boxStore) {
            return new CollectedRingCursor(tx, cursorPtr, boxStore);
        }
    }

    public CollectedRingCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CollectedRing_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(CollectedRing entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(CollectedRing entity) {
        // 检查 null
        String id = entity.getId();
        // A null value gets id 0, which marks the slot as empty.
        int __id1 = id != null ? __ID_ID : 0;
        String title = entity.getTitle();
        int __id2 = title != null ? __ID_TITLE : 0;
        String audiourl = entity.getAudiourl();
        int __id3 = audiourl != null ? __ID_AUDIOURL : 0;
        String singer = entity.getSinger();
        int __id4 = singer != null ? __ID_SINGER : 0;
        // 先写入前四个字符串属性
        collect400000(
                cursor, 0,
                PUT_FLAG_FIRST, __id1, id,
                __id2, title,
                __id3, audiourl,
                __id4, singer
        );
        // These strings go in the second call, which has to come after the first. FIRST starts the
        // write and COMPLETE ends it, and only this call returns the id.
        String listencount = entity.getListencount();
        int __id6 = listencount != null ? __ID_LISTENCOUNT : 0;
        String aword = entity.getAword();
        int __id7 = aword != null ? __ID_AWORD : 0;
        String imgurl = entity.getImgurl();
        int __id8 = imgurl != null ? __ID_IMGURL : 0;
        // The object id here comes from getDbId, where 0 means a new object. The string id was
        // already sent as an ordinary property.
        long __assignedId = collect313311(
                cursor, entity.getDbId(), PUT_FLAG_COMPLETE,
                __id6, listencount,
                __id7, aword,
                __id8, imgurl,
                0, null,
                __ID_DURATION, entity.getDuration(),
                0, 0L,
                0, 0L,
                0, 0,
                0, 0,
                0, 0,
                0, 0.0F,
                0, 0.0
        );
        // The assigned id is stored in dbId, so a later put updates the same object.
        entity.setDbId(__assignedId);
        return __assignedId;
    }
}
