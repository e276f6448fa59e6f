/*
 * Maps UserShopLink rows, a userId and a shopId, for greenDAO's AbstractDao. The key type is Void,
 * and readKey, getKey and updateKeyAfterInsert all return null. A link therefore carries no key
 * and is known only by its two column values. bindValues and the readEntity methods keep the
 * column order userId, then shopId.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "UserShopLink".
 */
public class UserShopLinkDao extends AbstractDao<UserShopLink, Void> {

    public static final String TABLENAME = "UserShopLink";

    /**
     * Properties of entity UserShopLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is marked as primary key, which matches the Void key type.
         */
        public final static Property UserId = new Property(0, String.class, "userId", false, "userId");
        public final static Property ShopId = new Property(1, String.class, "shopId", false, "shopId");
    }

    public UserShopLinkDao(DaoConfig config) {
        super(config);
    }

    public UserShopLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, UserShopLink entity) {
        // Cleared so that a null id leaves its column NULL rather than holding the previous link's
        // value.
        stmt.clearBindings();

        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(1, userId);
        }

        String shopId = entity.getShopId();
        if (shopId != null) {
            stmt.bindString(2, shopId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so every row reads a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public UserShopLink readEntity(Cursor cursor, int offset) {
        // Columns offset and offset + 1 hold userId and shopId; NULL columns become null fields.
        UserShopLink entity = new UserShopLink( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // userId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // shopId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserShopLink entity, int offset) {
        entity.setUserId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setShopId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(UserShopLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(UserShopLink entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
