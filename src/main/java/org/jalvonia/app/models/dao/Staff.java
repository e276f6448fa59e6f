/*
 * Entity row for a staff member: its id, creation date, deactivated flag and the global user id
 * that links it to a User row. Two relations load lazily through the attached DaoSession. The User
 * is reloaded whenever globalUserId changes, while the list of StaffRoleLink rows is loaded only
 * once. copyTo moves only the column fields, and the ContentValues methods store the date as epoch
 * milliseconds.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Staff". The user behind a staff row is found by its global user id.
 */
public class Staff implements IContentValuesSupport {

    private Long staffId;
    private Calendar createdDate;
    private Boolean isDeactivated;
    private String globalUserId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient User globalUser;
    /**
     * Holds the globalUserId that the cached globalUser was loaded for; null means nothing has
     * been resolved yet.
     */
    private transient String globalUser__resolvedKey;

    /**
     * Null until the first call to getStaffRoleLinkList, then kept for the life of the object.
     */
    private transient List<StaffRoleLink> staffRoleLinkList;

    public Staff() {
    }

    public Staff(Long staffId, Calendar createdDate, Boolean isDeactivated, String globalUserId) {
        this.staffId = staffId;
        this.createdDate = createdDate;
        this.isDeactivated = isDeactivated;
        this.globalUserId = globalUserId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public Boolean getIsDeactivated() {
        return isDeactivated;
    }

    public void setIsDeactivated(Boolean isDeactivated) {
        this.isDeactivated = isDeactivated;
    }

    public String getGlobalUserId() {
        return globalUserId;
    }

    public void setGlobalUserId(String globalUserId) {
        this.globalUserId = globalUserId;
    }

    /** To-one relationship, resolved on first access. */
    public User getGlobalUser() {
        String __key = this.globalUserId;
        // Reloads when nothing is cached or the id has changed since the last load, for example
        // after setGlobalUserId("b") follows a load for "a". A null globalUserId leaves the
        // resolved key null, so every call with a null id queries again.
        if (globalUser__resolvedKey == null || !globalUser__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the synchronized block only keeps the cached user
            // and its key consistent with each other.
            User globalUserNew = daoSession.getUserDao().load(__key);
            synchronized (this) {
                globalUser = globalUserNew;
                globalUser__resolvedKey = __key;
            }
        }
        return globalUser;
    }

    /** To-many relationship, resolved on first access. Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<StaffRoleLink> getStaffRoleLinkList() {
        if (staffRoleLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries by the current staffId; changing staffId later does not refresh the cached
            // list.
            List<StaffRoleLink> staffRoleLinkListNew = daoSession.getStaffRoleLinkDao()._queryStaff_StaffRoleLinkList(staffId);
            synchronized (this) {
                if(staffRoleLinkList == null) {
                    staffRoleLinkList = staffRoleLinkListNew;
                }
            }
        }
        return staffRoleLinkList;
    }

    /**
     * Copies the column fields only; the target keeps its own session and cached relations.
     */
    public void copyTo(Staff target) {
        // Direct field writes bypass the setters. The target's cached globalUser stays tied to its
        // old resolved key, so its getGlobalUser reloads if the copied id differs.
        target.staffId = staffId;
        target.createdDate = createdDate;
        target.isDeactivated = isDeactivated;
        target.globalUserId = globalUserId;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", staffId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        // Stored as epoch milliseconds, the same form StaffDao binds; a null date stays null.
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("isDeactivated", isDeactivated);
        values.put("globalUserId", globalUserId);
        return values;
    }
}
