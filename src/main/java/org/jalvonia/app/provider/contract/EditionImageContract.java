/*
 * Declares the EditionImage table and its content URI; each row holds an INTEGER editionId, a TEXT
 * imageUrl and title, and an INTEGER sortOrder.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionImageContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "EditionImage";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("INTEGER")
	public static final String EDITION_ID = "editionId";

	@Column("TEXT")
	public static final String IMAGE_URL = "imageUrl";

	/**
	 * INTEGER, so values order numerically when used as a query's sort column; nothing here keeps
	 * them distinct within one edition.
	 */
	@Column("INTEGER")
	public static final String SORT_ORDER = "sortOrder";

	@Column("TEXT")
	public static final String TITLE = "title";

}
