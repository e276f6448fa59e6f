/*
 * Declares the PriceDiscount table, with a title, a description and an image URL column. Its row
 * id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface PriceDiscountContract extends ProviGenBaseContract {
    String TABLE_NAME = "PriceDiscount";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String TITLE = "title";

    @Column("TEXT")
    String DESCRIPTION = "description";

    /**
     * Holds the image address as text; no image bytes are stored in the table.
     */
    @Column("TEXT")
    String IMAGE_URL = "imageUrl";
}
