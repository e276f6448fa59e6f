/*
 * Queues Android sync requests for the app's content provider through one shared instance, and can
 * wipe that provider's local tables. createSyncAccount registers the account with AccountManager
 * and stores it on the singleton, so it has to run before requestSync, requestTableSync or
 * requestTaskSync, because all three pass that account to ContentResolver. Each request method
 * builds an extras Bundle, and optional payloads are turned into JSON strings through Utils.toJson
 * so the sync adapter can read them back from the extras. deleteAllData sends one batch of
 * whole-table deletes to the provider and then clears ConfigurationUtils.
 */
package org.jalvonia.app.syncs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.SyncRequest;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;

import org.jalvonia.app.provider.contract.AccessoryLinkContract;
import org.jalvonia.app.provider.contract.CategoryContract;
import org.jalvonia.app.provider.contract.CustomerContract;
import org.jalvonia.app.provider.contract.EditionContract;
import org.jalvonia.app.provider.contract.EditionDetailContract;
import org.jalvonia.app.provider.contract.EditionGroupContract;
import org.jalvonia.app.provider.contract.EditionGroupLinkContract;
import org.jalvonia.app.provider.contract.EditionImageContract;
import org.jalvonia.app.provider.contract.EditionInventoryContract;
import org.jalvonia.app.provider.contract.EditionItemContract;
import org.jalvonia.app.provider.contract.EditionOptionValueContract;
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
import org.jalvonia.app.provider.contract.SpecGroupContract;
import org.jalvonia.app.provider.contract.SpecItemContract;
import org.jalvonia.app.provider.contract.SpecTemplateContract;
import org.jalvonia.app.provider.contract.StaffContract;
import org.jalvonia.app.provider.contract.StaffRoleLinkContract;
import org.jalvonia.app.provider.contract.SubscriptionContract;
import org.jalvonia.app.provider.contract.SupplierContract;
import org.jalvonia.app.provider.contract.TableTrackingContract;
import org.jalvonia.app.provider.contract.TagContract;
import org.jalvonia.app.provider.contract.TariffContract;
import org.jalvonia.app.provider.contract.TariffPriceDetailLinkContract;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;
import org.jalvonia.app.utilities.ConfigurationUtils;
import org.jalvonia.app.utilities.Utils;

public class SyncUtils {
    /**
     * Built once in the static initializer, so every caller of getInstance shares this object and
     * its account field.
     */
    private static final SyncUtils instance;
    /**
     * Stays null until createSyncAccount runs; each request method passes whatever value it holds
     * at call time straight to ContentResolver.
     */
    public Account account;

    static {
        instance = new SyncUtils();
    }

    /**
     * Private so that getInstance is the only way to reach the object.
     */
    private SyncUtils() {
    }

    public static void createSyncAccount(final Context context) {
        // The account is registered with no password and no user data. If it already exists,
        // addAccountExplicitly returns false, but the Account object is still stored below, so
        // calling this on every start keeps the field set.
        final Account newAccount = new Account("SyncAccount", "jalvonia.org");
        final AccountManager accMgr = (AccountManager)context.getSystemService(Context.ACCOUNT_SERVICE);
        accMgr.addAccountExplicitly(newAccount, null, null);
        // This goes on the shared instance rather than a new one, which is how the instance
        // request methods see the account.
        instance.account = newAccount;
    }

    public static SyncUtils getInstance() {
        return instance;
    }

    /**
     * MANUAL makes the framework run the request even if automatic sync is off or backoff is
     * active, and EXPEDITED puts it ahead of queued syncs.
     */
    public final void requestSync(final SyncRequestParams syncRequestParams) {
        final Bundle settingsBundle = new Bundle();
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
        // A null argument sends a plain sync with no "syncRequest" key. For example, new
        // SyncRequestParams(5) is sent as the JSON of an object whose ids array is [5].
        if (syncRequestParams != null) {
            settingsBundle.putString("syncRequest", Utils.toJson(syncRequestParams));
        }
        ContentResolver.requestSync(account, "org.jalvonia.app.provider", settingsBundle);
    }

    /**
     * Marked manual but not expedited, so it waits its turn in the sync queue; the table name
     * travels under the "tableName" key for the adapter to read.
     */
    public final void requestTableSync(final String tableName) {
        final Bundle settingsBundle = new Bundle();

        settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingsBundle.putString("tableName", tableName);
        ContentResolver.requestSync(account, "org.jalvonia.app.provider", settingsBundle);
    }

    /**
     * T can be any object that Utils.toJson can serialize. "taskId" is always present, while
     * "requestObject" is added only for a non-null argument, so the adapter has to handle its
     * absence.
     */
    public final <T> void requestTaskSync(int id, T requestObject) {
        final Bundle settingsBundle = new Bundle();

        settingsBundle.putInt("taskId", id);
        if( requestObject != null ){
            settingsBundle.putString("requestObject", Utils.toJson(requestObject));
        }

        // SyncRequest only exists from API 19 (KitKat), so older devices fall back to the
        // bundle-flag form of the same request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The builder gives a one-time, expedited, manual sync that is not retried after
            // failure; syncOnce keeps it from being scheduled as periodic.
            SyncRequest request = new SyncRequest.Builder()
                    /* Treat as a manual sync */
                    .setManual(true)
                    /* Run as soon as possible */
                    .setExpedited(true)
                    /* Don't retry this request in case of failure. */
                    .setNoRetry(true)
                    .setSyncAdapter(account, "org.jalvonia.app.provider")
                    .setExtras(settingsBundle)
                    .syncOnce()
                    .build();
            ContentResolver.requestSync(request);
        } else {
            // On older versions these three bundle flags stand in for the builder's setExpedited,
            // setManual and setNoRetry calls, so both branches ask for the same behaviour.
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_DO_NOT_RETRY, true);
            ContentResolver.requestSync(account, "org.jalvonia.app.provider", settingsBundle);
        }
    }

    /**
     * Static, so it needs only a Context and not the account. It is used to empty local data
     * rather than to sync it.
     */
    public static void deleteAllData(final Context context){
        final ContentResolver resolver = context.getContentResolver();
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        // Each delete has no selection, so it targets every row under its URI. The operations go
        // to the provider in this list order within a single applyBatch call.
        batch.add(ContentProviderOperation.newDelete(RoleContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(StaffContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(StaffRoleLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(AccessoryLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(CategoryContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(CustomerContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionDetailContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionGroupContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionGroupLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionImageContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionItemContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionOptionValueContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionTagLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ModelCategoryLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ModelContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ModelOptionContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ModelSpecItemContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ModelTypeContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(NotificationContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(PriceDetailContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(PriceDiscountContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(SpecGroupContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(SpecItemContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(SpecTemplateContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(SupplierContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TagContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(WarrantyPolicyContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TableTrackingContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TariffContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TariffPriceDetailLinkContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ImportSheetContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ImportSheetItemContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TariffContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(OrderLineContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(OrderContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(ExportSheetContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(EditionInventoryContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(TariffContract.CONTENT_URI).build());
        batch.add(ContentProviderOperation.newDelete(SubscriptionContract.CONTENT_URI).build());
        // Both failure types are only printed, so the method returns normally and the caller
        // cannot tell whether the rows were removed.
        try {
            resolver.applyBatch("org.jalvonia.app.provider", batch);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        // Runs after the batch whether or not it succeeded, so stored configuration is cleared
        // even when table data may remain.
        ConfigurationUtils.clear();
    }
}
