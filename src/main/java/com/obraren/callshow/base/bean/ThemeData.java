/*
 * Holds one call-show theme item as it moves between JSON, the ObjectBox store, Android parcels
 * and a multi-type list. Gson fills it through the @SerializedName keys. ObjectBox stores every
 * field not marked @Transient through ThemeDataCursor. writeToParcel and the Parcel constructor
 * copy it between components. The type code drives getItemType, which the list adapter uses to
 * choose a row layout, and also the isVideo and isAdvertisement checks. Identity for equals and
 * hashCode rests on the JSON id (plus title for equals), not on the database key entityId.
 */
package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Objects;

import unnamed.AdWorker;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 视频主题数据
 */
@Entity
public class ThemeData implements MultiItemEntity, Parcelable {

    /**
     * These are the type codes. getItemType returns type unchanged, so each code is also the list
     * row's view type, and isVideo counts both TYPE_VIDEO and TYPE_STORE_HIDE_VIDEO as videos.
     */
    public static final int TYPE_VIDEO = 1;                 // 视频类型
    public static final int TYPE_PICTURE = 2;               // 图片类型
    public static final int TYPE_ADVERTISEMENT_DETAILS = 3; //详情页广告
    public static final int TYPE_STATIC_WALLPAPER = 4;      // 静态壁纸
    public static final int TYPE_DYNAMIC_WALLPAPER = 5;     // 动态壁纸

    public static final int TYPE_ADVERTISEMENT_FLOW = 6;    // 流式广告
    public static final int TYPE_STORE_HIDE_VIDEO = 8;

    /**
     * getTemplateTypeName indexes this array by templateType minus one, so the order must stay in
     * step with the templateType codes 1 to 4.
     */
    public static final String[] TEMPLATE_TYPE_NAMES = new String[]{
            "美女",
            "动漫",
            "动画",
            "影视"};

    /**
     * Rebuilds an item through the Parcel constructor, which reads fields in exactly the order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ThemeData> CREATOR = new Creator<ThemeData>() {
        @Override
        public ThemeData createFromParcel(Parcel source) {
            return new ThemeData(source);
        }

        @Override
        public ThemeData[] newArray(int size) {
            return new ThemeData[size];
        }
    };

    /**
     * This is the ObjectBox key: 0 on a new item, then set to the assigned key when
     * ThemeDataCursor.put stores it. It is separate from id, the server's template id, and plays
     * no part in equals or hashCode.
     */
    @Id
    public long entityId;
    @SerializedName("id")
    public String id;
    /**
     * Gson reads the JSON key coverUrl into this field, while the stored and parceled name stays
     * imageUrl.
     */
    @SerializedName("coverUrl")
    public String imageUrl;
    public String detailCoverUrl;
    /**
     * Filled from templateName, or from title when only that key is present.
     */
    @SerializedName(value = "templateName", alternate = {"title"})
    public String title;
    public String showTitle;

    /**
     * Filled from the JSON key templateSource; getResourceUrl returns the same value.
     */
    @SerializedName("templateSource")
    public String videoUrl;
    public int likeCount;
    /**
     * Not stored in the database but carried in the parcel; isShowLikeCount treats only the value
     * 1 as "show".
     */
    @Transient
    public int showLikeCount;
    public int type;
    public String author;
    // 模板类型，值意义：1：美女，2：动漫，3：动画，4：影视
    public int templateType;

    @Transient
    public String[] picUrlList;
    /**
     * Built from the JSON redirectDto object and passed through the parcel by Advertisement's own
     * Parcelable code.
     */
    @Transient
    @SerializedName("redirectDto")
    public Advertisement advertisement;
    @Transient
    public int adLabel;
    public String path;
    public boolean isLike;
    public boolean isCurrentTheme;
    public boolean isTheme;
    public boolean isLocal;
    @Transient
    public int coverColor;
    // 视频下载完成
    public boolean isVideoDownloadSuccess;
    public boolean isImageDownloadSuccess;
    @Transient
    public boolean isShowSetShowBtn;
    /**
     * The transient keyword also keeps Gson from serializing this field, and writeToParcel skips
     * it, so only the in-memory object holds it; releaseAdWorker destroys and drops it.
     */
    @Transient
    public transient AdWorker adWorker;
    public long videoDownloadID;
    public String phoneNumber;
    public String ringtone;
    public boolean isRecordAudio;
    /**
     * List selection state; it is neither stored nor parceled, so a parceled copy always starts
     * unselected.
     */
    @Transient
    public boolean isSelect;
    public boolean isSave;
    public String shareUrl;
    public String ringUrl;

    public boolean isNew;//最新
    /**
     * The placeholder cover the details list picked for this item (a drawable id), kept so a
     * rebind shows the same one; 0 until picked.
     */
    @Transient
    public int defaultCoverRes;


    /**
     * No-argument constructor for Gson and ObjectBox, which create the instance first and then set
     * its fields.
     */
    public ThemeData() {
    }

