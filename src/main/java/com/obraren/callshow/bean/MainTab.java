/*
 * Carries one home category between screens: server-given fields plus two local flags, firstPage
 * and select. It can travel in a Bundle either as Serializable or as Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order, because Parcel reads are
 * positional. redirectDto rides inside the parcel as a nested Serializable. HomeFragment marks the
 * first tab with setFirstPage before it passes each tab to its page as a Parcelable.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A home category (tab/list with tabType 2). Its redirectDto names the classify id of its themes.
 */
public class MainTab implements Serializable, Parcelable {

    /**
     * Android rebuilds instances through this static CREATOR; newArray returns an array of the
     * requested size, with every slot null.
     */
    public static final Parcelable.Creator<MainTab> CREATOR = new Parcelable.Creator<MainTab>() {
        @Override
        public MainTab createFromParcel(Parcel source) {
            return new MainTab(source);
        }

        @Override
        public MainTab[] newArray(int size) {
            return new MainTab[size];
        }
    };

    private String id;
    private String tabName;
    private String selecteIcon;
    private String unselecteIcon;
    private RedirectDto redirectDto;
    // Local state of the home screen
    private boolean firstPage;
    private boolean select;

    public MainTab() {
    }

    // Read in the order writeToParcel writes.
    protected MainTab(Parcel in) {
        id = in.readString();
        tabName = in.readString();
        selecteIcon = in.readString();
        unselecteIcon = in.readString();
        // The cast matches writeSerializable in writeToParcel; a null written there reads back as
        // null here.
        redirectDto = (RedirectDto) in.readSerializable();
        // Each boolean is one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        firstPage = in.readByte() != 0;
        select = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getSelecteIcon() {
        return selecteIcon;
    }

    public String getUnselecteIcon() {
        return unselecteIcon;
    }

    public RedirectDto getRedirectDto() {
        return redirectDto;
    }

    public boolean isFirstPage() {
        return firstPage;
    }

    public void setFirstPage(boolean firstPage) {
        this.firstPage = firstPage;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is four strings, one serializable, then two bytes; a new field must be added at
        // the same position in both this method and the Parcel constructor.
        dest.writeString(id);
        dest.writeString(tabName);
        dest.writeString(selecteIcon);
        dest.writeString(unselecteIcon);
        dest.writeSerializable(redirectDto);
        dest.writeByte(firstPage ? (byte) 1 : (byte) 0);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
    }
}
