package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Task 1025: the NGO approved models come back to the app's subscribers.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovedModelsTaskTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void approvedModelsArrive() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Pen", "12", false);
        ShopFloor.product("Ink", "3", false);
        ShopFloor.tab(0);
        // Listening starts before the request, so the finished event is not missed.
        Heard heard = Heard.listen();

        SyncUtils.getInstance().requestTaskSync(1025, null);
        // Settles so the queued sync runs and posts its event before it is read.
        AppHost.settle();
        Events.GetApprovedModelsFinishedEvent done = heard.last(Events.GetApprovedModelsFinishedEvent.class);
        assertTrue(done.success);
        assertEquals(2, done.data.size());
    }
}
