/*
 * Declares the ModelCategoryLink table of modelId and categoryId pairs and its content URI.
 * Without ProviGenBaseContract it inherits no _ID, and no uniqueness is declared on the pair.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ModelCategoryLinkContract  {

	String TABLE_NAME = "ModelCategoryLink";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String MODEL_ID = "modelId";
	
	@Column("INTEGER")
	public static final String CATEGORY_ID = "categoryId";

}
