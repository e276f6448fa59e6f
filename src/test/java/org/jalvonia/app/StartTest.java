/*
 * Drives the app end to end through AppHost. The class setup starts the local backend and broker
 * once. The test then registers an owner, launches from the launcher, fills and submits the login
 * form, and lets settle and follow carry the app to the screen it opens next.
 */
package org.jalvonia.app;

import android.app.Activity;
import android.widget.EditText;

import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start: a fresh install reaches the login screen, and a login against the backend stand-in
 * reaches the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void freshInstallShowsLoginThenLoginShowsMainScreen() throws Exception {
        // newOwner returns an address made unique with nanoTime, so repeated runs on the same
        // backend data do not collide. The password typed below must match this one.
        String email = AppHost.newOwner("start", "secret1");
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.eTxtUsername)).setText(email);
        ((EditText) login.findViewById(R.id.eTxtPassword)).setText("secret1");
        login.findViewById(R.id.btnLogin).performClick();
        // The click starts a server call; settle waits until no call or sync is running, so the
        // next activity is queued before follow opens it.
        AppHost.settle();
        assertTrue(AppHost.follow() instanceof MainActivity);
    }
}
