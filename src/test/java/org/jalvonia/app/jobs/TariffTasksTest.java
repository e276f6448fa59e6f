/*
 * Runs the tariff sync tasks in sequence against two products, Pen at 12 and Ink at 3, each
 * through task(). Results come from the finished events that Heard collects and from the local DAO
 * tables. The order matters: the draft is saved before it is read, changed and applied. The later
 * checks count the tariffs and price links left by all the earlier steps.
 */
package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.EasyTariff;
import org.jalvonia.app.models.dao.EditionDao;
import org.jalvonia.app.models.dao.PriceDetail;
import org.jalvonia.app.models.dao.Tariff;
import org.jalvonia.app.syncs.SyncUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Tasks 1537 to 1544: a draft tariff saved (1540), read back (1539), changed (1541) and applied
 * (1543); the current prices (1538); a new tariff applied at once (1542); the recent tariffs
 * (1537); and an easy tariff, a product made with its price (1544).
 */
@RunWith(RobolectricTestRunner.class)
public class TariffTasksTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void tariffsDraftedAppliedAndListed() throws Exception {
        ShopFloor.owner();
        long pen = ShopFloor.product("Pen", "12", false);
        long ink = ShopFloor.product("Ink", "3", false);
        ShopFloor.tab(0);
        Heard heard = Heard.listen();

        task(1540, new PriceDetail[] {price(pen, 15)});
        heard.last(Events.SaveTariffAsDraftFinishedEvent.class);
        task(1539, null);
        assertEquals(1, heard.last(Events.GetDraftPriceDetailFinishedEvent.class).data.size());
        task(1541, new PriceDetail[] {price(pen, 16), price(ink, 4)});
        heard.last(Events.UpdateDraftTariffFinishedEvent.class);

        // Applying the draft takes an empty array, so the expected prices 16 and 4 come from the
        // draft updated by 1541, not from this payload.
        task(1543, new PriceDetail[0]);
        heard.last(Events.ApplyDraftTariffFinishedEvent.class);
        assertEquals(16, sellingPrice(pen));
        assertEquals(4, sellingPrice(ink));
        task(1538, null);
        assertEquals(2, heard.last(Events.GetCurrentPriceDetailFinishedEvent.class).data.size());

        task(1542, new PriceDetail[] {price(pen, 20)});
        heard.last(Events.ApplyNewTariffFinishedEvent.class);
        assertEquals(20, sellingPrice(pen));
        assertEquals(4, sellingPrice(ink));

        // By now two tariffs exist, the applied draft and the new one, and at most one may be
        // active. The three price links are Pen and Ink from the draft plus Pen from the new
        // tariff.
        task(1537, 5);
        List<Tariff> tariffs = DaoUtils.getDaoSession().getTariffDao().loadAll();
        assertEquals(2, tariffs.size());
        assertFalse(tariffs.get(0).getIsActive() && tariffs.get(1).getIsActive());
        assertEquals(3, DaoUtils.getDaoSession().getTariffPriceDetailLinkDao().loadAll().size());

        EasyTariff easy = new EasyTariff();
        easy.setEditionName("Eraser");
        easy.setSellingPrice(new BigDecimal(2));
        task(1544, easy);
        Events.CreateEasyTariffFinishedEvent made = heard.last(Events.CreateEasyTariffFinishedEvent.class);
        assertTrue(made.success);
        long eraser = DaoUtils.getDaoSession().getEditionDao().queryBuilder()
                .where(EditionDao.Properties.Name.eq("Eraser")).unique().getEditionId();
        assertEquals(eraser, (long) made.data.getEditionId());
        assertEquals(2, sellingPrice(eraser));
    }

    /**
     * Settling after each request lets the task and its finished event complete before the caller
     * reads them.
     */
    private static void task(int id, Object payload) {
        SyncUtils.getInstance().requestTaskSync(id, payload);
        AppHost.settle();
    }

    private static PriceDetail price(long editionId, int sellingPrice) {
        // Puts the same value in both BigDecimal fields for one edition and leaves the other
        // fields null.
        return new PriceDetail(null, new BigDecimal(sellingPrice), new BigDecimal(sellingPrice), null, editionId);
    }

    /**
     * Reads the price that took effect through the edition detail's active price detail. intValue
     * drops any fraction, and the whole-number prices used here have none.
     */
    private static int sellingPrice(long editionId) {
        return DaoUtils.getDaoSession().getEditionDetailDao().load(editionId).getActivePriceDetail().getSellingPrice()
                .intValue();
    }
}
