/*
 * Maps TariffPriceDetailLink objects, pairs of a tariff id and a price detail id, to and from the
 * "TariffPriceDetailLink" table for greenDAO's AbstractDao. The key type is Void and every key
 * callback returns null, so the DAO never identifies a link by a key. A row is only its two column
 * values, bound at indexes 1 and 2 and read from offset and offset + 1.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "TariffPriceDetailLink".
 */
public class TariffPriceDetailLinkDao extends AbstractDao<TariffPriceDetailLink, Void> {

    public static final String TABLENAME = "TariffPriceDetailLink";

    /**
     * Properties of entity TariffPriceDetailLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Both properties have the primary-key flag set to false, so neither column serves as a
         * key.
         */
        public final static Property TariffId = new Property(0, Long.class, "tariffId", false, "tariffId");
        public final static Property PriceDetailId = new Property(1, Long.class, "priceDetailId", false, "priceDetailId");
    }

    public TariffPriceDetailLinkDao(DaoConfig config) {
        super(config);
    }

    public TariffPriceDetailLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TariffPriceDetailLink entity) {
        // Reset before binding so that a null id on this row is stored as NULL instead of a value
        // left over from the previous row.
        stmt.clearBindings();

        Long tariffId = entity.getTariffId();
        if (tariffId != null) {
            stmt.bindLong(1, tariffId);
        }

        Long priceDetailId = entity.getPriceDetailId();
        if (priceDetailId != null) {
            stmt.bindLong(2, priceDetailId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Reads nothing from the cursor; with no key column, there is nothing to return but null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public TariffPriceDetailLink readEntity(Cursor cursor, int offset) {
        // Column order is tariffId then priceDetailId, matching the ordinals and the bind indexes
        // 1 and 2.
        TariffPriceDetailLink entity = new TariffPriceDetailLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // tariffId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // priceDetailId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TariffPriceDetailLink entity, int offset) {
        entity.setTariffId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPriceDetailId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(TariffPriceDetailLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(TariffPriceDetailLink entity) {
        // Returns null even for a non-null entity, because the table has no key to take from it.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
