/*
 * Declares the Shop table, with its code, name, address, owner, contact and configuration columns.
 * It does not extend ProviGenBaseContract, so it inherits no row id column.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ShopContract {
    String TABLE_NAME = "Shop";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * A TEXT key; the shopId columns in Subscription and UserShopLink are also TEXT, so joins on
     * it compare strings.
     */
    @Column("TEXT")
    String SHOP_ID = "shopId";

    @Column("INTEGER")
    String BUSINESS_AREA_ID = "businessAreaId";

    @Column("TEXT")
    String OWNER_USER_ID = "ownerUserId";

    @Column("TEXT")
    String CODE = "code";

    @Column("TEXT")
    String NAME = "name";

    @Column("TEXT")
    String ADDRESS = "address";

    @Column("TEXT")
    String LOGO_URL = "logoUrl";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("TEXT")
    String DESCRIPTION = "description";

    @Column("TEXT")
    String CONTACT_PHONE = "contactPhone";

    /**
     * Stored as INTEGER because SQLite has no boolean type.
     */
    @Column("INTEGER")
    String IS_CONFIGURED = "isConfigured";
}
