/*
 * Maps ModelOption entities to and from the ModelOption table for greenDAO's base DAO, and lists
 * the options of one model. Columns are bound and read by position, and null fields are left
 * unbound. After an insert, the row id becomes the option's id. It keeps no session and does not
 * override attachEntity, so options are not handed one when attached.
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
 * DAO for table "ModelOption".
 */
public class ModelOptionDao extends AbstractDao<ModelOption, Long> {

    public static final String TABLENAME = "ModelOption";

    /**
     * Properties of entity ModelOption.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals give the column positions: bind index ordinal + 1, cursor index offset +
         * ordinal. Only the id is the primary key, stored as _id. ModelId is the column the
         * per-model query filters on.
         */
        public final static Property ModelOptionId = new Property(0, Long.class, "modelOptionId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property ModelId = new Property(2, Long.class, "modelId", false, "modelId");
        public final static Property OptionGroup = new Property(3, String.class, "optionGroup", false, "optionGroup");
        public final static Property SyncId = new Property(4, String.class, "syncId", false, "syncId");
    }

    /**
     * Built once on first use under this DAO's monitor, then shared by all callers.
     */
    private Query<ModelOption> model_ModelOptionListQuery;

    public ModelOptionDao(DaoConfig config) {
        super(config);
    }

    public ModelOptionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelOption entity) {
        // Clears the last row's bindings, so each skipped null field is written as NULL.
        stmt.clearBindings();
 
        Long modelOptionId = entity.getModelOptionId();
        if (modelOptionId != null) {
            stmt.bindLong(1, modelOptionId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(3, modelId);
        }
 
        String optionGroup = entity.getOptionGroup();
        if (optionGroup != null) {
            stmt.bindString(4, optionGroup);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(5, syncId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at the given offset, which is where the key is taken from.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ModelOption readEntity(Cursor cursor, int offset) {
        ModelOption entity = new ModelOption( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // modelOptionId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // modelId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // optionGroup
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelOption entity, int offset) {
        entity.setModelOptionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setModelId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOptionGroup(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSyncId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ModelOption entity, long rowId) {
        // Sets the generated row id on the option, so the caller's object has its key after the
        // insert.
        entity.setModelOptionId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ModelOption entity) {
        if(entity != null) {
            return entity.getModelOptionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "modelOptionList" to-many relationship of Model. */
    public List<ModelOption> _queryModel_ModelOptionList(Long modelId) {
        synchronized (this) {
            // Only the first caller builds the query. The null passed to eq just reserves
            // parameter 0 for the model id.
            if (model_ModelOptionListQuery == null) {
                QueryBuilder<ModelOption> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ModelId.eq(null));
                model_ModelOptionListQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setting parameter 0 here does not affect other
        // threads using the same query.
        Query<ModelOption> query = model_ModelOptionListQuery.forCurrentThread();
        query.setParameter(0, modelId);
        return query.list();
    }

}
