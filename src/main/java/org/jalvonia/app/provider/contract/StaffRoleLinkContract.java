/*
 * Declares the StaffRoleLink table, which pairs a staff id with a role id in two INTEGER columns.
 * It does not extend ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface StaffRoleLinkContract {
    String TABLE_NAME = "StaffRoleLink";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String STAFF_ID = "staffId";

    @Column("INTEGER")
    String ROLE_ID = "roleId";
}
