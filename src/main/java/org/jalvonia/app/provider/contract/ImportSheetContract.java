/*
 * Declares the ImportSheet table and its content URI. It holds a TEXT sheet number, shipper name,
 * address and phone; INTEGER supplierId, storeId, sheetDate and creatorStaffId; and a TEXT
 * editionNames column.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ImportSheetContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "ImportSheet";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("TEXT")
	public static final String SHEET_NUMBER = "sheetNumber";

	@Column("TEXT")
	public static final String SHIPPER_NAME = "shipperName";
	
	@Column("TEXT")
	public static final String SHIPPER_ADDRESS = "shipperAddress";
	
	@Column("TEXT")
	public static final String SHIPPER_PHONE = "shipperPhone";

	/**
	 * Plain INTEGER ids; no constraint here links them to other tables.
	 */
	@Column("INTEGER")
	public static final String SUPPLIER_ID = "supplierId";

	@Column("INTEGER")
	public static final String STORE_ID = "storeId";
	
	@Column("INTEGER")
	public static final String SHEET_DATE = "sheetDate";
	
	@Column("INTEGER")
	public static final String CREATOR_STAFF_ID = "creatorStaffId";

	/**
	 * A single TEXT column, so any list of names kept here is one string whose format is set by
	 * the code that writes it.
	 */
	@Column("TEXT")
	public static final String EDITION_NAMES = "editionNames";

}
