/*
 * Maps EditionTagLink rows for greenDAO with a Void key, since the table has no primary key, so
 * readKey, getKey and updateKeyAfterInsert all return null. bindValues writes editionId and tagId
 * into slots 1 and 2, and the readEntity overloads read them from cursor offsets 0 and 1.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "EditionTagLink".
 */
public class EditionTagLinkDao extends AbstractDao<EditionTagLink, Void> {

    public static final String TABLENAME = "EditionTagLink";

    /**
     * Properties of entity EditionTagLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is flagged as primary key, which is why the DAO's key type is Void.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", false, "editionId");
        public final static Property TagId = new Property(1, Long.class, "tagId", false, "tagId");
    }

    public EditionTagLinkDao(DaoConfig config) {
        super(config);
    }

    public EditionTagLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionTagLink entity) {
        // The statement is reused, so clearing the bindings lets a null id bind as SQL NULL rather
        // than the previous link's value.
        stmt.clearBindings();

        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }

        Long tagId = entity.getTagId();
        if (tagId != null) {
            stmt.bindLong(2, tagId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public EditionTagLink readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the link can be read from any position in a row.
        EditionTagLink entity = new EditionTagLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // tagId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionTagLink entity, int offset) {
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTagId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EditionTagLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(EditionTagLink entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
