/*
 * Maps EditionOptionValue rows, which have no primary key, for greenDAO, so the key type is Void
 * and every key method returns null. bindValues and both readEntity overloads move editionId,
 * optionId and value through slots 1–3 and cursor offsets 0–2.
 * _queryEdition_EditionOptionValueList serves an edition's option value list through one query
 * that is built lazily and reused for each edition id.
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
 * DAO for table "EditionOptionValue".
 */
public class EditionOptionValueDao extends AbstractDao<EditionOptionValue, Void> {

    public static final String TABLENAME = "EditionOptionValue";

    /**
     * Properties of entity EditionOptionValue.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property EditionId = new Property(0, Long.class, "editionId", false, "editionId");
        public final static Property OptionId = new Property(1, Long.class, "optionId", false, "optionId");
        public final static Property Value = new Property(2, String.class, "value", false, "value");
    }

    /**
     * Built on first use and then shared; each call takes a per-thread copy and sets the edition
     * id parameter on it.
     */
    private Query<EditionOptionValue> edition_EditionOptionValueListQuery;

    public EditionOptionValueDao(DaoConfig config) {
        super(config);
    }

    public EditionOptionValueDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionOptionValue entity) {
        // Clearing first makes any null field bind as SQL NULL instead of a value left on this
        // reused statement by the previous entity.
        stmt.clearBindings();

        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }

        Long optionId = entity.getOptionId();
        if (optionId != null) {
            stmt.bindLong(2, optionId);
        }

        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(3, value);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public EditionOptionValue readEntity(Cursor cursor, int offset) {
        EditionOptionValue entity = new EditionOptionValue( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // optionId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // value
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionOptionValue entity, int offset) {
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOptionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setValue(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EditionOptionValue entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(EditionOptionValue entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "editionOptionValueList" to-many relationship of Edition. */
    public List<EditionOptionValue> _queryEdition_EditionOptionValueList(Long editionId) {
        // The lock covers only the lazy build, so two threads cannot each build and store a query;
        // running the query below needs no lock because it uses a thread-local copy.
        synchronized (this) {
            if (edition_EditionOptionValueListQuery == null) {
                QueryBuilder<EditionOptionValue> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real edition id is set on each call
                // before the query runs.
                queryBuilder.where(Properties.EditionId.eq(null));
                edition_EditionOptionValueListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance, so setting the parameter cannot
        // disturb the same query running on another thread.
        Query<EditionOptionValue> query = edition_EditionOptionValueListQuery.forCurrentThread();
        query.setParameter(0, editionId);
        return query.list();
    }
}
