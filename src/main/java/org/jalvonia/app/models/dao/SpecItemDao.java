/*
 * Maps SpecItem entities to and from the SpecItem table, whose key column is "_id". bindValues
 * fills statement slot ordinal+1 and the readEntity forms read column offset+ordinal, both in
 * Properties order, so adding a column means changing all three. Unlike the other DAOs here, it
 * keeps no session and does not override attachEntity, since SpecItem has nothing to resolve. It
 * also serves the to-many query that SpecGroup.getSpecItemList calls with a group id.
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
 * DAO for table "SpecItem".
 */
public class SpecItemDao extends AbstractDao<SpecItem, Long> {

    public static final String TABLENAME = "SpecItem";

    /**
     * Properties of entity SpecItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Named specItemId in Java, but stored in the "_id" column.
         */
        public final static Property SpecItemId = new Property(0, Long.class, "specItemId", true, "_id");
        public final static Property SpecGroupId = new Property(1, Long.class, "specGroupId", false, "specGroupId");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property ValueType = new Property(3, String.class, "valueType", false, "valueType");
        public final static Property SpecFilterId = new Property(4, Long.class, "specFilterId", false, "specFilterId");
        /**
         * Declared Boolean, but held in the table as the integer 1 or 0.
         */
        public final static Property IsHighlight = new Property(5, Boolean.class, "isHighlight", false, "isHighlight");
        public final static Property SortOrder = new Property(6, Integer.class, "sortOrder", false, "sortOrder");
        public final static Property SyncId = new Property(7, String.class, "syncId", false, "syncId");
    }

    /**
     * Shared across threads and built lazily under the DAO lock in _querySpecGroup_SpecItemList.
     */
    private Query<SpecItem> specGroup_SpecItemListQuery;

    public SpecItemDao(DaoConfig config) {
        super(config);
    }

    public SpecItemDao(DaoConfig config, DaoSession daoSession) {
        // The session goes only to the base DAO; no field here keeps it.
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SpecItem entity) {
        // Null fields skip their bind, so this clear turns them into SQL NULL instead of leftovers
        // from the previous item.
        stmt.clearBindings();
 
        Long specItemId = entity.getSpecItemId();
        if (specItemId != null) {
            stmt.bindLong(1, specItemId);
        }
 
        Long specGroupId = entity.getSpecGroupId();
        if (specGroupId != null) {
            stmt.bindLong(2, specGroupId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String valueType = entity.getValueType();
        if (valueType != null) {
            stmt.bindString(4, valueType);
        }
 
        Long specFilterId = entity.getSpecFilterId();
        if (specFilterId != null) {
            stmt.bindLong(5, specFilterId);
        }
 
        Boolean isHighlight = entity.getIsHighlight();
        if (isHighlight != null) {
            // A null flag leaves slot 6 unbound, so it stays SQL NULL.
            stmt.bindLong(6, isHighlight ? 1L: 0L);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(7, sortOrder);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(8, syncId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpecItem readEntity(Cursor cursor, int offset) {
        // Reads eight columns from offset upward; e.g. offset 2 reads _id from column 2 and syncId
        // from column 9.
        SpecItem entity = new SpecItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // specItemId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // specGroupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // valueType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // specFilterId
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isHighlight
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // sortOrder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpecItem entity, int offset) {
        entity.setSpecItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValueType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSpecFilterId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        // Any nonzero integer reads back as true, and NULL as null.
        entity.setIsHighlight(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setSortOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSyncId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SpecItem entity, long rowId) {
        // Writes the new row id into the entity; e.g. rowId 7 makes specItemId 7, and the same 7
        // is returned as the key.
        entity.setSpecItemId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SpecItem entity) {
        // A null entity gives a null key.
        if(entity != null) {
            return entity.getSpecItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "specItemList" to-many relationship of SpecGroup. */
    public List<SpecItem> _querySpecGroup_SpecItemList(Long specGroupId) {
        synchronized (this) {
            if (specGroup_SpecItemListQuery == null) {
                QueryBuilder<SpecItem> queryBuilder = queryBuilder();
                // Placeholder value, replaced by the group id through parameter 0 on each call.
                queryBuilder.where(Properties.SpecGroupId.eq(null));
                specGroup_SpecItemListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy of the cached query, so the parameter set on the next line is not
        // shared with other threads.
        Query<SpecItem> query = specGroup_SpecItemListQuery.forCurrentThread();
        query.setParameter(0, specGroupId);
        // Runs a fresh query each time; the caching happens in SpecGroup, which keeps the first
        // list it gets.
        return query.list();
    }

}
