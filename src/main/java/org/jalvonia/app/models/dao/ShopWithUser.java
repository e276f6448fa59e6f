/*
 * Carries the data for a new shop and its user as one Parcelable value. Besides the shop and image
 * fields, it holds a BriefUser that is created along with the object, so callers can fill it
 * through getUser without setting it first. writeToParcel and the Parcel constructor must keep the
 * same field order, with the user written last as a nested Parcelable.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new shop registered together with its owner user. The user is never null.
 */
public class ShopWithUser implements Parcelable {
    private String name;
    private String address;
    private Long businessAreaId;
    private String imageUrl;
    private String imagePath;
    private String imageExt;
    private String imageBase64;
    /**
     * Starts as a new BriefUser and has no setter; only the Parcel constructor replaces it, with
     * whatever readParcelable returns.
     */
    private BriefUser user = new BriefUser();

    public ShopWithUser() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Long getBusinessAreaId() {
        return businessAreaId;
    }

    public void setBusinessAreaId(Long businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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

    public BriefUser getUser() {
        return user;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<ShopWithUser> CREATOR = new Creator<ShopWithUser>() {
        @Override
        public ShopWithUser createFromParcel(Parcel in) {
            return new ShopWithUser(in);
        }

        @Override
        public ShopWithUser[] newArray(int size) {
            return new ShopWithUser[size];
        }
    };

    protected ShopWithUser(Parcel in) {
        name = in.readString();
        address = in.readString();
        // Reads the presence byte written by writeToParcel: 0x00 gives null, and anything else
        // means the long that follows.
        businessAreaId = in.readByte() == 0x00 ? null : in.readLong();
        imageUrl = in.readString();
        imagePath = in.readString();
        imageExt = in.readString();
        imageBase64 = in.readString();
        // Read last because it was written last; BriefUser's class loader lets the Parcel find its
        // CREATOR.
        user = in.readParcelable(BriefUser.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        if (businessAreaId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(businessAreaId);
        }
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
        dest.writeString(imageExt);
        dest.writeString(imageBase64);
        // The flags are passed on, so the nested user is written with the same write flags as this
        // object.
        dest.writeParcelable(user, flags);
    }
}
