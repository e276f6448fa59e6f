/*
 * Declares the Category table and its content URI, with TEXT name, description and syncId columns
 * plus an INTEGER parentCategoryId.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface CategoryContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "Category";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("TEXT")
	public static final String NAME = "name";

	@Column("TEXT")
	public static final String DESCRIPTION = "description";

	/**
	 * Declared only as INTEGER; nothing here ties it to another Category row, so any value,
	 * including one naming no row, is stored as given.
	 */
	@Column("INTEGER")
	public static final String PARENT_CATEGORY_ID = "parentCategoryId";
	
	@Column("TEXT")
	public static final String SYNC_ID = "syncId";

}
