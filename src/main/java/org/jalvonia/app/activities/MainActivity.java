package org.jalvonia.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.vending.billing.PlayStore;
import com.getbase.floatingactionbutton.FloatingActionButton;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.jalvonia.app.R;
import org.jalvonia.app.billing.IabException;
import org.jalvonia.app.billing.Purchase;
import org.jalvonia.app.fragments.SettingsFragment;
import org.jalvonia.app.listeners.Events;
import org.jalvonia.app.models.dao.ShopConfiguration;
import org.jalvonia.app.models.support.MarketOrder;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.Constants;
import org.jalvonia.app.utilities.EventBusUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.utilities.Singleton;
import org.jalvonia.app.utilities.ToastUtils;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.viewadapters.MBFragmentPagerAdapter;

/**
 * Main screen. Pages through the tabs that the current roles and shop configuration allow. While
 * the shop is not configured it shows the first-time settings instead, and it returns to login
 * when the session ends.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private MBFragmentPagerAdapter pagerAdapter;
    private View settingsContainer;
    private FloatingActionButton doneButton;
    /**
     * The type codes the pager shows, in page order.
     */
    private int[] pageTypes = new int[0];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. Registration also lets the base handlers show the
        // toasts, progress and errors that the tab pages post.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_main);
        viewPager = (ViewPager) findViewById(R.id.vpPages);
        settingsContainer = findViewById(R.id.flFirstTimeSettings);
        doneButton = (FloatingActionButton) findViewById(R.id.fabDone);
        doneButton.setOnClickListener(this);

        pagerAdapter = new MBFragmentPagerAdapter(fragmentManager);
        updatePages();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Opening the notifications page marks the unread ones as read, which clears the
                // badge on the other pages.
                if (pageTypes[position] == 3) {
                    // 3330: mark notifications as read task
                    SyncUtils.getInstance().requestTaskSync(3330, null);
                }
            }
        });
        updateFirstTimeSettings();
        // The whole provider is brought up to date with the server's table tracking, so the
        // shop's existing products, stock and orders are there when the tabs open.
        SyncUtils.getInstance().requestSync(null);

        // Read on first creation only, so a restored screen keeps the page it showed.
        if (savedInstanceState == null && getIntent().getBooleanExtra("fromNotification", false)) {
            showNotificationsPage();
        }
    }

    @Override
    protected void onDestroy() {
        EventBusUtils.unregister(this);
        super.onDestroy();
    }

    public final void showNotificationsPage() {
        for (int i = 0; i < pageTypes.length; i++) {
            if (pageTypes[i] == 3) {
                viewPager.setCurrentItem(i);
                break;
            }
        }
    }

    /**
     * Sends the settings chosen on the first-time page. The answer comes back through Singleton,
     * which stores the configuration and with it the isConfigured flag.
     */
    @Override
    public void onClick(View v) {
        ShopConfiguration config = ConfigurationUtils.getShopConfiguration();
        // 4356: update shop configuration task
        SyncUtils.getInstance().requestTaskSync(4356, config.getValue());
    }

    /**
     * The adapter is told only when the page list really changes.
     */
    private void updatePages() {
        int[] types = getPageTypes();
        if (!Arrays.equals(types, pageTypes)) {
            pageTypes = types;
            pagerAdapter.setFragmentTypes(types);
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Admin and manager get every page. Any other role adds its own page, with notifications and
     * management: sales the sales page, cashier the payment page, storekeeper the inventory page.
     * Where cashier and salesman are not separate, sales staff also take payments.
     */
    private int[] getPageTypes() {
        List<String> roles = Singleton.getInstance().getRoles();
        if (roles.contains("admin") || roles.contains("manager")) {
            return Constants.PagesByRoles.ALL_PAGES;
        }

        // A sorted set keeps the pages in type order and drops the shared pages' repeats.
        TreeSet<Integer> types = new TreeSet<>();
        if (roles.contains("sales")) {
            addPageTypes(types, Constants.PagesByRoles.SALES_PAGES);
            if (!ConfigurationUtils.isSeparateCashierAndSalesman()) {
                addPageTypes(types, Constants.PagesByRoles.CASHIER_PAGES);
            }
        }
        if (roles.contains("cashier")) {
            addPageTypes(types, Constants.PagesByRoles.CASHIER_PAGES);
        }
        if (roles.contains("storekeeper")) {
            addPageTypes(types, Constants.PagesByRoles.STOREKEEPER_PAGES);
        }

        int[] result = new int[types.size()];
        int i = 0;
        for (Integer type : types) {
            result[i++] = type;
        }
        return result;
    }

    private static void addPageTypes(TreeSet<Integer> types, int[] pages) {
        for (int page : pages) {
            types.add(page);
        }
    }

    /**
     * While the shop is not configured, the settings page in first-time mode covers the tabs.
     * State loss is allowed because a configuration change can arrive while the screen is stopped.
     */
    private void updateFirstTimeSettings() {
        boolean configured = ConfigurationUtils.isConfigured();
        Fragment settingsFragment = fragmentManager.findFragmentByTag("firstTimeSettings");

        if (!configured && settingsFragment == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.flFirstTimeSettings, SettingsFragment.newInstance(), "firstTimeSettings")
                    .commitAllowingStateLoss();
        } else if (configured && settingsFragment != null) {
            fragmentManager.beginTransaction().remove(settingsFragment).commitAllowingStateLoss();
        }

        settingsContainer.setVisibility(configured ? View.GONE : View.VISIBLE);
        doneButton.setVisibility(configured ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(configured ? View.VISIBLE : View.GONE);
    }

    //region Event handlers
    public void onEventMainThread(Events.ConfigurationChangedEvent event) {
        updatePages();
        updateFirstTimeSettings();
    }

    /**
     * Posted after a log out and when the server reports the session as expired. The token is
     * dropped so the login screen does not resume the session.
     */
    public void onEventMainThread(Events.LogoutFinishedEvent event) {
        if (event.success) {
            Singleton.getInstance().setOnline(false);
            PrefUtils.setToken("");
            Intent intent = new Intent(this, LoginActivity.class);
            // Clears the task, so no screen of the ended session stays behind the login screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Posted when the plan page opens. Each purchase the store holds for this app goes to the
     * server, which checks it, and then the active subscription is fetched.
     */
    public void onEventMainThread(Events.GetPurchaseInventoryEvent event) {
        for (String purchaseData : PlayStore.getPurchases(getPackageName())) {
            // 5121: create market order task
            SyncUtils.getInstance().requestTaskSync(5121, new MarketOrder(Utils.fromJson(purchaseData, Purchase.class)));
        }
        // 5122: get active subscription task
        SyncUtils.getInstance().requestTaskSync(5122, null);
    }

    /**
     * Only a purchase that the store returns goes to the server. Otherwise the user sees why.
     */
    public void onEventMainThread(Events.ExecutePurchaseEvent event) {
        try {
            // 5121: create market order task
            SyncUtils.getInstance().requestTaskSync(5121, new MarketOrder(buy(event.data)));
        } catch (IabException e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    /**
     * The store answers with the purchase's data, or with null when nothing was bought.
     */
    private Purchase buy(String sku) throws IabException {
        String purchaseData = PlayStore.buy(getPackageName(), sku);
        if (purchaseData == null) {
            // 1 is the store's response code for a purchase the user did not complete.
            throw new IabException(1, "The purchase was not completed.");
        }
        return Utils.fromJson(purchaseData, Purchase.class);
    }
    //endregion
}
