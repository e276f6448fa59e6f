/*
 * Declares the Staff table, with a global user id, a creation date and a deactivation flag. Its
 * row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface StaffContract extends ProviGenBaseContract {
    String TABLE_NAME = "Staff";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * TEXT, the same type as userId in User, rather than an integer row id.
     */
    @Column("TEXT")
    String GLOBAL_USER_ID = "globalUserId";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("INTEGER")
    String IS_DEACTIVATED = "isDeactivated";
}
