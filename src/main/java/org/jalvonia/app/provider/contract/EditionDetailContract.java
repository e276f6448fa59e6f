/*
 * Declares the EditionDetail table and its content URI. Unlike most contracts it does not extend
 * ProviGenBaseContract, and NgoMobileProvider's onCreate makes editionId UNIQUE ON CONFLICT
 * REPLACE, so the table keeps at most one row per edition id.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionDetailContract  {

	String TABLE_NAME = "EditionDetail";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	/**
	 * The uniqueness key: inserting a second row with editionId 7 deletes the existing row for 7
	 * as a whole, so columns not supplied in the new values end up null rather than keeping their
	 * old contents.
	 */
	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";
	
	@Column("INTEGER")
	public static final String IS_ACTIVE = "isActive";

	@Column("INTEGER")
	public static final String HAS_SERIAL = "hasSerial";

	@Column("TEXT")
	public static final String PROMOTION = "promotion";

	@Column("INTEGER")
	public static final String PRICE_DISCOUNT_ID = "priceDiscountId";

	@Column("TEXT")
	public static final String STATUS = "status";

	@Column("INTEGER")
	public static final String STOCK_QUANTITY = "stockQuantity";

	@Column("INTEGER")
	public static final String WARRANTY_POLICY_ID = "warrantyPolicyId";

	@Column("INTEGER")
	public static final String LAST_MODIFIED_DATE = "lastModifiedDate";

	@Column("INTEGER")
	public static final String ACTIVE_PRICE_DETAIL_ID = "activePriceDetailId";

	@Column("INTEGER")
	public static final String SORT_ORDER = "sortOrder";

}
