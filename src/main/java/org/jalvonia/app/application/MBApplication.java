/*
 * Sets up app-wide state when the process starts and undoes part of it in onTerminate. onCreate
 * first creates the app tracker, then initializes the helper singletons and the cart, and only
 * then stores the static instance. It installs a crash handler that opens SendLogActivity before
 * passing control to the platform's handler. One ContentObserver is registered on every provider
 * URI and clears the whole DAO session cache on any change. A repeating alarm starts
 * WakeupGcmService about every two minutes. Analytics trackers are created lazily and cached per
 * TrackerName.
 */
package org.jalvonia.app.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Logger;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.jalvonia.app.R;
import org.jalvonia.app.activities.SendLogActivity;
import org.jalvonia.app.analytics.TrackerName;
import org.jalvonia.app.gcm.WakeupGcmService;
import org.jalvonia.app.models.dao.Cart;
import org.jalvonia.app.models.dao.DaoUtils;
import org.jalvonia.app.provider.contract.AccessoryLinkContract;
import org.jalvonia.app.provider.contract.BusinessAreaContract;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.provider.contract.EditionGroupLinkContract;
import org.jalvonia.app.provider.contract.EditionImageContract;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.provider.contract.EditionTagLinkContract;
import org.jalvonia.app.provider.contract.ExportSheetContract;
import org.jalvonia.app.provider.contract.ImportSheetContract;
import org.jalvonia.app.provider.contract.ImportSheetItemContract;
import org.jalvonia.app.provider.contract.ModelCategoryLinkContract;
import org.jalvonia.app.provider.contract.ModelContract;
import org.jalvonia.app.provider.contract.ModelOptionContract;
import org.jalvonia.app.provider.contract.ModelSpecItemContract;
import org.jalvonia.app.provider.contract.ModelTypeContract;
import org.jalvonia.app.provider.contract.NotificationContract;
import org.jalvonia.app.provider.contract.OrderContract;
import org.jalvonia.app.provider.contract.OrderLineContract;
import org.jalvonia.app.provider.contract.PriceDetailContract;
import org.jalvonia.app.provider.contract.PriceDiscountContract;
import org.jalvonia.app.provider.contract.RoleContract;
import org.jalvonia.app.provider.contract.ShopContract;
import org.jalvonia.app.provider.contract.SpecGroupContract;
import org.jalvonia.app.provider.contract.SpecItemContract;
import org.jalvonia.app.provider.contract.SpecTemplateContract;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.StaffRoleLinkContract;
import org.jalvonia.app.provider.contract.SubscriptionContract;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.provider.contract.TagContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.provider.contract.TariffPriceDetailLinkContract;
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.provider.contract.UserShopLinkContract;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.syncs.SyncUtils;
import org.jalvonia.app.utilities.AlertUtils;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.ImageUtils;
import org.jalvonia.app.utilities.PrefUtils;
import org.jalvonia.app.utilities.Singleton;
import org.jalvonia.app.utilities.Utils;
import org.jalvonia.app.webservices.ServiceHub;

public class MBApplication extends MultiDexApplication {

    /**
     * Set at the end of onCreate, after all the initializers, and read by getAppResources.
     */
    private static MBApplication instance;
    /**
     * Static, so it survives across application instances in the same process and holds the
     * handler that was in place before this class first replaced it.
     */
    private static Thread.UncaughtExceptionHandler platformExceptionHandler;
    /**
     * Targets WakeupGcmService; the repeating alarm scheduled in onCreate fires it.
     */
    private PendingIntent alarmIntent;

