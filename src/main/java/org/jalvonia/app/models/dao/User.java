/*
 * Holds one user row keyed by a text userId, with text, flag and Calendar date fields and plain
 * getters and setters. getContentValues and getContentValuesWithoutId turn it into ContentValues
 * for content provider writes, storing each date as epoch milliseconds and adding the key only in
 * the full variant. copyTo overwrites another User with this one's field values.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * A user account, keyed by its text userId.
 */
public class User implements IContentValuesSupport {

    /**
     * Text key stored under column "userId", not "_id", unlike the numeric-key entities in this
     * package.
     */
    private String userId;
    private String type;
    private String name;
    private String phoneNumber;
    private String email;
    /**
     * The three Calendar fields, birthday, lastConnectedDate and createdDate, are written out as
     * epoch milliseconds; the Calendar objects themselves are never stored.
     */
    private Calendar birthday;
    private String sex;
    private String imageUrl;
    private String clientAppVersion;
    private Calendar lastConnectedDate;
    private Calendar createdDate;
    private String connectionStatus;
    private String device;
    private String howToJoin;
    private Boolean isActive;
    private String invitedUserId;

    public User() {
    }

    /**
     * Arguments are assigned as given, so the Calendar objects passed in are held by reference,
     * not copied.
     */
    public User(String userId, String type, String name, String phoneNumber, String email, Calendar birthday, String sex, String imageUrl, String clientAppVersion, Calendar lastConnectedDate, Calendar createdDate, String connectionStatus, String device, String howToJoin, Boolean isActive, String invitedUserId) {
        this.userId = userId;
        this.type = type;
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.birthday = birthday;
        this.sex = sex;
        this.imageUrl = imageUrl;
        this.clientAppVersion = clientAppVersion;
        this.lastConnectedDate = lastConnectedDate;
        this.createdDate = createdDate;
        this.connectionStatus = connectionStatus;
        this.device = device;
        this.howToJoin = howToJoin;
        this.isActive = isActive;
        this.invitedUserId = invitedUserId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Calendar getBirthday() {
        return birthday;
    }

    public void setBirthday(Calendar birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getClientAppVersion() {
        return clientAppVersion;
    }

    public void setClientAppVersion(String clientAppVersion) {
        this.clientAppVersion = clientAppVersion;
    }

    public Calendar getLastConnectedDate() {
        return lastConnectedDate;
    }

    public void setLastConnectedDate(Calendar lastConnectedDate) {
        this.lastConnectedDate = lastConnectedDate;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public String getConnectionStatus() {
        return connectionStatus;
    }

    public void setConnectionStatus(String connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getHowToJoin() {
        return howToJoin;
    }

    public void setHowToJoin(String howToJoin) {
        this.howToJoin = howToJoin;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getInvitedUserId() {
        return invitedUserId;
    }

    public void setInvitedUserId(String invitedUserId) {
        this.invitedUserId = invitedUserId;
    }

    /**
     * Copies every column field into the target.
     */
    public void copyTo(User user) {
        // Copies references, not values: after copyTo both users share the same Calendar
        // instances, so changing the target's birthday Calendar also changes this one's. A null
        // target throws NullPointerException at the first assignment, and copying a user onto
        // itself leaves it unchanged.
        user.userId = userId;
        user.type = type;
        user.name = name;
        user.phoneNumber = phoneNumber;
        user.email = email;
        user.birthday = birthday;
        user.sex = sex;
        user.imageUrl = imageUrl;
        user.clientAppVersion = clientAppVersion;
        user.lastConnectedDate = lastConnectedDate;
        user.createdDate = createdDate;
        user.connectionStatus = connectionStatus;
        user.device = device;
        user.howToJoin = howToJoin;
        user.isActive = isActive;
        user.invitedUserId = invitedUserId;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds the key to the fifteen other columns; a null userId is still put, as a null value.
        ContentValues values = getContentValuesWithoutId();
        values.put("userId", userId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Every non-key field is put even when null, so an update built from these values sets
        // unset fields to NULL rather than keeping the stored ones.
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("name", name);
        values.put("phoneNumber", phoneNumber);
        values.put("email", email);
        // A date becomes its getTimeInMillis value; for example, a Calendar at the start of the
        // epoch becomes 0. A null date stays null instead of throwing.
        values.put("birthday", birthday != null ? birthday.getTimeInMillis() : null);
        values.put("sex", sex);
        values.put("imageUrl", imageUrl);
        values.put("clientAppVersion", clientAppVersion);
        values.put("lastConnectedDate", lastConnectedDate != null ? lastConnectedDate.getTimeInMillis() : null);
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("connectionStatus", connectionStatus);
        values.put("device", device);
        values.put("howToJoin", howToJoin);
        // isActive is put as a Boolean and, unlike the dates, needs no conversion here.
        values.put("isActive", isActive);
        values.put("invitedUserId", invitedUserId);
        return values;
    }
}
