/*
 * Writes a ThemeData into its ObjectBox row for the store's native layer. Factory hands out one
 * cursor per transaction, and getId reads the key through ThemeData_'s id getter. put sends every
 * stored field in six collect calls, the first flagged PUT_FLAG_FIRST and the last flagged
 * PUT_FLAG_COMPLETE. The property ids come from ThemeData_, so the two classes must agree with the
 * store's model.
 */
package com.obraren.callshow.base.bean;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * This class is intended to be used internally by ObjectBox only.
 */
@SuppressWarnings("all")
public final class ThemeDataCursor extends Cursor<ThemeData> {
    /**
     * ObjectBox calls this to open a cursor for each transaction that touches ThemeData, passing
     * the native cursor handle through unchanged.
     */
    @Internal
    public static final class Factory implements CursorFactory<ThemeData> {
        @Override
        public Cursor<ThemeData> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new ThemeDataCursor(tx, cursor, boxStore);
        }
    }

    /**
     * Reads entityId, the same key that put writes back.
     */
    public static final ThemeData_.ThemeDataIdGetter ID_GETTER = ThemeData_.__ID_GETTER;

    public static final int __ID_id = ThemeData_.id.id;
    public static final int __ID_imageUrl = ThemeData_.imageUrl.id;
    public static final int __ID_detailCoverUrl = ThemeData_.detailCoverUrl.id;
    public static final int __ID_shareUrl = ThemeData_.shareUrl.id;
    public static final int __ID_title = ThemeData_.title.id;
    public static final int __ID_showTitle = ThemeData_.showTitle.id;
    public static final int __ID_ringUrl = ThemeData_.ringUrl.id;
    public static final int __ID_videoUrl = ThemeData_.videoUrl.id;
    public static final int __ID_likeCount = ThemeData_.likeCount.id;
    public static final int __ID_type = ThemeData_.type.id;
    public static final int __ID_author = ThemeData_.author.id;
    public static final int __ID_templateType = ThemeData_.templateType.id;
    public static final int __ID_isNew = ThemeData_.isNew.id;
    public static final int __ID_path = ThemeData_.path.id;
    public static final int __ID_isLike = ThemeData_.isLike.id;
    public static final int __ID_isCurrentTheme = ThemeData_.isCurrentTheme.id;
    public static final int __ID_isTheme = ThemeData_.isTheme.id;
    public static final int __ID_isLocal = ThemeData_.isLocal.id;
    public static final int __ID_videoDownloadID = ThemeData_.videoDownloadID.id;
    public static final int __ID_isVideoDownloadSuccess = ThemeData_.isVideoDownloadSuccess.id;
    public static final int __ID_isImageDownloadSuccess = ThemeData_.isImageDownloadSuccess.id;
    public static final int __ID_phoneNumber = ThemeData_.phoneNumber.id;
    public static final int __ID_ringtone = ThemeData_.ringtone.id;
    public static final int __ID_isRecordAudio = ThemeData_.isRecordAudio.id;
    public static final int __ID_isSave = ThemeData_.isSave.id;

    public ThemeDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, ThemeData_.__INSTANCE, boxStore);
    }

    /**
     * Returns entityId as it is; 0 means the item has not been stored yet.
     */
    @Override
    public final long getId(ThemeData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the entity (same as {@link #getId(ThemeData)})
     */
    @Override
    public final long put(ThemeData entity) {
        // A null string is paired with property id 0, so its slot is skipped instead of being
        // written.
        String id = entity.getId();
        int __id = id != null ? __ID_id : 0;
        String imageUrl = entity.getImageUrl();
        int __id2 = imageUrl != null ? __ID_imageUrl : 0;
        String detailCoverUrl = entity.getDetailCoverUrl();
        int __id3 = detailCoverUrl != null ? __ID_detailCoverUrl : 0;
        String shareUrl = entity.getShareUrl();
        int __id4 = shareUrl != null ? __ID_shareUrl : 0;
        // PUT_FLAG_FIRST marks the first collect call of this put. The calls in between pass 0, and
        // the last one passes PUT_FLAG_COMPLETE.
        collect400000(cursor, 0, PUT_FLAG_FIRST, __id, id, __id2, imageUrl, __id3, detailCoverUrl, __id4, shareUrl);
        String title = entity.getTitle();
        int __id5 = title != null ? __ID_title : 0;
        String showTitle = entity.getShowTitle();
        int __id6 = showTitle != null ? __ID_showTitle : 0;
        String ringUrl = entity.getRingUrl();
        int __id7 = ringUrl != null ? __ID_ringUrl : 0;
        String videoUrl = entity.getVideoUrl();
        int __id8 = videoUrl != null ? __ID_videoUrl : 0;
        collect400000(cursor, 0, 0, __id5, title, __id6, showTitle, __id7, ringUrl, __id8, videoUrl);
        String author = entity.getAuthor();
        int __id9 = author != null ? __ID_author : 0;
        String path = entity.getPath();
        int __id10 = path != null ? __ID_path : 0;
        String phoneNumber = entity.getPhoneNumber();
        int __id11 = phoneNumber != null ? __ID_phoneNumber : 0;
        String ringtone = entity.getRingtone();
        int __id12 = ringtone != null ? __ID_ringtone : 0;
        collect400000(cursor, 0, 0, __id9, author, __id10, path, __id11, phoneNumber, __id12, ringtone);
        // The first four value slots of this call are unused (id 0). The rest carry
        // videoDownloadID, likeCount, type and templateType, plus isNew and isLike as 1 or 0, and
        // the last two slots are also unused.
        collect313311(cursor, 0, 0, 0, null, 0, null, 0, null, 0, null, __ID_videoDownloadID, entity.getVideoDownloadID(), __ID_likeCount, entity.getLikeCount(), __ID_type, entity.getType(), __ID_templateType, entity.getTemplateType(), __ID_isNew, entity.isNew() ? 1 : 0, __ID_isLike, entity.isLike() ? 1 : 0, 0, 0, 0, 0);
        // Sends four more flags, each as 1 or 0.
        collect004000(cursor, 0, 0, __ID_isCurrentTheme, entity.isCurrentTheme() ? 1 : 0, __ID_isTheme, entity.isTheme() ? 1 : 0, __ID_isLocal, entity.isLocal() ? 1 : 0, __ID_isVideoDownloadSuccess, entity.isVideoDownloadSuccess() ? 1 : 0);
        // The final call passes the current entityId and PUT_FLAG_COMPLETE and returns the key the
        // row was stored under; for a new item with entityId 0, that is a newly assigned key.
        long __assignedId = collect004000(cursor, entity.getEntityId(), PUT_FLAG_COMPLETE, __ID_isImageDownloadSuccess, entity.isImageDownloadSuccess() ? 1 : 0, __ID_isRecordAudio, entity.isRecordAudio() ? 1 : 0, __ID_isSave, entity.isSave() ? 1 : 0, 0, 0);
        // Writing the key back means a second put of the same object updates its row instead of
        // adding another.
        entity.setEntityId(__assignedId);
        return __assignedId;
    }
}
