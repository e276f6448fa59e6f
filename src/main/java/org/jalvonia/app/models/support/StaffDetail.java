/*
 * Staff copy with role checks: the constructor copies an existing Staff into itself and attaches
 * the DAO session from DaoUtils, and hasRole then scans the staff's role links.
 */
package org.jalvonia.app.models.support;

import java.util.List;

import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Role;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffRoleLink;

public class StaffDetail extends Staff {

    public StaffDetail(Staff staff) {
        // A null staff leaves an empty object with no session attached.
        if (staff != null) {
            staff.copyTo(this);
            __setDaoSession(DaoUtils.getDaoSession());
        }
    }

    public final boolean isAdmin() {
        return hasRole("admin");
    }

    public final boolean isManager() {
        return hasRole("manager");
    }

    /**
     * True when any linked role's name equals roleName exactly. A null link list or null role is
     * skipped, and a null roleName throws once a non-null role is reached.
     */
    public final boolean hasRole(String roleName) {
        List<StaffRoleLink> roles = getStaffRoleLinkList();
        if (roles != null) {
            for (StaffRoleLink link : roles) {
                Role role = link.getRole();
                if (role != null && roleName.equals(role.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

}
