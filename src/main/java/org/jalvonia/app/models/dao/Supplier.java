/*
 * Holds one supplier row: a nullable numeric key and nine text columns, each read and written
 * through getters and setters. It turns itself into ContentValues for content provider writes,
 * with or without the "_id" key. It can also be flattened into an Android Parcel and rebuilt from
 * one. The parcel constructor must read fields in exactly the order writeToParcel writes them,
 * because a Parcel carries no field names.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Supplier".
 */
public class Supplier implements Parcelable, IContentValuesSupport {

    /**
     * Primary key, stored under column "_id". It is null until the database assigns one, which is
     * why parceling writes a presence flag before it.
     */
    private Long supplierId;
    private String code;
    private String name;
    private String address;
    private String email;
    private String phone;
    private String website;
    private String contactName;
    private String imageUrl;
    private String description;

    public Supplier() {
    }

    /**
     * Fields come in the same order as the DAO's column ordinals, so SupplierDao.readEntity can
     * pass cursor offsets 0 to 9 straight through.
     */
    public Supplier(Long supplierId, String code, String name, String address, String email, String phone, String website, String contactName, String imageUrl, String description) {
        this.supplierId = supplierId;
        this.code = code;
        this.name = name;
        this.address = address;
        this.email = email;
        this.phone = phone;
        this.website = website;
        this.contactName = contactName;
        this.imageUrl = imageUrl;
        this.description = description;
    }

    public Long getSupplierId() {
        return supplierId;
    }

    public void setSupplierId(Long supplierId) {
        this.supplierId = supplierId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public ContentValues getContentValues() {
        // Builds on the id-less values and then adds "_id", so the key is the only difference
        // between the two variants. A null supplierId is still put, as a null value.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", supplierId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Column names here must match the DAO's Properties column names. Every field is put even
        // when null, so an update built from these values sets such columns to NULL rather than
        // leaving them as they were.
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        values.put("address", address);
        values.put("email", email);
        values.put("phone", phone);
        values.put("website", website);
        values.put("contactName", contactName);
        values.put("imageUrl", imageUrl);
        values.put("description", description);
        return values;
    }

    protected Supplier(Parcel in) {
        // A leading byte says whether the key follows: 0x00 means null and no long was written,
        // anything else means a long comes next. The string reads then follow writeToParcel's
        // order field for field; swapping two lines would put, say, the email into the phone
        // field.
        supplierId = in.readByte() == 0x00 ? null : in.readLong();
        code = in.readString();
        name = in.readString();
        address = in.readString();
        email = in.readString();
        phone = in.readString();
        website = in.readString();
        contactName = in.readString();
        imageUrl = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel has no null-capable long, so a flag byte goes first: for supplierId 42 the parcel
        // gets 0x01 then 42, and for null only 0x00. writeString handles null strings by itself.
        if (supplierId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(supplierId);
        }
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(website);
        dest.writeString(contactName);
        dest.writeString(imageUrl);
        dest.writeString(description);
    }

    /**
     * Android looks up this static field by name to rebuild Supplier instances from a parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<Supplier> CREATOR = new Creator<Supplier>() {
        @Override
        public Supplier createFromParcel(Parcel in) {
            return new Supplier(in);
        }

        @Override
        public Supplier[] newArray(int size) {
            return new Supplier[size];
        }
    };
}