    public void setAdWorker(AdWorker adWorker) {
        this.adWorker = adWorker;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Destroys the worker and clears the field, so a second call finds null and returns at once.
     */
    public void releaseAdWorker() {
        if (adWorker == null) {
            return;
        }
        adWorker.destroy();
        adWorker = null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setRecordAudio(boolean recordAudio) {
        isRecordAudio = recordAudio;
    }

    public void setSave(boolean save) {
        isSave = save;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * 获取复合化 点赞数
     */
    public String getFormattedLikeCount() {
        // Counts below 10000 (negatives included) are shown as is. From 10000 up, the count is
        // shown in units of ten thousand with one decimal, rounded half up, followed by "w". For
        // example, 12345 gives 1.2345 and "1.2w", and 99960 gives 9.996 and "10.0w".
        String likeCountStr;
        if (this.likeCount < 10000) {
            likeCountStr = String.valueOf(this.likeCount);
        } else {
            DecimalFormat formatter = new DecimalFormat("0.0");
            formatter.setRoundingMode(RoundingMode.HALF_UP);
            // Multiplying by 1.0d makes the division floating point; integer division would drop
            // the fraction, so 12345 would show as "1.0w".
            double likeCount = this.likeCount * 1.0d / 10000;
            likeCountStr = formatter.format(likeCount) + "w";
        }
        return likeCountStr;
    }

    public String getPath() {
        return path;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String[] getPicUrlList() {
        return picUrlList;
    }

    public String getRingUrl() {
        return ringUrl;
    }

    public String getRingtone() {
        return ringtone;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getShowLikeCount() {
        return showLikeCount;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public int getTemplateType() {
        return templateType;
    }

    public String getTemplateTypeName() {
        // templateType 1..4 maps to TEMPLATE_TYPE_NAMES[0..3]. Zero, negatives and anything above 4
        // give "".
        int index = templateType - 1;
        if (index >= 0 && index < TEMPLATE_TYPE_NAMES.length) {
            return TEMPLATE_TYPE_NAMES[index];
        } else {
            return "";
        }
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getVideoDownloadID() {
        return videoDownloadID;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * True for both ad kinds: the details-page ad (3) and the flow ad (6).
     */
    public boolean isAdvertisement() {
        return isAdvertisementDetails() || isAdvertisementFlow();
    }

    /**
     * 是否为当前主题
     */
    public boolean isCurrentTheme() {
        return isCurrentTheme;
    }

    public boolean isAdvertisementDetails() {
        return type == TYPE_ADVERTISEMENT_DETAILS;
    }

    public boolean isAdvertisementFlow() {
        return type == TYPE_ADVERTISEMENT_FLOW;
    }

    public boolean isImageDownloadSuccess() {
        return isImageDownloadSuccess;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isRecordAudio() {
        return isRecordAudio;
    }

    public boolean isSave() {
        return isSave;
    }

    public boolean isSelect() {
        return isSelect;
    }

    /**
     * 是否显示 小标签
     */
    public boolean isAdLabel() {
        // Only 1 turns the label on; 0 or any other value hides it.
        return adLabel == 1;
    }

    /**
     * 是否显示点赞数
     */
    public boolean isShowLikeCount() {
        return showLikeCount == 1;
    }

    public boolean isShowSetShowBtn() {
        return isShowSetShowBtn;
    }

    public boolean isTheme() {
        return isTheme;
    }

    public boolean isVideo() {
        // Hidden store videos (8) count as videos alongside plain videos (1).
        return type == TYPE_VIDEO || type == TYPE_STORE_HIDE_VIDEO;
    }

    /**
     * 获取视频下载状态
     */
    public boolean isVideoDownloadSuccess() {
        if (isVideoDownloadSuccess) {
            return true;
        }
        return false;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Two items are equal when both id and title match, with null matching null. hashCode uses
        // only id, so equal items always share a hash.
        if (obj instanceof ThemeData) {
            ThemeData themeData = (ThemeData) obj;
            return Objects.equals(id, themeData.id) && Objects.equals(title, themeData.title);
        }
        return false;
    }

    @Override
    public int getItemType() {
        return type;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals, where two null ids can still
        // be equal.
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor read for read, so a new field
        // goes in at the same spot in both. Booleans travel as one byte each, 1 or 0. isSelect,
        // defaultCoverRes and adWorker are not written, so a copy gets their defaults.
        dest.writeLong(this.entityId);
        dest.writeString(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.detailCoverUrl);
        dest.writeString(this.title);
        dest.writeString(this.showTitle);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.showLikeCount);
        dest.writeInt(this.type);
        dest.writeString(this.author);
        dest.writeInt(this.templateType);
        // A null array survives the round trip, because createStringArray on the read side gives
        // null back.
        dest.writeStringArray(this.picUrlList);
        dest.writeParcelable(this.advertisement, flags);
        dest.writeInt(this.adLabel);
        dest.writeString(this.path);
        dest.writeByte(this.isLike ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCurrentTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isTheme ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLocal ? (byte) 1 : (byte) 0);
        dest.writeInt(this.coverColor);
        dest.writeLong(this.videoDownloadID);
        dest.writeByte(this.isVideoDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isImageDownloadSuccess ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isShowSetShowBtn ? (byte) 1 : (byte) 0);
        dest.writeString(this.phoneNumber);
        dest.writeString(this.ringtone);
        dest.writeString(this.shareUrl);
        dest.writeByte(this.isNew ? (byte) 1 : (byte) 0);
        dest.writeString(this.ringUrl);
        dest.writeByte(this.isRecordAudio ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSave ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in the same order that writeToParcel writes; a mismatch would shift every later value
     * into the wrong field.
     */
    public ThemeData(Parcel in) {
        this.entityId = in.readLong();
        this.id = in.readString();
        this.imageUrl = in.readString();
        this.detailCoverUrl = in.readString();
        this.title = in.readString();
        this.showTitle = in.readString();
        this.videoUrl = in.readString();
        this.likeCount = in.readInt();
        this.showLikeCount = in.readInt();
        this.type = in.readInt();
        this.author = in.readString();
        this.templateType = in.readInt();
        this.picUrlList = in.createStringArray();
        // Passing Advertisement's class loader lets the nested parcelable's class be found while
        // reading.
        this.advertisement = in.readParcelable(Advertisement.class.getClassLoader());
        this.adLabel = in.readInt();
        this.path = in.readString();
        // Any nonzero byte reads as true.
        this.isLike = in.readByte() != 0;
        this.isCurrentTheme = in.readByte() != 0;
        this.isTheme = in.readByte() != 0;
        this.isLocal = in.readByte() != 0;
        this.coverColor = in.readInt();
        this.videoDownloadID = in.readLong();
        this.isVideoDownloadSuccess = in.readByte() != 0;
        this.isImageDownloadSuccess = in.readByte() != 0;
        this.isShowSetShowBtn = in.readByte() != 0;
        this.phoneNumber = in.readString();
        this.ringtone = in.readString();
        this.shareUrl = in.readString();
        this.isNew = in.readByte() != 0;
        this.ringUrl = in.readString();
        this.isRecordAudio = in.readByte() != 0;
        this.isSave = in.readByte() != 0;
    }

    public void setDetailCoverUrl(String detailCoverUrl) {
        this.detailCoverUrl = detailCoverUrl;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setRingUrl(String ringUrl) {
        this.ringUrl = ringUrl;
    }

    public String getDetailCoverUrl() {
        return detailCoverUrl;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoDownloadSuccess(boolean videoDownloadSuccess) {
        isVideoDownloadSuccess = videoDownloadSuccess;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public void setVideoDownloadID(long videoDownloadID) {
        this.videoDownloadID = videoDownloadID;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getCoverColor() {
        return coverColor;
    }

    public void setRingtone(String ringtone) {
        this.ringtone = ringtone;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setShowSetShowBtn(boolean showSetShowBtn) {
        isShowSetShowBtn = showSetShowBtn;
    }

    public void setTheme(boolean theme) {
        isTheme = theme;
    }

    public void setCurrentTheme(boolean currentTheme) {
        isCurrentTheme = currentTheme;
    }

    public void setImageDownloadSuccess(boolean imageDownloadSuccess) {
        isImageDownloadSuccess = imageDownloadSuccess;
    }

    public void setShowLikeCount(int showLikeCount) {
        this.showLikeCount = showLikeCount;
    }

    public Advertisement getAdvertisement() {
        return advertisement;
    }

    public void setCoverColor(int coverColor) {
        this.coverColor = coverColor;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    // ---- Further accessors of the fields above. ----

    /**
     * The theme's media: the video, or the picture of a picture theme (JSON "templateSource").
     */
    public String getResourceUrl() {
        return videoUrl;
    }

    /**
     * The local file of a DIY or recorded theme.
     */
    public String getLocalPath() {
        return path;
    }

    /**
     * The ringtone file made from this theme's audio.
     */
    public void setRingtonePath(String ringtonePath) {
        setRingtone(ringtonePath);
    }

    /**
     * A row the user is using: the current call show, a theme set (for all calls or for a
     * contact), or the saved theme. Such a row only loses its like when unliked; it isn't deleted.
     */
    public boolean isInUse() {
        // True when any of the three flags is set; isLike plays no part here.
        return isCurrentTheme || isTheme || isSave;
    }

    /**
     * getName, setName and getTemplateName all go through title, so a rename also changes what
     * equals compares.
     */
    public String getName() {
        return title;
    }

    public void setName(String name) {
        this.title = name;
    }

    /**
     * Returns the same value as getId, the server's template id.
     */
    public String getTemplateId() {
        return id;
    }

    public String getTemplateName() {
        return title;
    }

    public int getDefaultCoverRes() {
        return defaultCoverRes;
    }

    public void setDefaultCoverRes(int defaultCoverRes) {
        this.defaultCoverRes = defaultCoverRes;
    }

    // ---- Accessors with no field of their own. ----

    /**
     * The "add" cell of the contact themes list; no list builds one, so this is always false.
     */
    public boolean isAddItem() {
        return false;
    }

    /**
     * Nothing reads a playing flag from the theme (the player keeps its own state).
     */
    public void setPlaying(boolean playing) {
    }

    /**
     * The "original sound" row of the audio picker; no list builds one, so this is always false.
     */
    public boolean isOrigin() {
        return false;
    }
}
