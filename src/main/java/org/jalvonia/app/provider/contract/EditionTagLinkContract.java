/*
 * Declares the EditionTagLink table of editionId and tagId pairs and its content URI, without
 * ProviGenBaseContract's columns and with no uniqueness on either column.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionTagLinkContract  {

	String TABLE_NAME = "EditionTagLink";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";
	
	@Column("INTEGER")
	public static final String TAG_ID = "tagId";

}
