/*
 * Maps EditionImage objects to and from the "EditionImage" table for greenDAO. Writes go through
 * bindValues, and the two readEntity forms read rows using each property's ordinal as the cursor
 * column offset. The primary key is "_id", which the DAO sets back on the entity after an insert.
 * _queryEdition_EditionImageList returns all images of one edition through a filter query that is
 * built once and then run with the edition id.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "EditionImage".
 */
public class EditionImageDao extends AbstractDao<EditionImage, Long> {

    public static final String TABLENAME = "EditionImage";

    /**
     * Properties of entity EditionImage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal order (id, edition id, URL, sort order, title) must match both the bind indexes
         * and the cursor offsets below.
         */
        public final static Property EditionImageId = new Property(0, Long.class, "editionImageId", true, "_id");
        public final static Property EditionId = new Property(1, Long.class, "editionId", false, "editionId");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "imageUrl");
        public final static Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "sortOrder");
        public final static Property Title = new Property(4, String.class, "title", false, "title");
    }

    /**
     * Built lazily by _queryEdition_EditionImageList and reused for later calls.
     */
    private Query<EditionImage> edition_EditionImageListQuery;

    public EditionImageDao(DaoConfig config) {
        super(config);
    }

    /**
     * This DAO resolves no relations itself, so the session is only passed to the base class.
     */
    public EditionImageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionImage entity) {
        // Cleared first so that null fields are stored as NULL and not as the previous entity's
        // values.
        stmt.clearBindings();
 
        Long editionImageId = entity.getEditionImageId();
        if (editionImageId != null) {
            stmt.bindLong(1, editionImageId);
        }
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(2, editionId);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to long for binding; the column is read back with getInt.
            stmt.bindLong(4, sortOrder);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the "_id" value at the given offset, giving null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public EditionImage readEntity(Cursor cursor, int offset) {
        // Offset is added to each ordinal so the same mapping works when this table's columns
        // start partway into a joined cursor.
        EditionImage entity = new EditionImage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionImageId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // editionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionImage entity, int offset) {
        // In-place version of the mapping above, used by the base class to refresh an instance it
        // already holds.
        entity.setEditionImageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEditionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EditionImage entity, long rowId) {
        // Writes the SQLite row id back into the entity after an insert.
        entity.setEditionImageId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(EditionImage entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getEditionImageId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True allows the base class to refresh existing instances through the in-place
        // readEntity.
        return true;
    }

    /** Internal query to resolve the "editionImageList" to-many relationship of Edition. */
    public List<EditionImage> _queryEdition_EditionImageList(Long editionId) {
        // The lock makes the cached query be built once; eq(null) only reserves parameter 0 for
        // the edition id.
        synchronized (this) {
            if (edition_EditionImageListQuery == null) {
                QueryBuilder<EditionImage> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EditionId.eq(null));
                edition_EditionImageListQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so the parameter set next cannot clash with
        // another thread's call.
        Query<EditionImage> query = edition_EditionImageListQuery.forCurrentThread();
        query.setParameter(0, editionId);
        // Returns every image row whose editionId equals the given id.
        return query.list();
    }

}
