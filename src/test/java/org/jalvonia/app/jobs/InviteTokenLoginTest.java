/*
 * Checks login by invite token: a shop with a new user is created on the server, the token is read
 * from the mail sent to that user, and the login screen's invite dialog is opened. Four
 * submissions each break one rule and must show their own toast without opening any screen; the
 * fifth, all valid, must open the main screen. submit() fills the three fields of that same dialog
 * and presses its login button, so the dialog has to stay open after each refusal.
 */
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

import static org.junit.Assert.assertTrue;

/**
 * A3: log in with an invite token and set a password: a short password, a confirmation that does
 * not match, no token and a wrong token each show their message; then the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteTokenLoginTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void inviteTokenSetsThePasswordAndLogsIn() throws Exception {
        // nanoTime makes the address unique, so repeated runs against the same server each create
        // a new user.
        String email = "invited" + System.nanoTime() + "@shop.test";
        ShopFloor.call("POST", "/api/Shop/CreateWithNewUser", "{\"name\":\"Invited shop\",\"businessAreaId\":1,"
                + "\"user\":{\"email\":\"" + email + "\"}}");
        String token = AppHost.mailed(email, "Token");
        FragmentActivity login = (FragmentActivity) AppHost.launch();
        login.findViewById(R.id.btnLoginByToken).performClick();
        AppHost.settle();
        // The tag must match the one the login screen uses when it shows the dialog, or the lookup
        // returns null.
        DialogFragment dialog = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("createShopWithNewUser");

        // Each case differs from a valid submission in one field only, so just the rule under test
        // can fail: a five-letter password, then mismatched passwords, then no token, then an
        // unknown token.
        submit(dialog, token, "short", "short");
        Backroom.assertToast(R.string.msgTheNewPasswordMustHaveAtLeastSixChars);
        submit(dialog, token, "secret1", "secret2");
        Backroom.assertToast(R.string.msgPasswordAndConfirmPasswordDontMatch);
        submit(dialog, "", "secret1", "secret1");
        Backroom.assertToast(R.string.msgPleaseEnterTheInviteToken);
        submit(dialog, "WRONG-TOKEN", "secret1", "secret1");
        Backroom.assertToast(R.string.msgTheInviteTokenIsInvalid);
        // follow() returning null shows that none of the four refused attempts started a new
        // activity.
        assertTrue(AppHost.follow() == null);

        // Only this valid submission may lead on, and follow() must now return the main screen.
        submit(dialog, token, "secret1", "secret1");
        assertTrue(AppHost.follow() instanceof MainActivity);
    }

    /** Types into the invite dialog and presses its login button. */
    static void submit(DialogFragment dialog, String token, String password, String confirmation) {
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtInviteToken)).setText(token);
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtPassword)).setText(password);
        ((EditText) dialog.getDialog().findViewById(R.id.eTxtConfirmPassword)).setText(confirmation);
        Backroom.press(dialog, AlertDialog.BUTTON_POSITIVE);
    }
}
