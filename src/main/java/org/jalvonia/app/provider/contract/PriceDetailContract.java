/*
 * Declares the PriceDetail table, which holds a list price and a selling price for an edition,
 * together with a creation date. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface PriceDetailContract extends ProviGenBaseContract {
    String TABLE_NAME = "PriceDetail";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * Both prices are INTEGER columns and are kept side by side, so neither is computed from the
     * other.
     */
    @Column("INTEGER")
    String LIST_PRICE = "listPrice";

    @Column("INTEGER")
    String SELLING_PRICE = "sellingPrice";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("INTEGER")
    String EDITION_ID = "editionId";
}
