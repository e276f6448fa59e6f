/*
 * Declares the Customer table and its content URI under the provider authority. It has TEXT code,
 * name, phone, email and address columns and an INTEGER createdDate, on top of what
 * ProviGenBaseContract adds.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface CustomerContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "Customer";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    public static final String CODE = "code";
    
	@Column("TEXT")
	public static final String NAME = "name";

	@Column("TEXT")
	public static final String PHONE = "phone";

	@Column("TEXT")
	public static final String EMAIL = "email";

	@Column("TEXT")
	public static final String ADDRESS = "address";
	
	/**
	 * Stored as INTEGER; the unit and origin of the value are set by whatever code writes it, not
	 * by this declaration.
	 */
	@Column("INTEGER")
	public static final String CREATED_DATE = "createdDate";

}
