/*
 * Declares the order header table, with customer, store, staff, payment, amount, status and note
 * columns. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface OrderContract extends ProviGenBaseContract {
    /**
     * The table is named OrderTable rather than Order, because ORDER is an SQL keyword and a table
     * with that name would need quoting in every statement.
     */
    String TABLE_NAME = "OrderTable";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String ORDER_NUMBER = "orderNumber";

    @Column("INTEGER")
    String ORDER_DATE = "orderDate";

    @Column("INTEGER")
    String CUSTOMER_ID = "customerId";

    @Column("INTEGER")
    String STORE_ID = "storeId";

    @Column("INTEGER")
    String PAYMENT_ID = "paymentId";

    @Column("INTEGER")
    String SALES_STAFF_ID = "salesStaffId";

    @Column("INTEGER")
    String CASHIER_STAFF_ID = "cashierStaffId";

    @Column("INTEGER")
    String PAYMENT_DATE = "paymentDate";

    /**
     * Price, discount, VAT and net amount are separate INTEGER columns. Nothing in this table
     * derives one from the others, so whatever writes a row must supply consistent values.
     */
    @Column("INTEGER")
    String PRICE_AMOUNT = "priceAmount";

    @Column("INTEGER")
    String DISCOUNT_AMOUNT = "discountAmount";

    @Column("INTEGER")
    String VAT = "vat";

    @Column("INTEGER")
    String NET_AMOUNT = "netAmount";

    @Column("TEXT")
    String STATUS = "status";

    @Column("TEXT")
    String NOTE = "note";
}
