/*
 * Declares the WarrantyPolicy table, with a title, a description and a duration column. Its row id
 * comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface WarrantyPolicyContract extends ProviGenBaseContract {
    String TABLE_NAME = "WarrantyPolicy";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String TITLE = "title";

    @Column("TEXT")
    String DESCRIPTION = "description";

    /**
     * The duration is a whole number of months, kept in an INTEGER column.
     */
    @Column("INTEGER")
    String MONTHS = "months";
}
