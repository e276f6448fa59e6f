/*
 * Declares the Edition table and its content URI. NgoMobileProvider's onCreate gives this table a
 * UNIQUE ON CONFLICT REPLACE constraint on _id, so inserting a row with an existing _id overwrites
 * that row.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "Edition";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	/**
	 * Plain INTEGER, with no foreign-key constraint declared here.
	 */
	@Column("INTEGER")
	public static final String MODEL_ID = "modelId";
	
	@Column("TEXT")
	public static final String NAME = "name";

	@Column("TEXT")
	public static final String CODE = "code";

	@Column("TEXT")
	public static final String SYNC_ID = "syncId";

	@Column("INTEGER")
	public static final String PRIMARY_IMAGE_ID = "primaryImageId";


}
