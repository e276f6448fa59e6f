/*
 * Declares the Model table and its content URI, with TEXT code, name, description, packageSet,
 * basicInfo and syncId columns and INTEGER modelTypeId and msrp, on top of ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ModelContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "Model";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

	@Column("TEXT")
	public static final String CODE = "code";
	
	@Column("TEXT")
	public static final String NAME = "name";

	@Column("TEXT")
	public static final String DESCRIPTION = "description";

	/**
	 * INTEGER with no constraint declared here tying it to the ModelType table.
	 */
	@Column("INTEGER")
	public static final String MODEL_TYPE_ID = "modelTypeId";

	@Column("INTEGER")
	public static final String MSRP = "msrp";
	
	@Column("TEXT")
	public static final String PACKAGE_SET = "packageSet";

	@Column("TEXT")
	public static final String BASIC_INFO = "basicInfo";

	@Column("TEXT")
	public static final String SYNC_ID = "syncId";

}
