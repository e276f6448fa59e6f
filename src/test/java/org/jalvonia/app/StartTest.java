package org.jalvonia.app;

import org.jalvonia.app.activities.LoginActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/**
 * The start: a fresh install reaches the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void freshInstallShowsLogin() {
        assertTrue(AppHost.launch() instanceof LoginActivity);
    }
}
