package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Gives a staff member one role. The table has no primary key column.
 */
public class StaffRoleLink implements IContentValuesSupport {

    private Long staffId;
    private Long roleId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private transient Role role;
    private transient Long role__resolvedKey;

    public StaffRoleLink() {
    }

    public StaffRoleLink(Long staffId, Long roleId) {
        this.staffId = staffId;
        this.roleId = roleId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getStaffId() {
        return staffId;
    }

    public void setStaffId(Long staffId) {
        this.staffId = staffId;
    }

    public Long getRoleId() {
        return roleId;
    }

    public void setRoleId(Long roleId) {
        this.roleId = roleId;
    }

    /** To-one relationship, resolved on first access. */
    public Role getRole() {
        Long __key = this.roleId;
        if (role__resolvedKey == null || !role__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Role roleNew = daoSession.getRoleDao().load(__key);
            synchronized (this) {
                role = roleNew;
                role__resolvedKey = __key;
            }
        }
        return role;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("staffId", staffId);
        values.put("roleId", roleId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold every column.
        return getContentValues();
    }
}
