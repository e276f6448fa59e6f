/*
 * Launches the app, then throws from a separate thread so that the uncaught-exception path runs,
 * and expects the next activity to be the send-log screen. Clicking its send button must start an
 * ACTION_SEND intent addressed to the support mailbox, whose stream extra points to a log file
 * that starts with the Android version line and names the login activity.
 */
package org.jalvonia.app.jobs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.SendLogActivity;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * N2: after the app crashes, the send-log screen writes the device log to a file and offers it to
 * support through a send intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SendErrorLogTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void crashOffersErrorLog() throws Exception {
        AppHost.launch();
        // A plain thread is used, not the test thread, so the exception reaches the default
        // uncaught handler instead of failing the test.
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        crashing.start();
        // join waits until the crash has been handled before follow looks for the activity it
        // started.
        crashing.join();
        Activity sendLog = AppHost.follow();
        // The failure message shows what was started instead.
        assertTrue(String.valueOf(sendLog), sendLog instanceof SendLogActivity);

        sendLog.findViewById(R.id.btnSendLog).performClick();
        // Robolectric records the intent instead of starting another app, so it is taken from the
        // application's queue of started activities.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertArrayEquals(new String[] {"support@mail.example"}, sent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The log is read back from the file path held in the stream URI.
        String log = new String(Files.readAllBytes(new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM))
                .getPath()).toPath()));
        assertTrue(log, log.startsWith("Android version: "));
        assertTrue(log, log.contains("LoginActivity"));
    }
}
