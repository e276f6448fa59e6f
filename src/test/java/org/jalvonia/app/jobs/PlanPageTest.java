/*
 * Checks the plan page on the Management tab against the shop's subscription record. The page
 * starts on the free package. A click on the small package without PlayStore.allowNextPurchase is
 * refused and changes nothing. The same click after allowing a purchase switches the repository's
 * subscription, the page title and the button state. The two clicks must run in this order,
 * because the allowance covers only the next purchase.
 */
package org.jalvonia.app.jobs;

import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.TextView;

import com.android.vending.billing.PlayStore;

import org.jalvonia.app.R;
import org.jalvonia.app.fragments.BillingFragment;
import org.jalvonia.app.fragments.ManagementFragment;
import org.jalvonia.app.host.AppHost;
import org.jalvonia.app.models.repositories.SubscriptionRepository;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * L2, L1: the plan page shows the shop's active subscription (task 5122), the free plan at first;
 * buying a package is refused by the store, and a purchase the store allows (only this test's own
 * call allows one) becomes the shop's subscription (task 5121).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanPageTest {
    @BeforeClass
    public static void standIns() throws Exception {
        AppHost.startStandIns();
    }

    @Test
    public void planPageShowsSubscriptionAndBuysOnlyWhatStoreSells() throws Exception {
        ShopFloor.owner();
        FragmentActivity main = ShopFloor.tab(4);
        ShopFloor.page(main, ManagementFragment.class, 9);
        BillingFragment plan = ShopFloor.find(main, BillingFragment.class);
        TextView title = (TextView) plan.getView().findViewById(R.id.txtPkgTitle);
        Button small = (Button) plan.getView().findViewById(R.id.btnSmall);
        // The repository and the page title must agree on the starting package before any purchase
        // is tried.
        assertEquals("package_free", SubscriptionRepository.getCurrentSubscription().getSku());
        assertEquals(main.getString(R.string.youAreUsingFreePackage), title.getText().toString());
        assertTrue(small.isEnabled());

        // No purchase has been allowed yet, so this click must fail with the refusal toast and
        // leave the package unchanged.
        small.performClick();
        // Settling lets the purchase attempt finish before the toast and the package are read.
        AppHost.settle();
        assertEquals("The purchase was not completed.", ShadowToast.getTextOfLatestToast());
        assertEquals("package_free", SubscriptionRepository.getCurrentSubscription().getSku());

        PlayStore.allowNextPurchase();
        small.performClick();
        AppHost.settle();
        // Only after the allowed purchase does the repository report the small package.
        assertEquals("package_small", SubscriptionRepository.getCurrentSubscription().getSku());
        assertEquals(main.getString(R.string.youAreUsingSmallPackage), title.getText().toString());
        // The button for the package the shop now holds is disabled, so the same package cannot be
        // bought twice.
        assertFalse(small.isEnabled());
    }
}
