/*
 * Declares the EditionGroupLink table of editionId and editionGroupId pairs and its content URI.
 * It does not extend ProviGenBaseContract and declares no uniqueness, so the same pair may be
 * stored more than once.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionGroupLinkContract  {

	String TABLE_NAME = "EditionGroupLink";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";
	
	@Column("INTEGER")
	public static final String EDITION_GROUP_ID = "editionGroupId";

}
