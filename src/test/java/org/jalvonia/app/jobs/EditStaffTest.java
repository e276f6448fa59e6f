/*
 * Edits a staff member's profile, opened from the staff list on the management page. An emptied
 * name is refused first. Then the name is changed and the manager box is ticked, and the test
 * checks that the list row shows the new name and both roles. The private helper pairs the update
 * click with settling.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.StaffProfileActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * H3: edit a staff member from the staff list; an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EditStaffTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void editRefusesAnEmptyNameThenSavesTheProfile() throws Exception {
        ShopFloor.owner();
        // Ann starts with only the sales role, passed as a JSON string.
        Backroom.staff("Ann", "\"sales\"");
        FragmentActivity main = Backroom.management(3);
        ListView list = Backroom.staffList(main);
        ShopFloor.row(list, Backroom.position(list, "Ann"));
        Activity profile = AppHost.follow();
        assertTrue(profile instanceof StaffProfileActivity);
        EditText name = (EditText) profile.findViewById(R.id.eTxtName);
        assertEquals("Ann", name.getText().toString());

        name.setText("");
        update(profile);
        Backroom.assertToast(R.string.msgPleaseEnterYourName);
        name.setText("Ann Lee");
        // Ticking chbManager adds the manager role, so the row later reads "manager, sales".
        profile.findViewById(R.id.chbManager).performClick();
        update(profile);
        Backroom.assertToast(R.string.msgUpdateStaffProfileSucceeded, "Ann Lee");
        assertTrue(profile.isFinishing());
        int row = Backroom.position(list, "Ann Lee");
        // position returns -1 when no row has the name, so a value >= 0 proves the renamed row is
        // listed.
        assertTrue(row >= 0);
        assertEquals("manager, sales", ((android.widget.TextView) Backroom.row(list, row)
                .findViewById(R.id.txtRole)).getText().toString());
    }

    /**
     * Clicks update and settles, so the toast is ready for the assertion that follows each call.
     */
    private static void update(Activity profile) {
        profile.findViewById(R.id.fabUpdate).performClick();
        AppHost.settle();
    }
}
