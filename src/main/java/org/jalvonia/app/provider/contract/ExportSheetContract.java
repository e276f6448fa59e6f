/*
 * Declares the ExportSheet table and its content URI, with a TEXT sheetNumber and INTEGER orderId,
 * sheetDate and creatorStaffId columns on top of ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ExportSheetContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "ExportSheet";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	/**
	 * TEXT rather than INTEGER, so leading zeros in a sheet number are kept and sorting compares
	 * characters.
	 */
	@Column("TEXT")
	public static final String SHEET_NUMBER = "sheetNumber";

	@Column("INTEGER")
	public static final String ORDER_ID = "orderId";
	
	@Column("INTEGER")
	public static final String SHEET_DATE = "sheetDate";

	@Column("INTEGER")
	public static final String CREATOR_STAFF_ID = "creatorStaffId";

}