    /**
     * One observer is shared by every URI registered in onCreate. Its Handler binds to the looper
     * of the thread that constructs the application, so change callbacks are delivered on that
     * thread.
     */
    protected ContentObserver contentObserver = new ContentObserver(new Handler()) {

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            // Callbacks without a URI are routed to the two-argument form with a null URI.
            this.onChange(selfChange, null);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Both branches clear the whole session, so any change under any registered URI drops
            // every cached DAO entity, whatever its second path segment is.
            if (Utils.getSecondPathSegment(uri) == null) {
                DaoUtils.getDaoSession().clear();
            } else {
                DaoUtils.getDaoSession().clear();
            }
        }
    };

    // The trackers hash map allows lookup by TrackerName to retrieve the trackers we created. Think of it like a
    // Dictionary.
    private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();


    /**
     * Works only once onCreate has assigned instance; called before that, instance is still null.
     */
    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    public void onCreate() {
        // The app tracker is created and cached before any other initializer runs.
        super.onCreate();

        // Init GA Tracker
        getTracker(TrackerName.APP_TRACKER);

        // Init managers here
        DaoUtils.init(this);
        SyncUtils.createSyncAccount(this);
        PrefUtils.init(this);
        ConfigurationUtils.init(this);
        Singleton.init(this);
        ImageUtils.init(this);
        ServiceHub.init();
        AlertUtils.init();
        Utils.initialize(this);
        Cart.getInstance().initialize();
        // Assigned only after every initializer above has run, so getAppResources is not usable
        // from inside them.
        instance = this;

        // An uncaught exception opens SendLogActivity, which offers the error log to support,
        // before the platform's own handler ends the process. The platform handler is kept once,
        // so a new application instance does not wrap the previous one's handler.
        if (platformExceptionHandler == null) {
            platformExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        // Replaces any handler set earlier, including one left by a previous instance, but always
        // delegates to the saved platform handler.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Intent intent = new Intent(MBApplication.this, SendLogActivity.class);
                // The activity is started from the application context rather than from an
                // activity, which Android allows only with FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Guarded because there may be no default handler to delegate to.
                if (platformExceptionHandler != null) {
                    platformExceptionHandler.uncaughtException(thread, throwable);
                }
            }
        });

        // Register content observers
        final ContentResolver contentResolver = getContentResolver();
        // The true flag sets notifyForDescendants, so a change to an item URI under a content URI,
        // such as one edition's URI, also reaches the observer.
        contentResolver.registerContentObserver(EditionContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionDetailContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionImageContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(AccessoryLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(CategoryContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(CustomerContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionGroupContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionGroupLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionTagLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelCategoryLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelOptionContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelSpecItemContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ModelTypeContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(NotificationContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(PriceDetailContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(PriceDiscountContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(RoleContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(SpecGroupContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(SpecItemContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(SpecTemplateContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(StaffContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(StaffRoleLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(SupplierContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(TagContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(WarrantyPolicyContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(TariffContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(TariffPriceDetailLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ImportSheetContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ImportSheetItemContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(OrderContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(OrderLineContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ExportSheetContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(EditionInventoryContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(ShopContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(UserContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(UserShopLinkContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(BusinessAreaContract.CONTENT_URI, true, contentObserver);
        contentResolver.registerContentObserver(SubscriptionContract.CONTENT_URI, true, contentObserver);

        // Create the PendingIntent
        alarmIntent = PendingIntent.getService(this, 0, new Intent(this, WakeupGcmService.class), 0);

        // Since the request code and intent are the same on every call, a later onCreate gets an
        // equal PendingIntent, and AlarmManager replaces the earlier alarm instead of adding a
        // second one.
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // inexact repeat every two minutes, without waking the cpu.
        alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0L,
                120000L, alarmIntent);
    }

    /**
     * Gets the tracker and configures it.
     */
    public final synchronized Tracker getTracker(TrackerName trackerId) {
        // Builds each tracker once and caches it; the synchronized method stops two threads from
        // both missing the cache and creating duplicate trackers.
        if (!trackers.containsKey(trackerId)) {

            // Auto activity reports and verbose logging are reapplied to the shared
            // GoogleAnalytics instance each time a new tracker is built.
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.enableAutoActivityReports(this);
            analytics.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);

            // Tracker config is set in the xml configuration files.
            Tracker tracker;
            // Maps the id to its XML configuration; any id other than APP_TRACKER and
            // GLOBAL_TRACKER, which here is ECOMMERCE_TRACKER, falls through to the ecommerce
            // file.
            if (trackerId == TrackerName.APP_TRACKER) {
                tracker = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                tracker = analytics.newTracker(R.xml.global_tracker);
            } else {
                tracker = analytics.newTracker(R.xml.ecommerce_tracker);
            }
            // Advertising ID collection and exception reporting are turned on for every new
            // tracker, whatever its XML file sets.
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableExceptionReporting(true);
            trackers.put(trackerId, tracker);
        }
        // Returns the cached tracker, whether it was just built or already present.
        return trackers.get(trackerId);
    }

    @Override
    public void onTerminate() {
        // One unregister call detaches the shared observer from every URI it was registered on.
        getContentResolver().unregisterContentObserver(contentObserver);
        ServiceHub.teardown();
        Singleton.release();
        Cart.getInstance().release();
        Utils.clearContext();
        ConfigurationUtils.release();
        // The superclass call comes last, after the helpers have been released.
        super.onTerminate();
    }
}
