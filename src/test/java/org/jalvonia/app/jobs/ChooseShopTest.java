package org.jalvonia.app.jobs;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.MainActivity;
import org.jalvonia.app.activities.SelectShopActivity;
import org.jalvonia.app.fragments.ShopEditFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.EditionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B1: a user with two shops chooses one after login, then switches to the other from the business
 * info page, which a salesman may not edit: the old shop's local data is wiped and the tabs follow
 * the roles in the new shop.
 */
@RunWith(RobolectricTestRunner.class)
public class ChooseShopTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void chooseShopThenSwitchToTheOther() throws Exception {
        ShopFloor.owner();
        ShopFloor.product("Green tea", "2.50", false);
        String email = AppHost.newOwner("second", "secret1");
        ShopFloor.call("POST", "/station/api/Staff/Register", "{\"email\":\"" + email + "\",\"roles\":[\"sales\"]}");

        Activity select = AppHost.login(email, "secret1");
        assertTrue(select instanceof SelectShopActivity);
        Activity main = pick(select, "owner shop");
        // a salesman where cashier and salesman are not separate: sales, payment, notifications, management
        assertEquals(4, ((ViewPager) main.findViewById(R.id.vpPages)).getAdapter().getCount());
        assertEquals(1, EditionRepository.searchEditions("Green tea").size());

        ((ViewPager) main.findViewById(R.id.vpPages)).setCurrentItem(3);
        AppHost.settle();
        View info = ShopFloor.find((FragmentActivity) main, ShopEditFragment.class).getView();
        assertFalse(info.findViewById(R.id.fabEdit).isShown()); // B2: only the admin may edit the business info
        info.findViewById(R.id.llShop).performClick();
        main = pick(AppHost.follow(), "second shop");
        assertEquals(5, ((ViewPager) main.findViewById(R.id.vpPages)).getAdapter().getCount());
        assertEquals(0, EditionRepository.searchEditions("Green tea").size());
    }

    /** Clicks the shop with that name in the shop list; returns the main screen that follows. */
    private static Activity pick(Activity select, String name) {
        ListView shops = (ListView) select.findViewById(R.id.lvShops);
        ShopFloor.row(shops, Backroom.position(shops, name));
        Activity main = AppHost.follow();
        assertTrue(main instanceof MainActivity);
        return main;
    }
}
