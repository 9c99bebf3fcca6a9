/*
 * Carries one contact number between the pickers and other screens, both as a list item and as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them: contactId, name, phoneNum, tag, state, theme, then select as one byte. The two must always
 * change together.
 */
package com.obraren.callshow.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A phone contact as the contact pickers list it: one row per number. tag is the letter group
 * ("A".."Z", or "#") the list is sorted and grouped by; state is 1 when a call show theme is set
 * for this number, and theme is then that theme's title. select is the picker's check mark.
 */
public class ContactInfo implements Parcelable {

    /**
     * Values of state; a new object starts at STATE_NOT_SET because int fields default to 0.
     */
    public static final int STATE_NOT_SET = 0;
    public static final int STATE_SET = 1;

    private long contactId;
    private String name;
    private String phoneNum;
    private String tag;
    private int state;
    private String theme;
    private boolean select;

    public ContactInfo() {
    }

    /**
     * tag, state, theme and select keep their defaults (null, 0, null, false) until they are set.
     */
    public ContactInfo(long contactId, String name, String phoneNum) {
        this.contactId = contactId;
        this.name = name;
        this.phoneNum = phoneNum;
    }

    protected ContactInfo(Parcel in) {
        contactId = in.readLong();
        name = in.readString();
        phoneNum = in.readString();
        tag = in.readString();
        state = in.readInt();
        theme = in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 0 or 1.
        select = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(contactId);
        dest.writeString(name);
        dest.writeString(phoneNum);
        dest.writeString(tag);
        dest.writeInt(state);
        dest.writeString(theme);
        dest.writeByte(select ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances read from a Parcel, such as Intent extras.
     */
    public static final Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
        @Override
        public ContactInfo createFromParcel(Parcel in) {
            return new ContactInfo(in);
        }

        @Override
        public ContactInfo[] newArray(int size) {
            // Elements start as null, and the caller fills them.
            return new ContactInfo[size];
        }
    };

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out theme and select; for example, new ContactInfo(12, null, "555") prints
        // ContactInfo{12, null, 555, null, state=0}.
        return "ContactInfo{" + contactId + ", " + name + ", " + phoneNum + ", " + tag + ", state=" + state + "}";
    }
}
