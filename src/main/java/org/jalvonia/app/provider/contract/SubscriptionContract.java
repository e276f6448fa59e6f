/*
 * Declares the Subscription table, which keeps SKU, state, expiry, staff count and an active flag
 * for a shop. It does not extend ProviGenBaseContract, so it inherits no row id.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface SubscriptionContract {
    String TABLE_NAME = "Subscription";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * TEXT, matching Shop.shopId, so this column cannot hold an integer row id.
     */
    @Column("TEXT")
    String SHOP_ID = "shopId";

    @Column("TEXT")
    String SKU = "sku";

    @Column("INTEGER")
    String STATE = "state";

    @Column("INTEGER")
    String EXPIRY_DATE = "expiryDate";

    @Column("INTEGER")
    String STAFF_COUNT = "staffCount";

    @Column("INTEGER")
    String IS_ACTIVE = "isActive";
}
