/*
 * Maps StaffRoleLink rows, which hold two Long columns, "staffId" and "roleId", and no primary
 * key; the key type is therefore Void and every key method returns null. The DAO also serves the
 * role-link relation of Staff. _queryStaff_StaffRoleLinkList builds a query on first use, keeps
 * it, and runs it on each call with the given staff id.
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
 * DAO for table "StaffRoleLink".
 */
public class StaffRoleLinkDao extends AbstractDao<StaffRoleLink, Void> {

    public static final String TABLENAME = "StaffRoleLink";

    /**
     * Properties of entity StaffRoleLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Neither property is flagged as a primary key, so a row is known only by its column
         * values.
         */
        public final static Property StaffId = new Property(0, Long.class, "staffId", false, "staffId");
        public final static Property RoleId = new Property(1, Long.class, "roleId", false, "roleId");
    }

    private DaoSession daoSession;

    /**
     * Built once by _queryStaff_StaffRoleLinkList and reused afterwards. Its null check and
     * creation run under this DAO's lock.
     */
    private Query<StaffRoleLink> staff_StaffRoleLinkListQuery;

    public StaffRoleLinkDao(DaoConfig config) {
        super(config);
    }

    public StaffRoleLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, StaffRoleLink entity) {
        // Position 1 is staffId and position 2 is roleId. A null field is left unbound and stored
        // as NULL.
        stmt.clearBindings();

        Long staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindLong(1, staffId);
        }

        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(2, roleId);
        }
    }

    @Override
    protected void attachEntity(StaffRoleLink entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is no key to read.
        return null;
    }

    /** @inheritdoc */
    @Override
    public StaffRoleLink readEntity(Cursor cursor, int offset) {
        StaffRoleLink entity = new StaffRoleLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // staffId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // roleId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StaffRoleLink entity, int offset) {
        entity.setStaffId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoleId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(StaffRoleLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /** @inheritdoc */
    @Override
    public Void getKey(StaffRoleLink entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "staffRoleLinkList" to-many relationship of Staff. */
    public List<StaffRoleLink> _queryStaff_StaffRoleLinkList(Long staffId) {
        synchronized (this) {
            if (staff_StaffRoleLinkListQuery == null) {
                QueryBuilder<StaffRoleLink> queryBuilder = queryBuilder();
                // The value given to eq becomes query parameter 0, and setParameter replaces it
                // before each run.
                queryBuilder.where(Properties.StaffId.eq(null));
                staff_StaffRoleLinkListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives an instance for the calling thread, so setting the parameter does
        // not disturb other threads using the shared query.
        Query<StaffRoleLink> query = staff_StaffRoleLinkListQuery.forCurrentThread();
        // Index 0 is the only parameter: the staffId condition built by eq.
        query.setParameter(0, staffId);
        return query.list();
    }
}
