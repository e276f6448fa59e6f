/*
 * Maps Notification rows to and from SQLite through greenDAO, keyed by the Long in column _id.
 * Besides plain longs and strings it converts two types. createdDate is stored as epoch
 * milliseconds and rebuilt with Utils.calendarFromMillis, and isRead is stored as 1 or 0. Inserted
 * entities get their row id written back, and attached entities receive the DaoSession that
 * Notification.getFromStaff needs.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "Notification".
 */
public class NotificationDao extends AbstractDao<Notification, Long> {

    public static final String TABLENAME = "Notification";

    /**
     * Properties of entity Notification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal i is read at cursor offset+i and bound at index i+1. CreatedDate is declared as
         * Calendar although the column holds a long.
         */
        public final static Property NotificationId = new Property(0, Long.class, "notificationId", true, "_id");
        public final static Property ToStaffId = new Property(1, Long.class, "toStaffId", false, "toStaffId");
        public final static Property FromStaffId = new Property(2, Long.class, "fromStaffId", false, "fromStaffId");
        public final static Property CreatedDate = new Property(3, java.util.Calendar.class, "createdDate", false, "createdDate");
        public final static Property TargetObjectId = new Property(4, Long.class, "targetObjectId", false, "targetObjectId");
        public final static Property Type = new Property(5, String.class, "type", false, "type");
        public final static Property Content = new Property(6, String.class, "content", false, "content");
        public final static Property IsRead = new Property(7, Boolean.class, "isRead", false, "isRead");
    }

    /**
     * Set only by the two-argument constructor. Otherwise attached notifications get a null
     * session, and getFromStaff throws.
     */
    private DaoSession daoSession;

    public NotificationDao(DaoConfig config) {
        super(config);
    }

    public NotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Notification entity) {
        // Needed because a null field is skipped rather than bound; without the clear it would
        // keep the previous entity's value.
        stmt.clearBindings();
 
        Long notificationId = entity.getNotificationId();
        if (notificationId != null) {
            stmt.bindLong(1, notificationId);
        }
 
        Long toStaffId = entity.getToStaffId();
        if (toStaffId != null) {
            stmt.bindLong(2, toStaffId);
        }
 
        Long fromStaffId = entity.getFromStaffId();
        if (fromStaffId != null) {
            stmt.bindLong(3, fromStaffId);
        }
 
        java.util.Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // The Calendar is reduced to its instant, so its time zone is not stored.
            stmt.bindLong(4, createdDate.getTimeInMillis());
        }
 
        Long targetObjectId = entity.getTargetObjectId();
        if (targetObjectId != null) {
            stmt.bindLong(5, targetObjectId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
 
        Boolean isRead = entity.getIsRead();
        if (isRead != null) {
            // true becomes 1 and false becomes 0; e.g. an unread notification stores 0.
            stmt.bindLong(8, isRead ? 1L: 0L);
        }
    }

    @Override
    protected void attachEntity(Notification entity) {
        super.attachEntity(entity);
        // After the base class has attached the entity, this hands it the session used to load the
        // sender.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id from the first column of the entity's range; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Notification readEntity(Cursor cursor, int offset) {
        // Builds a new entity from eight columns starting at offset. Each NULL column becomes a
        // null field, so a row with a NULL isRead yields null rather than false.
        Notification entity = new Notification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // notificationId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // toStaffId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // fromStaffId
            cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)), // createdDate
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // targetObjectId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0 // isRead
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Notification entity, int offset) {
        entity.setNotificationId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setToStaffId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromStaffId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        // A NULL date stays null; otherwise the stored milliseconds go back through
        // Utils.calendarFromMillis.
        entity.setCreatedDate(cursor.isNull(offset + 3) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 3)));
        entity.setTargetObjectId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero value counts as read; e.g. 1 or 2 both give true, and 0 gives false.
        entity.setIsRead(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Notification entity, long rowId) {
        // Writes the row id SQLite assigned back into notificationId, so getKey returns it.
        entity.setNotificationId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Notification entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getNotificationId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
