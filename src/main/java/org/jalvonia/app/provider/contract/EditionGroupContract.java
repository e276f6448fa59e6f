/*
 * Declares the EditionGroup table and its content URI, with TEXT name and description columns and
 * an INTEGER isActive, on top of ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface EditionGroupContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "EditionGroup";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("TEXT")
	public static final String NAME = "name";

	@Column("TEXT")
	public static final String DESCRIPTION = "description";
	
	/**
	 * INTEGER column; no constraint here limits it to particular values.
	 */
	@Column("INTEGER")
	public static final String IS_ACTIVE = "isActive";

}
