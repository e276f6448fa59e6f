package org.jalvonia.app.activities;

import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import org.jalvonia.app.R;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.Singleton;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's tabs (0 sales, 1 payment, 2 inventory, 3 notifications, 4 management) by the
 * user's roles in the shop, and a salesman's payment tab, which goes once cashier and salesman are
 * separate.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPagesTest {
    @Test
    public void tabsFollowTheRolesAndTheSeparateCashierSetting() {
        assertArrayEquals(new long[] {0, 1, 2, 3, 4}, tabs(show("manager")));
        assertArrayEquals(new long[] {1, 3, 4}, tabs(show("cashier")));
        assertArrayEquals(new long[] {2, 3, 4}, tabs(show("storekeeper")));

        MainActivity salesman = show("sales");
        assertArrayEquals(new long[] {0, 1, 3, 4}, tabs(salesman));
        ConfigurationUtils.setSeparateCashierAndSalesman(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new long[] {0, 3, 4}, tabs(salesman));
    }

    private static MainActivity show(String... roles) {
        Singleton.getInstance().setRoles(Arrays.asList(roles));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The type codes of the tabs the pager offers, in order. */
    private static long[] tabs(MainActivity main) {
        PagerAdapter adapter = ((ViewPager) main.findViewById(R.id.vpPages)).getAdapter();
        long[] types = new long[adapter.getCount()];
        for (int i = 0; i < types.length; i++) {
            types[i] = ((FragmentPagerAdapter) adapter).getItemId(i);
        }
        return types;
    }
}
