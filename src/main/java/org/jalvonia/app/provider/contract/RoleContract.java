/*
 * Declares the Role table, with a name and a description column and a row id inherited from
 * ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface RoleContract extends ProviGenBaseContract {
    String TABLE_NAME = "Role";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String NAME = "name";

    @Column("TEXT")
    String DESCRIPTION = "description";
}
