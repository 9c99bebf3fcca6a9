/*
 * Passes two strings to a details page as a Parcelable. Both fields are public and mutable, and
 * the getters return them as they are.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a details page shows: the theme list's key and the page it was opened from.
 */
public class VideoActivityData implements Parcelable {

    public String type;
    public String pageName;

    /**
     * Either value may be null; writeString and readString carry null through.
     */
    public VideoActivityData(String type, String pageName) {
        this.type = type;
        this.pageName = pageName;
    }

    /**
     * Reads in the order writeToParcel writes: type, then pageName.
     */
    protected VideoActivityData(Parcel in) {
        type = in.readString();
        pageName = in.readString();
    }

    public static final Creator<VideoActivityData> CREATOR = new Creator<VideoActivityData>() {
        @Override
        public VideoActivityData createFromParcel(Parcel in) {
            return new VideoActivityData(in);
        }

        @Override
        public VideoActivityData[] newArray(int size) {
            return new VideoActivityData[size];
        }
    };

    public String getType() {
        return type;
    }

    public String getPageName() {
        return pageName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(pageName);
    }
}
