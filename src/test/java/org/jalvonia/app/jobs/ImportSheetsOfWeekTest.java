/*
 * Checks that sync task 2051 fetches the import sheets of a given week and stores them. Stocking
 * the product makes one sheet now, and a direct server call adds a second sheet dated in an
 * earlier week. The task is then asked for the current week, so exactly one sheet, numbered
 * IMP000001, must be stored.
 */
package org.jalvonia.app.jobs;

import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.repositories.ImportSheetRepository;
import org.jalvonia.app.models.support.NestedTypes;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.Utils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/**
 * F6: the import sheets of one week (task 2051, no screen) are fetched and stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSheetsOfWeekTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void storesOnlyTheSheetsOfThatWeek() throws Exception {
        ShopFloor.owner();
        long cable = ShopFloor.product("Cable", "5", false);
        ShopFloor.stock(cable, 2);
        ShopFloor.call("POST", "/station/api/Import/CreateImportSheetWithItems", "{\"sheetDate\":\"2025-03-04 10:00:00\","
                + "\"importSheetItems\":[{\"editionId\":" + cable + ",\"quantity\":1}]}");
        AppHost.login(ShopFloor.email, ShopFloor.PASSWORD);
        // The week key is built with US week rules, so the app has to number weeks the same way or
        // the request names a different week.
        Calendar now = Calendar.getInstance(Locale.US);

        // The JSON fills the week pair with the week-year and the week number; getWeekYear, not
        // YEAR, keeps the right year for a week that spans the new year.
        SyncUtils.getInstance().requestTaskSync(2051, Utils.fromJson("{\"mWeek\":{\"mKey1\":" + now.getWeekYear()
                + ",\"mKey2\":" + now.get(Calendar.WEEK_OF_YEAR) + "}}", NestedTypes.WeekAndStaff.class));
        AppHost.settle();

        List<ImportSheet> sheets = ImportSheetRepository.getImportSheets(-1);
        assertEquals(1, sheets.size());
        // IMP000001 is the first sheet's number, so the sheet made by stocking is the one kept.
        assertEquals("IMP000001", sheets.get(0).getSheetNumber());
    }
}
