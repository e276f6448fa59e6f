/*
 * Writes rows through the greenDAO session, clears the session and loads them back with loadDeep
 * or queryDeep, so each related object has to come from the SQL join. Ids are kept distinct
 * (edition 1, model 2, image 3, price 4, discount 5, warranty 6) so that a join on the wrong
 * column finds nothing. The last test also copies an import sheet detail twice and checks that its
 * item still reaches its edition item.
 */
package org.jalvonia.app.models.dao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Deep loads join each related row on its foreign key column, and the items of a copied import sheet
 * detail still resolve their relations.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLoadTest {
    private final DaoSession session = DaoUtils.getDaoSession();

    /** Edition 1 of model 2 with image 3 and a detail; ids differ so that a join on the wrong id misses. */
    private void edition() {
        session.getModelDao().insert(new Model(2L, null, "Z", "Zeta", null, null, null, null, null));
        session.getEditionImageDao().insert(new EditionImage(3L, 1L, "zeta.png", 0, null));
        session.getEditionDao().insert(new Edition(1L, 2L, "Z1", "Zeta Red", 3L, null));
        // The detail refers to price 4, discount 5 and warranty 6, rows that only the second test
        // inserts, and holds stock quantity 7.
        session.getEditionDetailDao().insert(new EditionDetail(1L, false, 4L, 7L, null, true, null, 5L, 6L, null, 0));
        // Clearing drops the cached entities, so the deep loads below must read everything from
        // the database.
        session.clear();
    }

    @Test
    public void editionJoinsItsModelImageAndDetail() {
        edition();
        Edition edition = session.getEditionDao().loadDeep(1L);

        assertEquals("Zeta", edition.getModel().getName());
        assertEquals("zeta.png", edition.getPrimaryImage().getImageUrl());
        assertEquals(7L, edition.getEditionDetail().getStockQuantity().longValue());
    }

    @Test
    public void editionDetailJoinsItsPriceDiscountAndWarranty() {
        edition();
        session.getPriceDetailDao().insert(new PriceDetail(4L, null, new BigDecimal("250"), null, 1L));
        session.getPriceDiscountDao().insert(new PriceDiscount(5L, "Sale", null, null));
        session.getWarrantyPolicyDao().insert(new WarrantyPolicy(6L, "One year", null, (short) 12));
        session.clear();
        EditionDetail detail = session.getEditionDetailDao().loadDeep(1L);

        assertEquals("250", detail.getActivePriceDetail().getSellingPrice().toPlainString());
        assertEquals("Sale", detail.getPriceDiscount().getTitle());
        assertEquals("One year", detail.getWarrantyPolicy().getTitle());
    }

    @Test
    public void accessoryLinkJoinsItsAccessoryEdition() {
        edition();
        session.getEditionDao().insert(new Edition(8L, 2L, "C", "Case", null, null));
        session.getAccessoryLinkDao().insert(new AccessoryLink(1L, 8L));
        session.clear();
        // T is greenDAO's alias for the accessory link table itself, and "1" is bound to the
        // placeholder.
        List<AccessoryLink> links = session.getAccessoryLinkDao().queryDeep("WHERE T.editionId=?", "1");

        assertEquals(1, links.size());
        assertEquals("Case", links.get(0).getEdition().getName());
        // The link's accessory id is 8, and the joined edition is the Case, not edition 1 that
        // owns the link.
        assertEquals(8L, links.get(0).getAccessoryEditionId().longValue());
    }

    @Test
    public void importSheetItemJoinsItsEditionAndItemAlsoInACopiedDetail() {
        edition();
        session.getEditionItemDao().insert(new EditionItem(9L, "InStock", "S-9", null, null, null, null, 1L, null, null));
        session.getImportSheetDao().insert(new ImportSheet(10L, "IS-10", null, null, null, null, null, null, null, null));
        session.getImportSheetItemDao().insert(new ImportSheetItem(11L, 10L, 1L, 9L, "S-9", 1, null, null, null, null));
        session.clear();
        ImportSheetItem item = session.getImportSheetItemDao().loadDeep(11L);

        assertEquals("Zeta Red", item.getEdition().getName());
        assertEquals("S-9", item.getEditionItem().getSerial());
        // The detail is built from the sheet loaded by id and then copied once more; the copy must
        // still resolve the item's edition item with serial S-9.
        ImportSheetDetail copy = new ImportSheetDetail(new ImportSheetDetail(session.getImportSheetDao().load(10L)));
        assertEquals("S-9", copy.getImportSheetItems().get(0).getEditionItem().getSerial());
    }
}
