/*
 * Logs a brand-new owner in and checks that first-time settings cover the pager until they are
 * done. The settings turn on inventory management and confirmed exports, and then the third tab
 * must hold the export-request list. The click helper finds a preference row by key and taps it,
 * failing if no row has that key.
 */
package org.jalvonia.app.jobs;

import android.preference.Preference;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.ExportRequestOrderListFragment;
import org.jalvonia.app.fragments.SettingsFragment;
import org.jalvonia.app.host.AppHost;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * M2: first-time settings of a shop not yet configured: they cover the tabs until done; inventory
 * management with confirmed exports then opens the Inventory tab on the export requests.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstTimeSettingsTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void firstTimeSettingsShapeTheTabs() throws Exception {
        // A newly created owner's shop is not configured yet, so the first-time settings are
        // shown.
        FragmentActivity main = (FragmentActivity) AppHost.login(AppHost.newOwner("first", "secret1"), "secret1");
        ViewPager pages = (ViewPager) main.findViewById(R.id.vpPages);
        assertTrue(main.findViewById(R.id.flFirstTimeSettings).isShown());
        assertFalse(pages.isShown());
        SettingsFragment settings = (SettingsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("firstTimeSettings");
        // Both preferences are clicked in this order before fabDone is pressed.
        click(settings, "inventoryManagement");
        click(settings, "requireConfirmingExport");
        main.findViewById(R.id.fabDone).performClick();
        AppHost.settle();

        assertTrue(pages.isShown());
        assertFalse(main.findViewById(R.id.flFirstTimeSettings).isShown());
        // Page index 2 is the inventory tab, which must now hold the export requests.
        pages.setCurrentItem(2);
        AppHost.settle();
        assertNotNull(ShopFloor.find(main, ExportRequestOrderListFragment.class));
    }

    /** Clicks the preference with that key in the settings list, as a tap on its row does. */
    static void click(SettingsFragment settings, String key) {
        ListView list = settings.getListView();
        // Rows are checked one at a time until a Preference with that key is found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not Preference items, or that have another key, are skipped.
            if (item instanceof Preference && key.equals(((Preference) item).getKey())) {
                // The row's own id is passed, as a real tap on the list would pass it.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                AppHost.settle();
                return;
            }
        }
        // An unknown key fails the test instead of quietly doing nothing.
        throw new AssertionError("no preference " + key);
    }
}
