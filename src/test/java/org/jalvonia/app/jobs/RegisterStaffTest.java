/*
 * Drives the staff registration screen opened from a management page's register button, submitting
 * the form again after each field is filled so that each missing field (e-mail, then name, then
 * role) yields its own toast first. The e-mail check button is tried with the owner's address,
 * which keeps it enabled, and with an unused one, which disables it. Once a role is ticked the
 * register succeeds and the profile screen finishes; the staff list on the main screen must then
 * show the new row and its role.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.StaffProfileActivity;
import org.jalvonia.app.fragments.StaffListFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * H2: register a staff member: the e-mail availability check, a missing e-mail, name or role
 * refused, then the new member in the staff list.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterStaffTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void registerRefusesMissingFieldsThenAddsTheMember() throws Exception {
        // owner() creates a fresh owner on the backend and returns its e-mail, reused below as an
        // address already taken.
        String owner = ShopFloor.owner();
        FragmentActivity main = Backroom.management(3);
        ShopFloor.find(main, StaffListFragment.class).getView().findViewById(R.id.fabRegister).performClick();
        Activity profile = AppHost.follow();
        assertTrue(profile instanceof StaffProfileActivity);
        EditText email = (EditText) profile.findViewById(R.id.eTxtEmail);

        // With every field blank, the e-mail toast must come first, so the order of these checks
        // pins the order in which the screen validates its fields.
        register(profile);
        Backroom.assertToast(R.string.msgPleaseEnterYourEmail);
        email.setText(owner);
        profile.findViewById(R.id.ibCheckUsernameAvailable).performClick();
        // settle() must run before the button is read, or its state would still be the one from
        // before the check's answer.
        AppHost.settle();
        assertTrue(profile.findViewById(R.id.ibCheckUsernameAvailable).isEnabled()); // taken
        String fresh = "bob" + System.nanoTime() + "@shop.test";
        email.setText(fresh);
        profile.findViewById(R.id.ibCheckUsernameAvailable).performClick();
        AppHost.settle();
        assertFalse(profile.findViewById(R.id.ibCheckUsernameAvailable).isEnabled()); // free
        register(profile);
        Backroom.assertToast(R.string.msgPleaseEnterYourName);
        ((EditText) profile.findViewById(R.id.eTxtName)).setText("Bob");
        register(profile);
        Backroom.assertToast(R.string.msgYouHaveToAssignAtLeastOneRole);

        // The sales checkbox is the only role ticked, which is why the new row's role text must
        // read "sales".
        profile.findViewById(R.id.chbSales).performClick();
        register(profile);
        Backroom.assertToast(R.string.msgRegisterNewStaffSucceeded, "Bob");
        assertTrue(profile.isFinishing());
        ListView list = Backroom.staffList(main);
        assertEquals(3, list.getAdapter().getCount()); // the owner, Bob and the footer
        assertEquals("sales", ((android.widget.TextView) Backroom.row(list, Backroom.position(list, "Bob"))
                        .findViewById(R.id.txtRole)).getText().toString());
    }

    /**
     * Clicks the profile's register button and settles, so the toast and the screen's finishing
     * are in place before the caller asserts.
     */
    private static void register(Activity profile) {
        profile.findViewById(R.id.fabRegister).performClick();
        AppHost.settle();
    }
}
