/*
 * Reads staff from the shared DAO session by key and lists those not deactivated. It also resolves
 * the signed-in staff member by matching the stored user id against each staff row's global user
 * id.
 */
package org.jalvonia.app.models.repositories;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffDao;
import org.jalvonia.app.models.support.StaffDetail;
import org.jalvonia.app.utilities.PrefUtils;

public class StaffRepository {
    public static Staff getStaffById(long staffId) {
        return DaoUtils.getDaoSession().getStaffDao().load(staffId);
    }

    public static List<Staff> getActiveStaffs() {
        return DaoUtils.getDaoSession().getStaffDao().queryBuilder()
                .where(StaffDao.Properties.IsDeactivated.eq(false))
                .build()
                .list();
    }

    public static StaffDetail getCurrentStaffDetail() {
        String userId = PrefUtils.getUserId();
        // unique() gives null when no staff row carries this user id and throws when more than one
        // does.
        Staff staff = DaoUtils.getDaoSession().getStaffDao().queryBuilder()
                .where(StaffDao.Properties.GlobalUserId.eq(userId))
                .build()
                .unique();
        // A match is wrapped in a StaffDetail; when nothing matches, null is returned rather than
        // an empty detail.
        if (staff != null) {
            return new StaffDetail(staff);
        } else {
            return null;
        }
    }
}
