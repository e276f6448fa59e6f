/*
 * Maps ModelCategoryLink rows, which have no key, to entities for greenDAO's base DAO, and runs
 * the lookup of all links of one model. The key type is Void and every key method returns null, so
 * rows are written and read by column position only. The per-model query is built once and reused,
 * with a separate copy for each calling thread.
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
 * DAO for table "ModelCategoryLink".
 */
public class ModelCategoryLinkDao extends AbstractDao<ModelCategoryLink, Void> {

    public static final String TABLENAME = "ModelCategoryLink";

    /**
     * Properties of entity ModelCategoryLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 map to bind positions 1 and 2 and to cursor columns offset + 0 and
         * offset + 1. Neither is marked as primary key.
         */
        public final static Property ModelId = new Property(0, Long.class, "modelId", false, "modelId");
        public final static Property CategoryId = new Property(1, Long.class, "categoryId", false, "categoryId");
    }

    /**
     * Built lazily on first use and shared by all threads; guarded by this DAO's monitor.
     */
    private Query<ModelCategoryLink> model_ModelCategoryLinkListQuery;

    public ModelCategoryLinkDao(DaoConfig config) {
        super(config);
    }

    public ModelCategoryLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ModelCategoryLink entity) {
        // Clears values left by the previous row, so a null id is bound as NULL rather than as the
        // older value.
        stmt.clearBindings();

        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(1, modelId);
        }

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public ModelCategoryLink readEntity(Cursor cursor, int offset) {
        ModelCategoryLink entity = new ModelCategoryLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // modelId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // categoryId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModelCategoryLink entity, int offset) {
        entity.setModelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(ModelCategoryLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(ModelCategoryLink entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "modelCategoryLinkList" to-many relationship of Model. */
    public List<ModelCategoryLink> _queryModel_ModelCategoryLinkList(Long modelId) {
        synchronized (this) {
            // The query is built under the lock, so concurrent first callers create only one
            // query. The null in eq is a placeholder for parameter 0.
            if (model_ModelCategoryLinkListQuery == null) {
                QueryBuilder<ModelCategoryLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ModelId.eq(null));
                model_ModelCategoryLinkListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter here
        // cannot change a query another thread is running.
        Query<ModelCategoryLink> query = model_ModelCategoryLinkListQuery.forCurrentThread();
        query.setParameter(0, modelId);
        return query.list();
    }
}
