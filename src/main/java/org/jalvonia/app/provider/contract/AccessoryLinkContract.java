/*
 * Declares the AccessoryLink table, pairing two INTEGER edition ids, and its content URI under the
 * provider authority; it does not extend ProviGenBaseContract, so it inherits no _ID column from
 * it.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface AccessoryLinkContract  {

	String TABLE_NAME = "AccessoryLink";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";
	
	@Column("INTEGER")
	public static final String ACCESSORY_EDITION_ID = "accessoryEditionId";

}
