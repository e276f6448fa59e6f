/*
 * Robolectric scenario test of staff deactivation, which has no screen and is sent as sync task
 * 11. Two staff members are registered and the management staff list is opened. Deactivating one
 * removes them from the list. A request naming the owner leaves the list unchanged.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.StaffRepository;
import org.jalvonia.app.models.support.DeactivateStaffRequest;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * H5: deactivate staff (task 11, a call with no screen): they leave the staff list.
 */
@RunWith(RobolectricTestRunner.class)
public class DeactivateStaffTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void deactivatedStaffLeaveTheStaffList() throws Exception {
        ShopFloor.owner();
        // The staffId comes from the server's answer to the registration and is what the
        // deactivation request names.
        long ann = Backroom.staff("Ann", "\"sales\"").get("staffId").getAsLong();
        Backroom.staff("Bob", "\"cashier\"");
        // Page 3 of management holds the staff list that Backroom.staffList reads.
        FragmentActivity main = Backroom.management(3);
        ListView list = Backroom.staffList(main);
        assertTrue(Backroom.position(list, "Ann") >= 0);

        DeactivateStaffRequest request = new DeactivateStaffRequest();
        request.staffIds = Arrays.asList(ann);
        // Task 11 is queued through SyncUtils, and settle lets it run and refresh the list.
        SyncUtils.getInstance().requestTaskSync(11, request);
        AppHost.settle();
        // A position of -1 means no row is named Ann.
        assertEquals(-1, Backroom.position(list, "Ann"));
        assertTrue(Backroom.position(list, "Bob") >= 0);
        assertEquals(3, list.getAdapter().getCount()); // the owner, Bob and the footer

        // the server deactivates no shop's owner and answers false: the owner stays
        request.staffIds = Arrays.asList(StaffRepository.getCurrentStaffDetail().getStaffId());
        // The same request object is reused, now naming the current staff member, who is the
        // shop's owner.
        SyncUtils.getInstance().requestTaskSync(11, request);
        AppHost.settle();
        // The count stays at 3, so the owner was not removed from the list.
        assertEquals(3, list.getAdapter().getCount());
    }
}
