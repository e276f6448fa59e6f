/*
 * Declares the ImportSheetItem table and its content URI. Each row carries an importSheetId and
 * editionId, quantity and price figures, and both a serial and a stockQuantity column for the two
 * cases the comments below name.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ImportSheetItemContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "ImportSheetItem";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String IMPORT_SHEET_ID = "importSheetId";
	
	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";

	@Column("INTEGER")
	public static final String QUANTITY = "quantity";
	
	@Column("INTEGER")
	public static final String EDITION_ITEM_ID = "editionItemId";

	/**
	 * price and priceTotal are separate INTEGER columns; nothing here keeps priceTotal equal to
	 * price times quantity, so code writing rows must set both itself.
	 */
	@Column("INTEGER")
	public static final String PRICE = "price";

	@Column("INTEGER")
	public static final String PRICE_TOTAL = "priceTotal";
	
	@Column("INTEGER")
	public static final String ITEM_DATE = "itemDate";
	
	// for Serial mark
	@Column("TEXT")
	public static final String SERIAL = "serial";

	// for NonSerial mark
	@Column("INTEGER")
	public static final String STOCK_QUANTITY = "stockQuantity";
}
