/*
 * Deletes a staff member from the staff list's profile screen, then tries the same with the owner.
 * The list is kept across both steps, so its count and positions show whether each delete took
 * effect. The owner's refusal leaves the profile open and the count unchanged.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * H4: delete a staff member from its profile; the server refuses to delete the owner, who stays.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteStaffTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void deleteRemovesTheMemberFromTheList() throws Exception {
        ShopFloor.owner();
        // The owner is named here so that the owner's row can be found by name in the second half.
        ShopFloor.call("POST", "/api/User/UpdateSelf", "{\"name\":\"Olivia\"}");
        Backroom.staff("Ann", "\"sales\"");
        FragmentActivity main = Backroom.management(3);
        ListView list = Backroom.staffList(main);
        ShopFloor.row(list, Backroom.position(list, "Ann"));
        // The profile screen is the activity opened by the row click above.
        Activity profile = AppHost.follow();

        profile.findViewById(R.id.fabDelete).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeleteStaffSucceeded, "Ann");
        assertTrue(profile.isFinishing());
        // A position of -1 means no row holds that name.
        assertEquals(-1, Backroom.position(list, "Ann"));
        assertEquals(2, list.getAdapter().getCount()); // the owner and the footer

        // the server deletes no shop's owner and answers false: the owner stays
        ShopFloor.row(list, Backroom.position(list, "Olivia"));
        profile = AppHost.follow();
        profile.findViewById(R.id.fabDelete).performClick();
        AppHost.settle();
        Backroom.assertToast(R.string.msgDeleteStaffFailed, "Olivia");
        // A refused delete leaves the profile open, unlike the success above, and the list still
        // has only its two rows.
        assertFalse(profile.isFinishing());
        assertEquals(2, list.getAdapter().getCount());
    }
}
