/*
 * Extends User with the fields of a newly picked image and lets the whole profile travel in an
 * Android Parcel. The User constructor copies an existing user's fields in, and getUser copies
 * them back out into a fresh User. writeToParcel and the Parcel constructor must write and read
 * the fields in exactly the same order; otherwise every later field is read from the wrong place.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

/**
 * A copy of a user's profile being edited, with the new picture picked on the device: imagePath
 * names it, and imageBase64 and imageExt carry it to the server.
 */
public class UserInfo extends User implements Parcelable {
    private String imagePath;
    private String imageExt;
    private String imageBase64;

    /**
     * A null user gives an empty profile.
     */
    public UserInfo(User user) {
        if (user != null) {
            user.copyTo(this);
        }
    }

    /**
     * The profile as a plain user row.
     */
    public User getUser() {
        // A new User is filled through copyTo, so the caller gets a separate User object rather
        // than this UserInfo.
        User user = new User();
        copyTo(user);
        return user;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    protected UserInfo(Parcel in) {
        setUserId(in.readString());
        setType(in.readString());
        setName(in.readString());
        setPhoneNumber(in.readString());
        setEmail(in.readString());
        // readValue with Calendar's class loader pairs with writeValue in writeToParcel; a null
        // date written there reads back as null.
        setBirthday((Calendar) in.readValue(Calendar.class.getClassLoader()));
        setSex(in.readString());
        setImageUrl(in.readString());
        setClientAppVersion(in.readString());
        setLastConnectedDate((Calendar) in.readValue(Calendar.class.getClassLoader()));
        setCreatedDate((Calendar) in.readValue(Calendar.class.getClassLoader()));
        setConnectionStatus(in.readString());
        setDevice(in.readString());
        setHowToJoin(in.readString());
        // One byte decodes the Boolean: 2 gives null, 0 gives false and any other value gives
        // true.
        byte isActiveVal = in.readByte();
        setIsActive(isActiveVal == 0x02 ? null : isActiveVal != 0x00);
        setInvitedUserId(in.readString());
        // The three image fields come last, after every User field, just as writeToParcel writes
        // them.
        imagePath = in.readString();
        imageExt = in.readString();
        imageBase64 = in.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUserId());
        dest.writeString(getType());
        dest.writeString(getName());
        dest.writeString(getPhoneNumber());
        dest.writeString(getEmail());
        dest.writeValue(getBirthday());
        dest.writeString(getSex());
        dest.writeString(getImageUrl());
        dest.writeString(getClientAppVersion());
        dest.writeValue(getLastConnectedDate());
        dest.writeValue(getCreatedDate());
        dest.writeString(getConnectionStatus());
        dest.writeString(getDevice());
        dest.writeString(getHowToJoin());
        // A Boolean is a single byte: 0 false, 1 true, 2 null.
        dest.writeByte((byte) (getIsActive() == null ? 0x02 : getIsActive() ? 0x01 : 0x00));
        dest.writeString(getInvitedUserId());
        dest.writeString(imagePath);
        dest.writeString(imageExt);
        dest.writeString(imageBase64);
    }
}
