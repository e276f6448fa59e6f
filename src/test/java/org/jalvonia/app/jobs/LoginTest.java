/*
 * Checks e-mail and password login: a new owner is created, the login screen is launched and three
 * bad submissions each expect their toast without opening another screen. The valid one must open
 * the main screen with all five tabs and then bring the MQTT connection up. submit() types into
 * both fields, clicks login and settles, so each toast check sees the finished attempt.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A2: log in with e-mail and password: empty fields, a malformed e-mail and a wrong password each
 * show their message; then the main screen with the owner's tabs, online over MQTT.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void loginRefusesBadInputThenShowsTheMainScreen() throws Exception {
        // newOwner returns the e-mail of the account it created, with the password given here.
        String email = AppHost.newOwner("login", "secret1");
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);

        submit(login, "", "secret1");
        Backroom.assertToast(R.string.msgPleaseEnterEmailAndPassword);
        // The address is not empty but has no at sign, so it fails the format check rather than
        // the empty-field check.
        submit(login, "login.shop.test", "secret1");
        Backroom.assertToast(R.string.msgYourEmailAddressIsInvalid);
        // A well-formed address with the wrong password reaches the server and is refused there.
        submit(login, email, "wrong-password");
        Backroom.assertToast(R.string.msgEmailOrPasswordIsInvalided);
        // No new activity was started by any of the three refused attempts.
        assertTrue(AppHost.follow() == null);

        submit(login, email, "secret1");
        Activity main = AppHost.follow();
        assertTrue(main instanceof MainActivity);
        // the owner is the shop's admin, who gets every tab
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vpPages)).getAdapter().getCount());
        // MQTT connects in the background after login, so the test polls until the connection
        // reports connected.
        AppHost.await(() -> ConnectionSingleton.getInstance().connection.isConnected(), "MQTT to connect");
    }

    private static void submit(Activity login, String email, String password) {
        ((EditText) login.findViewById(R.id.eTxtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.eTxtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        // Settling lets the login request and any screen change finish before the caller checks
        // the toast.
        AppHost.settle();
    }
}
