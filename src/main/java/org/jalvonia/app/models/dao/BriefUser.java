/*
 * Carries one registration user between screens as a Parcelable, with getters and setters for the
 * picture's device location and plain setters for its upload form. writeToParcel and the Parcel
 * constructor move the same five strings in the same order, and CREATOR is the entry point the
 * platform uses to rebuild the object from a parcel.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The new user of a shop registration: an e-mail and an avatar. imageUri and imagePath name the
 * picked picture on the device; imageBase64 and imageExt carry it to the server.
 */
public class BriefUser implements Parcelable {
    private String email;
    private String imageUri;
    private String imagePath;
    private String imageExt;
    private String imageBase64;

    public BriefUser() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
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
    public static final Creator<BriefUser> CREATOR = new Creator<BriefUser>() {
        @Override
        public BriefUser createFromParcel(Parcel in) {
            // Rebuilding goes through the protected Parcel constructor, so the read order there is
            // the only place the field layout is decoded.
            return new BriefUser(in);
        }

        @Override
        public BriefUser[] newArray(int size) {
            return new BriefUser[size];
        }
    };

    /**
     * The strings are read in exactly the order writeToParcel writes them: email, imageUri,
     * imagePath, imageExt, imageBase64. A field added to one side but not the other shifts every
     * later field, so both methods must change together; a null field round-trips as null.
     */
    protected BriefUser(Parcel in) {
        email = in.readString();
        imageUri = in.readString();
        imagePath = in.readString();
        imageExt = in.readString();
        imageBase64 = in.readString();
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(imageUri);
        dest.writeString(imagePath);
        dest.writeString(imageExt);
        dest.writeString(imageBase64);
    }
}
