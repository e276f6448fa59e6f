/*
 * Checks logout from the profile screen: EditProfileTest.myProfile reaches that screen logged in,
 * and the test waits for MQTT to connect so there is a live connection for logout to close. After
 * the logout click the login screen must open, the online flag must be off and the MQTT connection
 * must be gone.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.mqtt.ConnectionSingleton;
import org.jalvonia.app.utilities.Singleton;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A8: log out from My profile: back to the login form, MQTT offline.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void logoutReturnsToLoginOffline() throws Exception {
        FragmentActivity profile = EditProfileTest.myProfile();
        // Without this wait the null connection check below could pass only because the connection
        // never started.
        AppHost.await(() -> ConnectionSingleton.getInstance().connection.isConnected(), "MQTT to connect");

        profile.findViewById(R.id.btnLogout).performClick();
        AppHost.settle();
        assertTrue(AppHost.follow() instanceof LoginActivity);
        assertFalse(Singleton.getInstance().online);
        // The connection object itself must be dropped, not just disconnected.
        assertNull(ConnectionSingleton.getInstance().connection);
    }
}
