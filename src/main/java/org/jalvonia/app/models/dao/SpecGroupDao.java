/*
 * Maps SpecGroup entities to and from the SpecGroup table, whose key column "_id" holds
 * specGroupId. bindValues writes statement slot ordinal+1 and the readEntity forms read cursor
 * column offset+ordinal, both in Properties order. After an insert, the new row id is written back
 * into the entity as its key. The DAO attaches its session to each loaded group so getSpecItemList
 * works, and offers the query that lists a template's groups by specTemplateId.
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
 * DAO for table "SpecGroup".
 */
public class SpecGroupDao extends AbstractDao<SpecGroup, Long> {

    public static final String TABLENAME = "SpecGroup";

    /**
     * Properties of entity SpecGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The property is named specGroupId, but its column is "_id".
         */
        public final static Property SpecGroupId = new Property(0, Long.class, "specGroupId", true, "_id");
        public final static Property SpecTemplateId = new Property(1, Long.class, "specTemplateId", false, "specTemplateId");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property SortOrder = new Property(3, Integer.class, "sortOrder", false, "sortOrder");
        public final static Property SyncId = new Property(4, String.class, "syncId", false, "syncId");
    }

    private DaoSession daoSession;

    /**
     * Built once, on first use by _querySpecTemplate_SpecGroupList, and then reused for every
     * template id.
     */
    private Query<SpecGroup> specTemplate_SpecGroupListQuery;

    public SpecGroupDao(DaoConfig config) {
        super(config);
    }

    public SpecGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SpecGroup entity) {
        // Fields left null are not bound, so without this clear a reused statement would carry the
        // last group's values.
        stmt.clearBindings();
 
        Long specGroupId = entity.getSpecGroupId();
        if (specGroupId != null) {
            stmt.bindLong(1, specGroupId);
        }
 
        Long specTemplateId = entity.getSpecTemplateId();
        if (specTemplateId != null) {
            stmt.bindLong(2, specTemplateId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            // The Integer is widened to a long for binding, and readEntity narrows it back with
            // getInt.
            stmt.bindLong(4, sortOrder);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(5, syncId);
        }
    }

    @Override
    protected void attachEntity(SpecGroup entity) {
        super.attachEntity(entity);
        // Gives each group this DAO's session; a DAO made with the one-argument constructor passes
        // null, and getSpecItemList then throws.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SpecGroup readEntity(Cursor cursor, int offset) {
        // Reads five columns starting at offset; e.g. offset 0 reads _id from column 0 and syncId
        // from column 4.
        SpecGroup entity = new SpecGroup( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // specGroupId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // specTemplateId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // sortOrder
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SpecGroup entity, int offset) {
        entity.setSpecGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecTemplateId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSortOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSyncId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SpecGroup entity, long rowId) {
        // Stores the SQLite row id as the key, so an entity inserted with a null id has one
        // afterwards; e.g. rowId 42 sets specGroupId to 42 and returns 42.
        entity.setSpecGroupId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SpecGroup entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getSpecGroupId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "specGroupList" to-many relationship of SpecTemplate. */
    public List<SpecGroup> _querySpecTemplate_SpecGroupList(Long specTemplateId) {
        // Locks the DAO only while the shared query is built, so concurrent first calls build it
        // once.
        synchronized (this) {
            if (specTemplate_SpecGroupListQuery == null) {
                QueryBuilder<SpecGroup> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, and each call sets the real template
                // id.
                queryBuilder.where(Properties.SpecTemplateId.eq(null));
                specTemplate_SpecGroupListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // does not disturb a call on another thread.
        Query<SpecGroup> query = specTemplate_SpecGroupListQuery.forCurrentThread();
        query.setParameter(0, specTemplateId);
        // Each call runs the query again; a template with no groups gives an empty list.
        return query.list();
    }

}
