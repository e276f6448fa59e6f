/*
 * Maps EditionInventory rows, keyed by edition id in the _id column, to and from entities for
 * greenDAO. bindValues fills an insert or update statement, and readKey and the two readEntity
 * overloads turn cursor columns back into objects. updateKeyAfterInsert and getKey tie each entity
 * to its row. The Properties ordinals 0–2, bind indexes 1–3 and cursor offsets +0 to +2 all
 * describe the same three columns, so they must change together. When the DAO is built with a
 * session, each entity it attaches receives that session.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EditionInventory".
 */
public class EditionInventoryDao extends AbstractDao<EditionInventory, Long> {

    public static final String TABLENAME = "EditionInventory";

    /**
     * Properties of entity EditionInventory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the true flag make editionId the primary key, stored under the column name
         * _id rather than its field name.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", true, "_id");
        public final static Property StockQuantity = new Property(1, Long.class, "stockQuantity", false, "stockQuantity");
        public final static Property SoldQuantity = new Property(2, Long.class, "soldQuantity", false, "soldQuantity");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes null on
     * to entities.
     */
    private DaoSession daoSession;

    public EditionInventoryDao(DaoConfig config) {
        super(config);
    }

    public EditionInventoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionInventory entity) {
        // The statement is reused across entities, so clearing first makes each null field below
        // bind as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }

        Long stockQuantity = entity.getStockQuantity();
        if (stockQuantity != null) {
            stmt.bindLong(2, stockQuantity);
        }

        Long soldQuantity = entity.getSoldQuantity();
        if (soldQuantity != null) {
            stmt.bindLong(3, soldQuantity);
        }
    }

    @Override
    protected void attachEntity(EditionInventory entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits at offset
        // + 0; a NULL column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EditionInventory readEntity(Cursor cursor, int offset) {
        EditionInventory entity = new EditionInventory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // stockQuantity
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // soldQuantity
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionInventory entity, int offset) {
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStockQuantity(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSoldQuantity(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EditionInventory entity, long rowId) {
        // Copies the new row id into editionId, so the entity can be updated or reloaded by key
        // afterwards.
        entity.setEditionId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EditionInventory entity) {
        if (entity != null) {
            return entity.getEditionId();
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
