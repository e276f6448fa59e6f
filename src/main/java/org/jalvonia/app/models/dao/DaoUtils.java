/*
 * Keeps a single static greenDAO session built over the writable SQLite database of the app's
 * content provider. The provider's helper opens that database; init fetches it from the provider
 * in this process. Every entity DAO class is then registered with a DaoConfig bound to that same
 * database. Callers must run init once before getDaoSession, because the field stays null until
 * then.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

import org.jalvonia.app.provider.NgoMobileProvider;

/**
 * Holds the one DaoSession of the app. It reads the database the content provider opened, whose
 * tables the ProviGen contracts create, so greenDAO sees what the sync writes and creates no table
 * itself.
 */
public class DaoUtils {

    /**
     * Null until init runs; it is replaced, not merged, if init is called again.
     */
    private static DaoSession daoSession;

    /**
     * The cast on the next lines needs the provider to run in this app's process, because
     * getLocalContentProvider returns null for a remote provider.
     */
    public static void init(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(NgoMobileProvider.AUTHORITY_URI);
        NgoMobileProvider provider = (NgoMobileProvider) client.getLocalContentProvider();
        SQLiteDatabase db = provider.getSQLiteOpenHelper().getWritableDatabase();
        // Releasing the client is done once the database is in hand; the database itself stays
        // open under the provider's helper.
        client.release();

        // Keyed by DAO class, the form DaoSession expects; a class not listed below gets no config
        // and so no DAO in the session.
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap = new HashMap<>();
        register(daoConfigMap, db, RoleDao.class, StaffRoleLinkDao.class, StaffDao.class, CustomerDao.class,
                CategoryDao.class, AccessoryLinkDao.class, EditionDetailDao.class, EditionGroupLinkDao.class,
                EditionGroupDao.class, EditionImageDao.class, EditionItemDao.class, EditionOptionValueDao.class,
                EditionDao.class, EditionTagLinkDao.class, ModelCategoryLinkDao.class, ModelOptionDao.class,
                ModelDao.class, ModelSpecItemDao.class, ModelTypeDao.class, NotificationDao.class,
                PriceDetailDao.class, PriceDiscountDao.class, SpecItemDao.class, SpecGroupDao.class,
                SpecTemplateDao.class, SupplierDao.class, WarrantyPolicyDao.class, TagDao.class, TariffDao.class,
                TariffPriceDetailLinkDao.class, ImportSheetDao.class, ImportSheetItemDao.class, OrderDao.class,
                OrderLineDao.class, ExportSheetDao.class, EditionInventoryDao.class, ShopDao.class, UserDao.class,
                UserShopLinkDao.class, BusinessAreaDao.class, SubscriptionDao.class);
        // Session scope gives every DAO an identity scope, which DaoSession.clear() empties
        daoSession = new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    /**
     * Varargs only shortens the long list in init; each class gets its own DaoConfig over the same
     * database, and a class given twice just replaces its entry.
     */
    @SafeVarargs
    private static void register(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap, SQLiteDatabase db,
            Class<? extends AbstractDao<?, ?>>... daoClasses) {
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            daoConfigMap.put(daoClass, new DaoConfig(db, daoClass));
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
