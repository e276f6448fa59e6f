/*
 * Declares the UserShopLink table, which pairs a text shop id with a text user id. It does not
 * extend ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface UserShopLinkContract {
    String TABLE_NAME = "UserShopLink";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String SHOP_ID = "shopId";

    @Column("TEXT")
    String USER_ID = "userId";
}
