/*
 * Plain customer record that moves between three forms: a greenDAO entity that CustomerDao fills
 * from a cursor, a ContentValues map for the content provider, and a Parcel for passing between
 * Android components. Each of the three paths must handle the same seven fields. The id may be the
 * -1 default, a real key, or null. The parcel form writes a presence byte ahead of the id so that
 * null survives the round trip. The created date travels as epoch milliseconds in ContentValues
 * but as a whole Calendar object in a Parcel.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Customer".
 */
public class Customer implements Parcelable, IContentValuesSupport {

    /** A negative id marks a customer that is not yet on the server. */
    private Long customerId = -1L;
    private String code;
    private String name;
    private String phone;
    private String email;
    private String address;
    private Calendar createdDate;

    public Customer() {
    }

    /**
     * Takes the values as given, so a null customerId here replaces the -1 default that the
     * no-argument constructor keeps.
     */
    public Customer(Long customerId, String code, String name, String phone, String email, String address, Calendar createdDate) {
        this.customerId = customerId;
        this.code = code;
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.address = address;
        this.createdDate = createdDate;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    /**
     * Copies each field into a new Customer, but the Calendar reference is shared, so changing the
     * clone's date object also changes this one's.
     */
    @Override
    public Customer clone() {
        return new Customer(customerId, code, name, phone, email, address, createdDate);
    }

    /**
     * Builds the column map without the id and then adds "_id". A null customerId is still put, as
     * a null entry under "_id".
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", customerId);
        return values;
    }

    /**
     * Keys match the column names in CustomerDao.Properties. The date is stored as epoch millis to
     * match what CustomerDao binds, and it stays null when unset.
     */
    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        values.put("phone", phone);
        values.put("email", email);
        values.put("address", address);
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        return values;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any change to one side must be
     * made to the other.
     */
    protected Customer(Parcel in) {
        // A 0x00 flag byte means the id was null, and then no long follows it.
        customerId = in.readByte() == 0x00 ? null : in.readLong();
        code = in.readString();
        name = in.readString();
        phone = in.readString();
        email = in.readString();
        address = in.readString();
        // readValue restores the Calendar written by writeValue, using the Calendar class loader.
        createdDate = (Calendar) in.readValue(Calendar.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes a flag byte first because a Parcel cannot hold a null long; for example, id 42 is
        // written as 0x01 followed by 42, and null as a lone 0x00.
        if (customerId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(customerId);
        }
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(address);
        // writeValue serializes the Calendar as a whole object, including a null value.
        dest.writeValue(createdDate);
    }

    /**
     * Parcelable factory that Android uses to rebuild Customer objects and arrays from a Parcel.
     */
    public static final Creator<Customer> CREATOR = new Creator<Customer>() {
        @Override
        public Customer createFromParcel(Parcel in) {
            return new Customer(in);
        }

        @Override
        public Customer[] newArray(int size) {
            return new Customer[size];
        }
    };
}
