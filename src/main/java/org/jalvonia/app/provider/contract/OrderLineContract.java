/*
 * Declares the OrderLine table, where each row records an edition or edition item, its quantity
 * and its prices against an order id. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface OrderLineContract extends ProviGenBaseContract {
    String TABLE_NAME = "OrderLine";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String ORDER_ID = "orderId";

    @Column("INTEGER")
    String EDITION_ID = "editionId";
    
    @Column("INTEGER")
    String EDITION_ITEM_ID = "editionItemId";

    /**
     * Unit price, total and discount are stored independently as INTEGER, and no relation between
     * them is enforced at this level.
     */
    @Column("INTEGER")
    String PRICE = "price";
	
    @Column("INTEGER")
    String PRICE_TOTAL = "priceTotal";
    
    @Column("INTEGER")
    String PRICE_DISCOUNT = "priceDiscount";
	
    @Column("INTEGER")
    String QUANTITY = "quantity";

    @Column("TEXT")
    String STATUS = "status";

    /**
     * Stored as INTEGER because SQLite has no boolean type.
     */
    @Column("INTEGER")
    String HAS_GOLD_WARRANTY = "hasGoldWarranty";
}
