/*
 * Declares the Tariff table, with draft and active flags plus creation and applied dates. Its row
 * id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface TariffContract extends ProviGenBaseContract {
    String TABLE_NAME = "Tariff";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * The draft and active flags are separate INTEGER columns, so nothing here stops a row from
     * being marked as both.
     */
    @Column("INTEGER")
    String IS_DRAFT = "isDraft";

    @Column("INTEGER")
    String IS_ACTIVE = "isActive";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("INTEGER")
    String APPLIED_DATE = "appliedDate";
}
