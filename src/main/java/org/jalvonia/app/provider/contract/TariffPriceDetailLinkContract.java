/*
 * Declares the TariffPriceDetailLink table, which pairs a tariff id with a price detail id in two
 * INTEGER columns. It does not extend ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface TariffPriceDetailLinkContract {
    String TABLE_NAME = "TariffPriceDetailLink";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String TARIFF_ID = "tariffId";

    @Column("INTEGER")
    String PRICE_DETAIL_ID = "priceDetailId";
}
