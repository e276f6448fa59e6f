package org.jalvonia.app.jobs;

import android.app.AlertDialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A5: reset a forgotten password: a malformed e-mail and an unknown one each show their message;
 * then the new password is mailed and logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void resetMailsANewPasswordThatLogsIn() throws Exception {
        // newOwner returns the generated e-mail, used both as the reset target and as the login
        // user name.
        String email = AppHost.newOwner("forgetful", "secret1");
        FragmentActivity login = (FragmentActivity) AppHost.launch();
        login.findViewById(R.id.btnResetPassword).performClick();
        AppHost.settle();
        // The dialog is looked up by tag, so this string must match the tag the login screen shows
        // it under.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("resetPasswordDialog");

        send(dialog, "forgetful.shop.test");
        Backroom.assertToast(R.string.msgYourEmailAddressIsInvalid);
        send(dialog, "nobody" + System.nanoTime() + "@shop.test");
        Backroom.assertToast(R.string.msgWeCannotSendTheNewPasswordToYourEmail);
        // After a refused address the dialog must still be up, so the user can correct the address
        // and send again.
        assertTrue(Backroom.shown(dialog.getDialog()));

        send(dialog, email);
        Backroom.assertToast(R.string.msgTheNewPasswordHasBeenSent);
        assertFalse(Backroom.shown(dialog.getDialog()));
        ((EditText) login.findViewById(R.id.eTxtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.eTxtPassword)).setText(AppHost.mailed(email, "Password"));
        login.findViewById(R.id.btnLogin).performClick();
        AppHost.settle();
        // follow returns the activity the login started; anything other than MainActivity means
        // the mailed password did not log in.
        assertTrue(AppHost.follow() instanceof MainActivity);
    }

    /**
     * Writes into the dialog's own e-mail field, not the login screen's, then presses the dialog's
     * OK through Backroom.
     */
    private static void send(DialogFragment dialog, String email) {
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtEmail)).setText(email);
        Backroom.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
