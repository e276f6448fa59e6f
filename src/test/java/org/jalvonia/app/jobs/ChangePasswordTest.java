/*
 * Robolectric scenario test of the change-password dialog opened from My profile. The shared
 * change helper fills the three fields and presses OK. Each validation message is shown in turn,
 * each check filling one more field. A wrong old password must leave the dialog open without a
 * toast. A correct change, tapped twice, must succeed once, close the dialog and make only the new
 * password log in.
 */
package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import org.jalvonia.app.R;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A7: change password from My profile: empty fields, a short or unconfirmed new password each show
 * their message, a wrong old password is refused; then the new password is the one that logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        // Reuses EditProfileTest's setup to reach the profile screen; the rest of the test treats
        // "secret1" as the current password.
        FragmentActivity profile = EditProfileTest.myProfile();
        profile.findViewById(R.id.btnChangePassword).performClick();
        AppHost.settle();
        // The dialog is found by the fragment tag "changePassword", so that tag must match the one
        // the screen uses.
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager()
                .findFragmentByTag("changePassword");

        // The checks run in a fixed order: old password, new password, confirmation, length, then
        // match. Each call fills just enough fields to trip the next check.
        change(dialog, "", "", "");
        Backroom.assertToast(R.string.msgPleaseEnterOldPassword);
        change(dialog, "secret1", "", "");
        Backroom.assertToast(R.string.msgPleaseEnterNewPassword);
        change(dialog, "secret1", "secret2", "");
        Backroom.assertToast(R.string.msgPleaseEnterConfirmPassword);
        // "short" has five characters, one below the six-character minimum.
        change(dialog, "secret1", "short", "short");
        Backroom.assertToast(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
        change(dialog, "secret1", "secret2", "secret3");
        Backroom.assertToast(R.string.msgPasswordAndConfirmPasswordDontMatch);
        // Clearing the toasts makes the zero count below prove that a wrong old password is
        // refused silently.
        ShadowToast.reset();
        change(dialog, "not-my-password", "secret2", "secret2");
        assertEquals(0, ShadowToast.shownToastCount());
        // The refused change must keep the dialog up so the user can retry.
        assertTrue(Backroom.shown(dialog.getDialog()));

        // OK tapped again while the change is on its way sends it once: a second one would be refused
        Heard heard = Heard.listen();
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtOldPassword)).setText("secret1");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Two quick OK taps then settle: the success event and toast must come from one change,
        // since a second request with the old password would be refused.
        AppHost.settle();
        assertTrue(heard.last(Events.ChangePasswordFinishedEvent.class).success);
        Backroom.assertToast(R.string.msgChangePasswordSucceeded);
        // On success the dialog is dismissed.
        assertFalse(Backroom.shown(dialog.getDialog()));
        String email = ((TextView) profile.findViewById(R.id.txtEmail)).getText().toString();
        // The email shown on the profile is the login name; the new password must log in and the
        // old one must no longer do so.
        assertTrue(logsIn(email, "secret2"));
        assertFalse(logsIn(email, "secret1"));
    }

    /** Whether the stand-in accepts that password. */
    private static boolean logsIn(String email, String password) throws Exception {
        // ShopFloor.call signals a refused request by throwing AssertionError, which is turned
        // into false here.
        try {
            ShopFloor.call("POST", "/api/User/Login", "{\"username\":\"" + email + "\",\"password\":\""
                    + password + "\"}");
            return true;
        } catch (AssertionError refused) {
            return false;
        }
    }

    /**
     * Fills the old, new and retyped fields, replacing what an earlier call left in them, then
     * presses OK through Backroom.
     */
    private static void change(DialogFragment dialog, String old, String fresh, String retyped) {
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtOldPassword)).setText(old);
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtNewPassword)).setText(fresh);
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtRetypeNewPassword)).setText(retyped);
        Backroom.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
