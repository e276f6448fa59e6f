package org.jalvonia.app.models.dao;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A staff member's profile with the names of the roles it is given in the shop. staffId is null for
 * a staff member not registered yet. staffRoleLinks is filled only by the server's answer.
 */
public class UserWithRoles extends UserInfo {
    private Long staffId;
    private List<String> roles = new ArrayList<>();
    private List<StaffRoleLink> staffRoleLinks;

    public UserWithRoles(User user) {
        super(user);
    }

    /**
     * Takes the staff id and the role names of the staff member's role links. A null staff changes
     * nothing.
     */
    public void initializeRolesFromStaff(Staff staff) {
        if (staff != null) {
            staffId = staff.getStaffId();
            for (StaffRoleLink link : staff.getStaffRoleLinkList()) {
                Role role = link.getRole();
                if (role != null) {
                    addRole(role.getName());
                }
            }
        }
    }

    public Long getStaffId() {
        return staffId;
    }

    public List<String> getRoles() {
        return roles;
    }

    public boolean hasRole(String roleName) {
        return roles.contains(roleName);
    }

    public void addRole(String roleName) {
        if (!roles.contains(roleName)) {
            roles.add(roleName);
        }
    }

    public void removeRole(String roleName) {
        roles.remove(roleName);
    }

    public List<StaffRoleLink> getStaffRoleLinks() {
        return staffRoleLinks;
    }

    //////////////////// parcelable ////////////////////
    public static final Creator<UserWithRoles> CREATOR = new Creator<UserWithRoles>() {
        @Override
        public UserWithRoles createFromParcel(Parcel in) {
            return new UserWithRoles(in);
        }

        @Override
        public UserWithRoles[] newArray(int size) {
            return new UserWithRoles[size];
        }
    };

    protected UserWithRoles(Parcel in) {
        super(in);
        staffId = in.readByte() == 0x00 ? null : in.readLong();
        in.readStringList(roles);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        if (staffId == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeLong(staffId);
        }
        dest.writeStringList(roles);
    }
}
