/*
 * Declares the EditionItem table and its content URI. NgoMobileProvider's onCreate makes _id
 * UNIQUE ON CONFLICT REPLACE here, so a bulk insert carrying an existing _id replaces that item's
 * whole row.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionItemContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "EditionItem";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("TEXT")
	public static final String STATUS = "status";

	@Column("TEXT")
	public static final String SERIAL = "serial";
	
	@Column("TEXT")
	public static final String NOTE = "note";

	/**
	 * supplierId, storeId and editionId are plain INTEGER ids with no foreign-key constraint
	 * declared, so a row can be stored before the record it refers to exists.
	 */
	@Column("INTEGER")
	public static final String SUPPLIER_ID = "supplierId";
	
	@Column("INTEGER")
	public static final String STORE_ID = "storeId";

	@Column("INTEGER")
	public static final String IMPORT_PRICE = "importPrice";
	
	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";

	@Column("INTEGER")
	public static final String CREATED_DATE = "createdDate";
	
	@Column("INTEGER")
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";

}
