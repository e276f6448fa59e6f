/*
 * Declares the BusinessArea table, which adds a single TEXT name column to those inherited from
 * ProviGenBaseContract, and its content URI under the provider authority.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface BusinessAreaContract extends ProviGenBaseContract {
	
	String TABLE_NAME = "BusinessArea";

	@ContentUri
	public static final Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    public static final String NAME = "name";
}
