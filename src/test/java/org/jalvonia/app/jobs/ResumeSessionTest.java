package org.jalvonia.app.jobs;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.utilities.PrefUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/**
 * A1: resume a stored session at start: a token the server refuses leaves the login form, a valid
 * one goes straight to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ResumeSessionTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void startResumesOnlyASessionTheServerAccepts() throws Exception {
        String email = AppHost.newOwner("resume", "secret1");
        // the session a login on this phone stored before (user id and token), as a login stores it
        JsonObject session = ShopFloor.call("POST", "/api/User/Login",
                "{\"username\":\"" + email + "\",\"password\":\"secret1\"}");
        String userId = session.getAsJsonObject("user").get("userId").getAsString();

        PrefUtils.saveUserSession(RuntimeEnvironment.getApplication(), userId, "expired-token");
        Activity login = AppHost.launch();
        assertTrue(login instanceof LoginActivity);
        assertTrue(AppHost.follow() == null);
        AppHost.close(login);

        PrefUtils.saveUserSession(RuntimeEnvironment.getApplication(), userId, session.get("token").getAsString());
        assertTrue(AppHost.launch() instanceof MainActivity);
    }
}
