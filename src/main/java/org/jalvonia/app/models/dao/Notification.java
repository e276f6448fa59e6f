/*
 * Holds one Notification row: who it goes to and comes from, when it was created, the object it
 * refers to and whether it was read. Only the sender is resolved as an object. getFromStaff loads
 * the Staff by fromStaffId through the DaoSession the DAO sets on attach, and caches it against
 * that id. The ContentValues methods store createdDate as epoch milliseconds, the same encoding
 * NotificationDao binds.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Notification".
 */
public class Notification implements IContentValuesSupport {

    private Long notificationId;
    private Long toStaffId;
    private Long fromStaffId;
    private Calendar createdDate;
    private Long targetObjectId;
    private String type;
    private String content;
    /**
     * Boxed so it can be null; the DAO stores null as NULL and otherwise writes 1 or 0.
     */
    private Boolean isRead;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached sender and the fromStaffId it was loaded for; transient, so they are not serialized.
     */
    private transient Staff fromStaff;
    private transient Long fromStaff__resolvedKey;

    public Notification() {
    }

    public Notification(Long notificationId, Long toStaffId, Long fromStaffId, Calendar createdDate, Long targetObjectId, String type, String content, Boolean isRead) {
        this.notificationId = notificationId;
        this.toStaffId = toStaffId;
        this.fromStaffId = fromStaffId;
        this.createdDate = createdDate;
        this.targetObjectId = targetObjectId;
        this.type = type;
        this.content = content;
        this.isRead = isRead;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(Long notificationId) {
        this.notificationId = notificationId;
    }

    public Long getToStaffId() {
        return toStaffId;
    }

    public void setToStaffId(Long toStaffId) {
        this.toStaffId = toStaffId;
    }

    public Long getFromStaffId() {
        return fromStaffId;
    }

    public void setFromStaffId(Long fromStaffId) {
        this.fromStaffId = fromStaffId;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public Long getTargetObjectId() {
        return targetObjectId;
    }

    public void setTargetObjectId(Long targetObjectId) {
        this.targetObjectId = targetObjectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    /** To-one relationship, resolved on first access. */
    public Staff getFromStaff() {
        Long __key = this.fromStaffId;
        // Loads again whenever fromStaffId differs from the cached key. A null fromStaffId leaves
        // the cached key null, so every call goes to the DAO.
        if (fromStaff__resolvedKey == null || !fromStaff__resolvedKey.equals(__key)) {
            // A Notification not attached by NotificationDao has no session and cannot reach the
            // Staff table.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Staff fromStaffNew = daoSession.getStaffDao().load(__key);
            synchronized (this) {
                fromStaff = fromStaffNew;
                fromStaff__resolvedKey = __key;
            }
        }
        return fromStaff;
    }

    @Override
    public ContentValues getContentValues() {
        // The value columns plus _id; e.g. notificationId 12 yields the seven value columns and
        // _id=12.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", notificationId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("toStaffId", toStaffId);
        values.put("fromStaffId", fromStaffId);
        // A missing date is put as null, otherwise its milliseconds; e.g. a date 1,000 ms past the
        // epoch gives 1000.
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("targetObjectId", targetObjectId);
        values.put("type", type);
        values.put("content", content);
        values.put("isRead", isRead);
        return values;
    }
}
