/*
 * Runs the sync tasks numbered 259, 258 and 260 directly on an edition that joins a model made
 * through the server. After each task it checks the finished event and the local store. The
 * inserted edition's id, found by name, is carried into the update and the delete, so the three
 * steps must run in this order.
 */
package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.Edition;
import org.jalvonia.app.models.dao.EditionDao;
import org.jalvonia.app.models.dao.EditionWithRelatedInfo;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Tasks 259, 258 and 260: an edition inserted into a model with its detail, updated, and deleted,
 * each stored here as the server answers.
 */
@RunWith(RobolectricTestRunner.class)
public class EditionTasksTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void editionInsertedUpdatedDeleted() throws Exception {
        ShopFloor.owner();
        // Only the modelId is kept from the answer; the edition inserted next joins this model.
        long model = ShopFloor.call("POST", "/station/api/Product/InsertProducts",
                "{\"edition\":{\"name\":\"Pen\",\"code\":\"P\"},\"sellingPrice\":12}").getAsJsonObject("model")
                .get("modelId").getAsLong();
        ShopFloor.tab(0);
        // Listening starts before any task runs, so each task's finished event can be read
        // afterwards.
        Heard heard = Heard.listen();

        SyncUtils.getInstance().requestTaskSync(259, Utils.fromJson("{\"edition\":{\"modelId\":" + model
                + ",\"name\":\"Pen blue\",\"code\":\"P-B\"}}", EditionWithRelatedInfo.class));
        AppHost.settle();
        assertTrue(heard.last(Events.InsertEditionFinishedEvent.class).success);
        // unique() returns the single match, so the name "Pen blue" must match only one local
        // edition.
        Edition blue = DaoUtils.getDaoSession().getEditionDao().queryBuilder()
                .where(EditionDao.Properties.Name.eq("Pen blue")).unique();
        assertEquals(model, (long) blue.getModelId());
        assertNotNull(blue.getEditionDetail());

        // The update names the edition by the id found above and keeps it in the same model.
        SyncUtils.getInstance().requestTaskSync(258, Utils.fromJson("{\"edition\":{\"editionId\":"
                + blue.getEditionId() + ",\"modelId\":" + model + ",\"name\":\"Pen navy\"}}",
                EditionWithRelatedInfo.class));
        AppHost.settle();
        assertTrue(heard.last(Events.UpdateEditionFinishedEvent.class).success);
        assertEquals("Pen navy", EditionRepository.getEditionById(blue.getEditionId()).getName());

        // The delete task takes only the edition id.
        SyncUtils.getInstance().requestTaskSync(260, blue.getEditionId());
        AppHost.settle();
        // Here the test only needs the event to arrive; the two null loads below check the result.
        heard.last(Events.DeleteEditionFinishedEvent.class);
        assertNull(EditionRepository.getEditionById(blue.getEditionId()));
        // The detail is loaded with the edition's id as its key, and it must be gone along with
        // the edition.
        assertNull(DaoUtils.getDaoSession().getEditionDetailDao().load(blue.getEditionId()));
    }
}
