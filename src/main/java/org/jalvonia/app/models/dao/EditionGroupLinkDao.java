/*
 * Reads and writes rows of the "EditionGroupLink" table, which pairs an edition id with an edition
 * group id and has no primary key. For that reason the key type is Void, and every key method
 * returns null. The two _query methods serve the to-many link lists from the edition-detail side
 * and the edition-group side. Each builds its filter query once under the DAO's lock and then runs
 * a per-thread copy with the given id.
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
 * DAO for table "EditionGroupLink".
 */
public class EditionGroupLinkDao extends AbstractDao<EditionGroupLink, Void> {

    public static final String TABLENAME = "EditionGroupLink";

    /**
     * Properties of entity EditionGroupLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither column is flagged as a primary key, and the column names equal the field names.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", false, "editionId");
        public final static Property EditionGroupId = new Property(1, Long.class, "editionGroupId", false, "editionGroupId");
    }

    /**
     * Built lazily on first use by _queryEditionDetail_EditionGroupLinkList and reused afterward.
     */
    private Query<EditionGroupLink> editionDetail_EditionGroupLinkListQuery;

    /**
     * Built lazily by _queryEditionGroup_EditionGroupLinkList, in the same way as the query above.
     */
    private Query<EditionGroupLink> editionGroup_EditionGroupLinkListQuery;

    public EditionGroupLinkDao(DaoConfig config) {
        super(config);
    }

    /**
     * This DAO resolves no relations itself, so the session is only passed to the base class.
     */
    public EditionGroupLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionGroupLink entity) {
        // Clearing the bindings first means a null id leaves the column NULL, not the previous
        // link's value.
        stmt.clearBindings();

        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }

        Long editionGroupId = entity.getEditionGroupId();
        if (editionGroupId != null) {
            stmt.bindLong(2, editionGroupId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column, every row yields a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public EditionGroupLink readEntity(Cursor cursor, int offset) {
        // Column 0 is the edition id and column 1 the group id, each null when the column is NULL.
        EditionGroupLink entity = new EditionGroupLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // editionGroupId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionGroupLink entity, int offset) {
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEditionGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(EditionGroupLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(EditionGroupLink entity) {
        // Links cannot be identified by key, so the base class receives null for every entity.
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // True lets the base class refresh an existing instance through the in-place readEntity.
        return true;
    }

    /** Internal query to resolve the "editionGroupLinkList" to-many relationship of EditionDetail. */
    public List<EditionGroupLink> _queryEditionDetail_EditionGroupLinkList(Long editionId) {
        // The lock makes two threads arriving at once build the query only once. eq(null) only
        // reserves parameter 0, which is filled in below.
        synchronized (this) {
            if (editionDetail_EditionGroupLinkListQuery == null) {
                QueryBuilder<EditionGroupLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EditionId.eq(null));
                editionDetail_EditionGroupLinkListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting the parameter does
        // not race with other threads using the cached query.
        Query<EditionGroupLink> query = editionDetail_EditionGroupLinkListQuery.forCurrentThread();
        // Parameter 0 is the placeholder from eq(null); a null editionId here goes into that same
        // comparison.
        query.setParameter(0, editionId);
        return query.list();
    }

    /** Internal query to resolve the "editionGroupLinkList" to-many relationship of EditionGroup. */
    public List<EditionGroupLink> _queryEditionGroup_EditionGroupLinkList(Long editionGroupId) {
        // Same lazy, locked build as the edition-detail query, but it filters on the group id
        // column.
        synchronized (this) {
            if (editionGroup_EditionGroupLinkListQuery == null) {
                QueryBuilder<EditionGroupLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EditionGroupId.eq(null));
                editionGroup_EditionGroupLinkListQuery = queryBuilder.build();
            }
        }
        // A per-thread copy again keeps concurrent callers from overwriting each other's
        // parameter.
        Query<EditionGroupLink> query = editionGroup_EditionGroupLinkListQuery.forCurrentThread();
        query.setParameter(0, editionGroupId);
        return query.list();
    }
}
