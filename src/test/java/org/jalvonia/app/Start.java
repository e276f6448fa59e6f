package org.jalvonia.app;

import android.app.Activity;

import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The app's start: `mvn -B test -Dtest=Start` starts the stand-ins, boots the app from its launcher
 * in Robolectric, prints the screen that shows and saves a screenshot of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void start() throws Exception {
        Activity activity = AppHost.launch();
        File png = AppHost.screenshot(activity, "start");
        System.out.println("Showing: " + activity.getClass().getSimpleName() + " (" + activity.getTitle() + ")");
        System.out.println("Screenshot: " + png);
    }
}
