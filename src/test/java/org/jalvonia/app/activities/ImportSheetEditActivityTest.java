/*
 * Both tests seed the DaoUtils session with sheet 1 and saved items 7 and 8. They open
 * ImportSheetEditActivity on that sheet through the importSheetId extra and remove item 8 by
 * posting a context-menu event. They then call the private buildImportSheetDetail by reflection to
 * get the item list that save would send.
 */
package org.jalvonia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.models.dao.ImportSheet;
import org.jalvonia.app.models.dao.ImportSheetDetail;
import org.jalvonia.app.models.dao.ImportSheetItem;
import org.jalvonia.app.utilities.EventBusUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Serial splitting of the sheet sent on save: a new item's "A/B/C" becomes one item per serial, a
 * saved item's serial stays whole, and a removed saved item goes along with its id negated.
 */
@RunWith(RobolectricTestRunner.class)
public class ImportSheetEditActivityTest {
    @Test
    public void splitsNewSerialsOnlyAndSendsRemovedItems() throws Exception {
        DaoUtils.getDaoSession().getImportSheetDao().insert(new ImportSheet(1L, "IMP1", null, null, null, null, null,
                null, null, null));
        for (long id = 7; id <= 8; id++) {
            // Saved item 7 carries a slashed serial, which must come back whole. The assertions
            // read edition 3 from these rows.
            DaoUtils.getDaoSession().getImportSheetItemDao().insert(new ImportSheetItem(id, 1L, 3L, id, id == 7 ? "X/Y"
                    : "Z", 1, 1L, null, null, null));
        }
        ImportSheetEditActivity sheet = Robolectric.buildActivity(ImportSheetEditActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), ImportSheetEditActivity.class).putExtra("importSheetId", 1L))
                .setup().get();
        // Posting this context-menu event removes saved item 8, as the -8 entry expected below
        // shows.
        EventBusUtils.post(new Events.ContextMenuItemSelectedEvent(7, 5, 1));
        // The add button appends a new, unsaved item. After idling, it sits one row past the
        // header views, below item 7, the only saved item left.
        sheet.findViewById(R.id.fabAddItem).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // buildImportSheetDetail is private, so it is called by reflection. Without setAccessible,
        // invoke would throw IllegalAccessException.
        Method build = ImportSheetEditActivity.class.getDeclaredMethod("buildImportSheetDetail");
        build.setAccessible(true);
        ListView list = (ListView) sheet.findViewById(R.id.lvImportSheetItems);
        ImportSheetItem added = (ImportSheetItem) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
        // The assertion expects these values in the sent list, so the row object is the one the
        // screen builds from.
        added.setEditionId(3L);
        added.setSerial("A/B/C");

        List<ImportSheetItem> sent = ((ImportSheetDetail) build.invoke(sheet)).getImportSheetItems();

        List<String> serials = new ArrayList<>();
        for (ImportSheetItem item : sent) {
            serials.add(item.getImportSheetItemId() + ":" + item.getEditionId() + ":" + item.getSerial());
        }
        // Rows 1 to 3 are the pieces of "A/B/C", whose order the test does not fix. Only that
        // slice is sorted, and subList writes the sort through to serials.
        serials.subList(1, 4).sort(null);
        // Item 7 is kept with its serial whole. The new pieces follow with id 0, one per serial.
        // Removed item 8 comes last with id -8.
        assertEquals(Arrays.asList("7:3:X/Y", "0:3:A", "0:3:B", "0:3:C", "-8:3:Z"), serials);
    }

    /** After the system has killed the screen and brings it back from its saved state. */
    @Test
    public void removedItemIsStillSentAfterRecreation() throws Exception {
        DaoUtils.getDaoSession().getImportSheetDao().insert(new ImportSheet(1L, "IMP1", null, null, null, null, null,
                null, null, null));
        for (long id = 7; id <= 8; id++) {
            DaoUtils.getDaoSession().getImportSheetItemDao().insert(new ImportSheetItem(id, 1L, 3L, id, "S" + id, 1,
                    1L, null, null, null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImportSheetEditActivity.class)
                .putExtra("importSheetId", 1L);
        ActivityController<ImportSheetEditActivity> sheet = Robolectric.buildActivity(ImportSheetEditActivity.class,
                intent).setup();
        EventBusUtils.post(new Events.ContextMenuItemSelectedEvent(7, 5, 1));
        Bundle state = new Bundle();
        // Runs the lifecycle down to destroy and saves state in between, as when the system kills
        // the screen.
        sheet.pause().saveInstanceState(state).stop().destroy();
        // The bundle goes through a parcel and back, so every value must survive real
        // serialisation rather than stay in the bundle as a live object. setDataPosition(0)
        // rewinds the parcel for the read.
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // setup with the restored bundle passes it as the saved instance state, so the new screen
        // must rebuild the removal from it.
        ImportSheetEditActivity again = Robolectric.buildActivity(ImportSheetEditActivity.class, intent)
                .setup(parcel.readBundle(getClass().getClassLoader())).get();
        Method build = ImportSheetEditActivity.class.getDeclaredMethod("buildImportSheetDetail");
        build.setAccessible(true);

        List<ImportSheetItem> sent = ((ImportSheetDetail) build.invoke(again)).getImportSheetItems();

        // Nothing new was added, so only kept item 7 and removed item 8 are sent.
        assertEquals(2, sent.size());
        assertEquals(-8L, sent.get(1).getImportSheetItemId().longValue());
    }
}
