package com.obraren.callshow.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Advertisement mapped from JSON by the SerializedName keys and passed between components as a
 * Parcelable.
 */
public class Advertisement implements Parcelable {

    @SerializedName("redirectType")
    public int redirectType;

    /**
     * The read order must match writeToParcel: int, string array, string.
     */
    public Advertisement(Parcel parcel) {
        redirectType = parcel.readInt();
        redirectUrl = parcel.createStringArray();
        redirectId = parcel.readString();
    }

    public String getRedirectId() {
        return redirectId;
    }

    @SerializedName("redirectId")
    public String redirectId;


    @SerializedName("redirectUrl")
    public String[] redirectUrl;//String[] urls : 广告链接数组

    public int getRedirectType() {
        return redirectType;
    }

    public String[] getRedirectUrl() {
        return redirectUrl;
    }

    public Advertisement() {
    }

    public boolean isAdSdkRedirect() {
        return redirectType == 2;
    }

    /**
     * For an ad of the ad SDK, redirectId names its ad position (the id the AdWorker loads).
     */
    public String getAdPositionId() {
        return redirectId;
    }

    /**
     * An ad the ad SDK can show: redirect type 2 with a position id. Other advertisements are
     * followed by their redirect instead.
     */
    public boolean isAvailable() {
        return isAdSdkRedirect() && redirectId != null && !redirectId.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must stay in step with the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(redirectType);
        dest.writeStringArray(redirectUrl);
        dest.writeString(redirectId);
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel in) {
            return new Advertisement(in);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
