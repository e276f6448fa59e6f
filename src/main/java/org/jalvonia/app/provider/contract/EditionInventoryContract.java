/*
 * Declares the EditionInventory table and its content URI, adding INTEGER stockQuantity and
 * soldQuantity columns to ProviGenBaseContract's; nothing here keeps either count non-negative.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionInventoryContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "EditionInventory";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String STOCK_QUANTITY = "stockQuantity";

	@Column("INTEGER")
	public static final String SOLD_QUANTITY = "soldQuantity";
	
}
