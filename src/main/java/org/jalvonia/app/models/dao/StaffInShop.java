package org.jalvonia.app.models.dao;

import java.util.List;

/**
 * A staff member of the shop as the server sends it: the staff id and flag, the user and the role
 * links. It is stored split into Staff, User and StaffRoleLink rows.
 */
public class StaffInShop {
    private long staffId;
    private boolean isDeactivated;
    private User user;
    private List<StaffRoleLink> roleLinks;

    public long getStaffId() {
        return staffId;
    }

    public boolean isDeactivated() {
        return isDeactivated;
    }

    public User getUser() {
        return user;
    }

    public List<StaffRoleLink> getRoleLinks() {
        return roleLinks;
    }
}
