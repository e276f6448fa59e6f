/*
 * Holds one image for a draft edition: the edition image id, the image data as a base64 string
 * with its extension, a URL and a local path. An instance is built from an existing EditionImage
 * or left empty and filled by setters, and it is passed between components as a Parcelable.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

public class DraftEditionImage implements Parcelable {
    private long editionImageId;
    private String imageBase64;
    private String imageExt;
    /**
     * transient keeps the URL out of Java serialization, yet writeToParcel still writes it, so it
     * does survive parceling.
     */
    private transient String imageUrl;
    private String imagePath;

    public DraftEditionImage(EditionImage editionImage) {
        // Only the id and URL are copied; base64 data, extension and path stay null until set.
        this.editionImageId = editionImage.getEditionImageId();
        this.imageUrl = editionImage.getImageUrl();
    }

    public DraftEditionImage() {
    }

    public long getEditionImageId() {
        return editionImageId;
    }

    public void setEditionImageId(long editionImageId) {
        this.editionImageId = editionImageId;
    }

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getImageExt() {
        return imageExt;
    }

    public void setImageExt(String imageExt) {
        this.imageExt = imageExt;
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

    //////////////////// parcelable ////////////////////
    public static final Creator<DraftEditionImage> CREATOR = new Creator<DraftEditionImage>() {
        @Override
        public DraftEditionImage createFromParcel(Parcel in) {
            return new DraftEditionImage(in);
        }

        @Override
        public DraftEditionImage[] newArray(int size) {
            return new DraftEditionImage[size];
        }
    };

    /**
     * Reads must follow writeToParcel: one long, then base64, extension, URL and path; moving a
     * line on either side would shift every later string into the wrong field.
     */
    protected DraftEditionImage(Parcel in) {
        editionImageId = in.readLong();
        imageBase64 = in.readString();
        imageExt = in.readString();
        imageUrl = in.readString();
        imagePath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(editionImageId);
        dest.writeString(imageBase64);
        dest.writeString(imageExt);
        dest.writeString(imageUrl);
        dest.writeString(imagePath);
    }
}
