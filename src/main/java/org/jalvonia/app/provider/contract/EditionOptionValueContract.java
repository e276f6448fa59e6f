/*
 * Declares the EditionOptionValue table, with rows of editionId, optionId and a TEXT value, and
 * its content URI; it does not extend ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionOptionValueContract  {

	String TABLE_NAME = "EditionOptionValue";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";
	
	@Column("INTEGER")
	public static final String OPTION_ID = "optionId";

	/**
	 * TEXT whatever the option is, so numeric values written here come back as strings.
	 */
	@Column("TEXT")
	public static final String VALUE = "value";

}
