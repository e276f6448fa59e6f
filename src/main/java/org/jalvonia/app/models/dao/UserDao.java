/*
 * Maps User entities to rows of the User table for greenDAO's AbstractDao. Properties fixes each
 * field's column ordinal. bindValues writes an entity into a reused insert or update statement in
 * that order, and the two readEntity methods read a cursor row back in the same order. The
 * ordinal, the bind index minus one and the cursor offset must therefore stay in step. Dates are
 * stored as epoch milliseconds and the Boolean as 1 or 0. The primary key is the text userId set
 * by the caller, not the SQLite rowid.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Calendar;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "User".
 */
public class UserDao extends AbstractDao<User, String> {

    public static final String TABLENAME = "User";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property marked as primary key; the key is the caller's string,
         * so readKey, getKey and updateKeyAfterInsert all use userId.
         */
        public final static Property UserId = new Property(0, String.class, "userId", true, "userId");
        public final static Property Type = new Property(1, String.class, "type", false, "type");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property PhoneNumber = new Property(3, String.class, "phoneNumber", false, "phoneNumber");
        public final static Property Email = new Property(4, String.class, "email", false, "email");
        /**
         * Calendar properties keep their Java type here, yet bindValues stores them as INTEGER
         * milliseconds; ordinal 5 matches bind index 6 and cursor offset + 5.
         */
        public final static Property Birthday = new Property(5, Calendar.class, "birthday", false, "birthday");
        public final static Property Sex = new Property(6, String.class, "sex", false, "sex");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "imageUrl");
        public final static Property ClientAppVersion = new Property(8, String.class, "clientAppVersion", false, "clientAppVersion");
        public final static Property LastConnectedDate = new Property(9, Calendar.class, "lastConnectedDate", false, "lastConnectedDate");
        public final static Property CreatedDate = new Property(10, Calendar.class, "createdDate", false, "createdDate");
        public final static Property ConnectionStatus = new Property(11, String.class, "connectionStatus", false, "connectionStatus");
        public final static Property Device = new Property(12, String.class, "device", false, "device");
        public final static Property HowToJoin = new Property(13, String.class, "howToJoin", false, "howToJoin");
        /**
         * Stored as 1 or 0; readEntity turns any non-zero value into true.
         */
        public final static Property IsActive = new Property(14, Boolean.class, "isActive", false, "isActive");
        public final static Property InvitedUserId = new Property(15, String.class, "invitedUserId", false, "invitedUserId");
    }

    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, User entity) {
        // The statement is reused across entities, so old bindings are cleared first; a null field
        // is then skipped and its column stays NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        // Bind indexes are 1-based, one above the Property ordinal of the same field.
        String userId = entity.getUserId();
        if (userId != null) {
            // userId is the key, and a null one leaves column 1 NULL.
            stmt.bindString(1, userId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String phoneNumber = entity.getPhoneNumber();
        if (phoneNumber != null) {
            stmt.bindString(4, phoneNumber);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        Calendar birthday = entity.getBirthday();
        if (birthday != null) {
            // A Calendar is stored as its epoch milliseconds; a Calendar one day after the epoch
            // binds 86400000, and readEntity rebuilds it through Utils.calendarFromMillis.
            stmt.bindLong(6, birthday.getTimeInMillis());
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(7, sex);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }

        String clientAppVersion = entity.getClientAppVersion();
        if (clientAppVersion != null) {
            stmt.bindString(9, clientAppVersion);
        }

        Calendar lastConnectedDate = entity.getLastConnectedDate();
        if (lastConnectedDate != null) {
            stmt.bindLong(10, lastConnectedDate.getTimeInMillis());
        }

        Calendar createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            stmt.bindLong(11, createdDate.getTimeInMillis());
        }

        String connectionStatus = entity.getConnectionStatus();
        if (connectionStatus != null) {
            stmt.bindString(12, connectionStatus);
        }

        String device = entity.getDevice();
        if (device != null) {
            stmt.bindString(13, device);
        }

        String howToJoin = entity.getHowToJoin();
        if (howToJoin != null) {
            stmt.bindString(14, howToJoin);
        }

        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            // true binds 1 and false binds 0, while null leaves the column NULL, so all three
            // states survive a save and load.
            stmt.bindLong(15, isActive ? 1L : 0L);
        }

        String invitedUserId = entity.getInvitedUserId();
        if (invitedUserId != null) {
            stmt.bindString(16, invitedUserId);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the text in the first of this entity's columns; a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public User readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the same code reads a
        // plain query at offset 0 or a row whose User columns begin later. Each NULL column
        // becomes a null field, and millisecond columns go back through Utils.calendarFromMillis.
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phoneNumber
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 5)), // birthday
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sex
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // clientAppVersion
            cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)), // lastConnectedDate
            cursor.isNull(offset + 10) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 10)), // createdDate
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // connectionStatus
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // device
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // howToJoin
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isActive
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // invitedUserId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refills an existing entity from the same columns and overwrites every field, setting
        // null wherever the column is NULL.
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPhoneNumber(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBirthday(cursor.isNull(offset + 5) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 5)));
        entity.setSex(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setClientAppVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastConnectedDate(cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)));
        entity.setCreatedDate(cursor.isNull(offset + 10) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 10)));
        entity.setConnectionStatus(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDevice(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHowToJoin(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setIsActive(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setInvitedUserId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
    }

    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(User entity, long rowId) {
        // The key is a text column, not the rowid.
        return entity.getUserId();
    }

    /** @inheritdoc */
    @Override
    public String getKey(User entity) {
        // A null entity has no key, so null is returned rather than an exception.
        if (entity != null) {
            return entity.getUserId();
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
