/*
 * Each case seeds the session with staff 1 under the user name "viewer" and links it to one Role
 * row per given role. It opens StaffProfileActivity as a new-staff profile. It then reads the
 * enabled state of the four role checkboxes, in BOXES order, into a string of digits.
 */
package org.jalvonia.app.activities;

import android.content.Intent;

import org.jalvonia.app.R;
import org.jalvonia.app.models.dao.DaoSession;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Role;
import org.jalvonia.app.models.dao.Staff;
import org.jalvonia.app.models.dao.StaffRoleLink;
import org.jalvonia.app.utilities.PrefUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The roles a staff member may give on a staff profile: the admin every role, a manager every
 * role but manager, other staff none.
 */
@RunWith(RobolectricTestRunner.class)
public class StaffProfileActivityTest {
    /**
     * Fixes the digit order of givable's result: manager, sales, cashier, storekeeper.
     */
    private static final int[] BOXES = {R.id.chbManager, R.id.chbSales, R.id.chbCashier, R.id.chbStoreKeeper};

    @Test
    public void theAdminMayGiveEveryRole() {
        assertEquals("1111", givable("admin"));
    }

    @Test
    public void aManagerMayGiveEveryRoleButManager() {
        assertEquals("0111", givable("manager"));
    }

    @Test
    public void otherStaffMayGiveNoRole() {
        assertEquals("0000", givable("sales", "cashier", "storekeeper"));
    }

    /** Which role boxes of a new staff profile are enabled (1) for a viewer with these roles. */
    private static String givable(String... roles) {
        DaoSession session = DaoUtils.getDaoSession();
        // The same user name goes on the Staff row below, tying the session to that staff member
        // and its roles.
        PrefUtils.saveUserSession(RuntimeEnvironment.getApplication(), "viewer", "token");
        session.getStaffDao().insert(new Staff(1L, null, false, "viewer"));
        for (int i = 0; i < roles.length; i++) {
            // Role ids are the loop index, so each role gets its own row and link. For example,
            // "sales", "cashier" and "storekeeper" become ids 0, 1 and 2.
            session.getRoleDao().insert(new Role((long) i, roles[i], null));
            session.getStaffRoleLinkDao().insert(new StaffRoleLink(1L, (long) i));
        }
        // The titleNewStaff title opens the screen for a new staff member rather than an existing
        // one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StaffProfileActivity.class)
                .putExtra("titleId", R.string.titleNewStaff);
        StaffProfileActivity profile = Robolectric.buildActivity(StaffProfileActivity.class, intent).setup().get();
        StringBuilder enabled = new StringBuilder();
        // Example: for a manager viewer the result is "0111", with the manager box disabled and
        // the other three enabled.
        for (int box : BOXES) {
            enabled.append(profile.findViewById(box).isEnabled() ? '1' : '0');
        }
        return enabled.toString();
    }
}
