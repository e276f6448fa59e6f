/*
 * Runs a ProviGen content provider over one SQLite database, ngomobile_database.db, whose tables
 * come from the annotated contract interfaces listed in contracts. ProviGen calls openHelper to
 * get the helper. The helper's onCreate walks that same list to build each table, and six of them
 * get a UNIQUE ON CONFLICT REPLACE column, so re-inserting a known key overwrites the row. The
 * helper is also kept in a field. bulkInsert reads it back through getSQLiteOpenHelper to write
 * many rows in one transaction, straight to the table named by the URI's last segment, so it works
 * only after openHelper has run.
 */
package org.jalvonia.app.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.tjeannin.provigen.ProviGenOpenHelper;
import com.tjeannin.provigen.ProviGenProvider;
import com.tjeannin.provigen.helper.TableBuilder;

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
import org.jalvonia.app.provider.contract.ShopContract;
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
import org.jalvonia.app.provider.contract.UserContract;
import org.jalvonia.app.provider.contract.UserShopLinkContract;
import org.jalvonia.app.provider.contract.WarrantyPolicyContract;

public class NgoMobileProvider extends ProviGenProvider {

	public static final Uri AUTHORITY_URI = Uri.parse("content://" + "org.jalvonia.app.provider");

	/**
	 * Set in openHelper and read back by getSQLiteOpenHelper; it is null until ProviGen has called
	 * openHelper.
	 */
	private SQLiteOpenHelper sqLiteOpenHelper;

	/**
	 * Shared by contractClasses, which tells ProviGen which contracts it serves, and by onCreate,
	 * which creates one table per entry in this order; a contract left out here gets no table on a
	 * fresh database.
	 */
	public final static Class<?>[] contracts = new Class[] { 
		RoleContract.class, 
		StaffContract.class, 
		StaffRoleLinkContract.class, 
		AccessoryLinkContract.class,
		CategoryContract.class, 
		CustomerContract.class, 
		EditionContract.class,
		EditionDetailContract.class,
		EditionGroupContract.class, 
		EditionGroupLinkContract.class,
		EditionImageContract.class,
		EditionItemContract.class, 
		EditionOptionValueContract.class,
		EditionTagLinkContract.class,
		ModelCategoryLinkContract.class, 
		ModelContract.class,
		ModelOptionContract.class, 
		ModelSpecItemContract.class,
		ModelTypeContract.class,
		NotificationContract.class, 
		PriceDetailContract.class,
		PriceDiscountContract.class, 
		SpecGroupContract.class, 
		SpecItemContract.class, 
		SpecTemplateContract.class, 
		SupplierContract.class, 
		TagContract.class, 
		WarrantyPolicyContract.class,
		TableTrackingContract.class,
		TariffContract.class,
		TariffPriceDetailLinkContract.class,
		ImportSheetContract.class,
		ImportSheetItemContract.class,
		OrderLineContract.class,
		OrderContract.class,
		ExportSheetContract.class,
		EditionInventoryContract.class,
		ShopContract.class,
		UserContract.class,
		UserShopLinkContract.class,
		BusinessAreaContract.class,
		SubscriptionContract.class
};

	@Override
    public SQLiteOpenHelper openHelper(Context context) {
        // Version 5 and the contracts array go to ProviGenOpenHelper. Only onCreate is overridden,
        // so a fresh database is built by the loop below and any upgrade from an older version is
        // left to ProviGenOpenHelper.
        sqLiteOpenHelper = new ProviGenOpenHelper(context, "ngomobile_database.db", null, 5, contracts) {
        	@Override
        	public void onCreate(SQLiteDatabase db) {
        		// Each contract becomes one table. The branches differ only in which column gets a
        		// UNIQUE constraint with conflict clause REPLACE, under which inserting a row
        		// whose key already exists deletes the old row and stores the new one; for
        		// example, a second EditionDetail row with editionId 7 replaces the first.
        		for (Class contract : NgoMobileProvider.contracts) {
                    if (contract == EditionItemContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        // Edition and EditionItem key their uniqueness on _id, so a row carrying
                        // the same _id as an existing row overwrites it rather than failing.
                        builder.addConstraint("_id", "UNIQUE", "REPLACE").createTable(db);
                    } else if (contract == EditionContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        builder.addConstraint("_id", "UNIQUE", "REPLACE").createTable(db);
                    } else if (contract == EditionDetailContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        // EditionDetail keeps at most one row per editionId.
                        builder.addConstraint("editionId", "UNIQUE", "REPLACE").createTable(db);
                    } else if (contract == TableTrackingContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        // TableTracking, Shop and User take the constraint on a named column
                        // rather than _id, so these tables hold one row per tableName, shopId or
                        // userId respectively.
                        builder.addConstraint("tableName", "UNIQUE", "REPLACE").createTable(db);
                        // Shop
                    } else if (contract == ShopContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        builder.addConstraint("shopId", "UNIQUE", "REPLACE").createTable(db);
                    } else if (contract == UserContract.class) {
                        TableBuilder builder = new TableBuilder(contract);
                        builder.addConstraint("userId", "UNIQUE", "REPLACE").createTable(db);
                    } else {
                        // All other contracts get a plain table with no added uniqueness
                        // constraint.
                        new TableBuilder(contract).createTable(db);

                    }
        	}
        }
       };
        return sqLiteOpenHelper;
    }

	/**
	 * The helper that openHelper handed to ProviGen, so bulkInsert and greenDAO use the same
	 * database as the provider's own queries.
	 */
	public SQLiteOpenHelper getSQLiteOpenHelper() {
		return sqLiteOpenHelper;
	}

	@Override
    public Class<?>[] contractClasses() {
        // Hands ProviGen the same array that onCreate iterates, so the served contracts and the
        // created tables stay in step.
        return contracts;
    }

	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		// Counts only rows that insertWithOnConflict reports as stored; a rejected row returns -1
		// and is skipped without stopping the loop, so three values with one rejected return 2.
		int count = 0;

		// The table name comes straight from the URI's last segment, e.g. .../Edition writes to
		// 'Edition'; a URI with no path segment gives the literal 'null' as the quoted name.
		String segment = uri.getLastPathSegment();
		// quotes in the segment are doubled so the quoted table name stays a single identifier
		String table = "'" + (segment == null ? null : segment.replace("'", "''")) + "'";
		SQLiteDatabase db = getSQLiteOpenHelper().getWritableDatabase();
		try {
			// All rows go in one transaction. If an insert throws, setTransactionSuccessful is
			// never reached and endTransaction in the finally block rolls back the rows written
			// since the transaction last began.
			db.beginTransaction();
			for (ContentValues cv : values) {
				// CONFLICT_REPLACE lets a row that breaks a UNIQUE or primary-key constraint
				// replace the existing row and count as inserted, matching the REPLACE clauses set
				// up in onCreate.
				long newID = db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
						// Between rows, lets other threads waiting on the database run; this
						// commits the work so far and opens a new transaction, so a later rollback
						// undoes only rows after the last yield.
						db.yieldIfContendedSafely();
				if (newID != -1) {
					count++;
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		// Observers of the URI are notified only when at least one row was stored; an empty values
		// array or all-rejected rows send no notification.
		if (count != 0) {
			getContext().getContentResolver().notifyChange(uri, null);
		}
		return (count);
	}

}
