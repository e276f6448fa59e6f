/*
 * Shows and hides the indicator through EventBusUtils' static calls. It idles the main looper
 * after each call so the posted event reaches the screen. The dialog checked is the latest one
 * Robolectric has recorded.
 */
package org.jalvonia.app.activities;

import android.os.Looper;

import org.jalvonia.app.utilities.EventBusUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The progress dialog a screen shows while a task runs goes when the task ends, even if the screen
 * was paused meanwhile.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityIndicatorTest {
    @Test
    public void indicatorGoesWhenItsTaskEndsWhileTheScreenIsPaused() {
        ActivityController<ImportSheetEditActivity> screen = Robolectric.buildActivity(ImportSheetEditActivity.class)
                .setup();
        EventBusUtils.showActivityIndicator();
        // Idling delivers the posted show event before the assertion reads the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The hide event arrives while the screen is paused. Resuming afterwards checks that the
        // dialog does not come back.
        screen.pause();
        EventBusUtils.hideActivityIndicator();
        shadowOf(Looper.getMainLooper()).idle();
        screen.resume();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
