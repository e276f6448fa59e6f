package org.jalvonia.app.jobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.activities.MyProfileActivity;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.utilities.PrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A6: edit my profile from My profile (Management tab): the new name, phone and sex are saved and
 * shown; once the session has ended on the server, a save leads back to the login form.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void editedProfileIsSavedAndShown() throws Exception {
        FragmentActivity profile = myProfile();
        profile.findViewById(R.id.btnEditProfile).performClick();
        AppHost.settle();
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("editProfile");
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtName)).setText("Olivia Owner");
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtPhone)).setText("555-0100");
        dialog.getDialog().findViewById(R.id.btnSex).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.miFemale, 0);
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The user leaves the app before the server answers, and comes back
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(profile), "controller");
        screen.pause().stop().saveInstanceState(new Bundle());
        AppHost.settle();
        screen.restart().resume();
        AppHost.settle();

        Backroom.assertToast(R.string.msgUpdateProfileSucceeded);
        assertFalse(Backroom.shown(dialog.getDialog()));
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("editProfile"));
        assertEquals("Olivia Owner", ((TextView) profile.findViewById(R.id.txtName)).getText().toString());
        assertEquals("555-0100", ((TextView) profile.findViewById(R.id.txtPhone)).getText().toString());
        assertEquals("Female", ((TextView) profile.findViewById(R.id.txtSex)).getText().toString());

        // The session then ends on the server (its token logged out there), which refuses the next
        // save with 401: back to the login form
        HttpURLConnection logout = (HttpURLConnection) new URL(System.getProperty("app.backend")
                + "/api/User/Logout").openConnection();
        logout.setRequestMethod("POST");
        logout.setRequestProperty("X-Authorization", PrefUtils.getToken());
        assertEquals(200, logout.getResponseCode());
        profile.findViewById(R.id.btnEditProfile).performClick();
        AppHost.settle();
        Backroom.press((DialogFragment) profile.getSupportFragmentManager().findFragmentByTag("editProfile"),
                AlertDialog.BUTTON_POSITIVE);
        Backroom.assertToast(R.string.msgTheSessionIsExpired);
        assertTrue(AppHost.follow() instanceof LoginActivity);
    }

    /** A new owner's My profile, opened from the Management tab's page menu. */
    static FragmentActivity myProfile() throws Exception {
        FragmentActivity main = (FragmentActivity) AppHost.ownerSession();
        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(4);
        AppHost.settle();
        ShopFloor.page(main, ManagementFragment.class, 4);
        Activity profile = AppHost.follow();
        assertTrue(profile instanceof MyProfileActivity);
        return (FragmentActivity) profile;
    }
}
