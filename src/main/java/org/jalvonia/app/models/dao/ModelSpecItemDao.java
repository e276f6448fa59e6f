/*
 * Maps ModelSpecItem rows to and from SQLite through greenDAO's AbstractDao. The key type is Void
 * because the table has no primary key. Writes go through bindValues and reads through the two
 * readEntity forms, both using the column order modelId, specItemId, value. The one query method
 * serves the Model to-many list: it builds a single shared query on first use and gives each
 * thread its own copy to fill with a model id.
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
 * DAO for table "ModelSpecItem".
 */
public class ModelSpecItemDao extends AbstractDao<ModelSpecItem, Void> {

    public static final String TABLENAME = "ModelSpecItem";

    /**
     * Properties of entity ModelSpecItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property ordinal equals the cursor offset added in readEntity and is one less than
         * the bind index in bindValues. The false flag marks none of the three columns as a
         * primary key.
         */
        public final static Property ModelId = new Property(0, Long.class, "modelId", false, "modelId");
        public final static Property SpecItemId = new Property(1, Long.class, "specItemId", false, "specItemId");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    }

    /**
     * Built once, lazily, inside _queryModel_ModelSpecItemList under the DAO's lock, then shared
     * by all callers.
     */
    private Query<ModelSpecItem> model_ModelSpecItemListQuery;

    public ModelSpecItemDao(DaoConfig config) {
        super(config);
    }

    public ModelSpecItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelSpecItem entity) {
        // Statements can be reused across entities. Clearing first makes a null field go in as SQL
        // NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(1, modelId);
        }

        Long specItemId = entity.getSpecItemId();
        if (specItemId != null) {
            stmt.bindLong(2, specItemId);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is nothing to read; getKey and updateKeyAfterInsert
        // likewise return null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public ModelSpecItem readEntity(Cursor cursor, int offset) {
        ModelSpecItem entity = new ModelSpecItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // modelId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // specItemId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelSpecItem entity, int offset) {
        entity.setModelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSpecItemId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ModelSpecItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ModelSpecItem entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "modelSpecItemList" to-many relationship of Model. */
    public List<ModelSpecItem> _queryModel_ModelSpecItemList(Long modelId) {
        synchronized (this) {
            if (model_ModelSpecItemListQuery == null) {
                QueryBuilder<ModelSpecItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real model id is set on each call below.
                queryBuilder.where(Properties.ModelId.eq(null));
                model_ModelSpecItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread yields a copy for the calling thread, so setting parameter 0 here does
        // not disturb a list() running on another thread.
        Query<ModelSpecItem> query = model_ModelSpecItemListQuery.forCurrentThread();
        query.setParameter(0, modelId);
        return query.list();
    }
}
