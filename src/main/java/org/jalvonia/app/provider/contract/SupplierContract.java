/*
 * Declares the Supplier table, with code, name, contact, address, web and image columns, all of
 * them TEXT. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface SupplierContract extends ProviGenBaseContract {
    String TABLE_NAME = "Supplier";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String CODE = "code";

    @Column("TEXT")
    String NAME = "name";

    @Column("TEXT")
    String ADDRESS = "address";

    @Column("TEXT")
    String EMAIL = "email";

    @Column("TEXT")
    String PHONE = "phone";

    @Column("TEXT")
    String WEBSITE = "website";

    @Column("TEXT")
    String CONTACT_NAME = "contactName";

    /**
     * Stores an address for the image, not the image data.
     */
    @Column("TEXT")
    String IMAGE_URL = "imageUrl";

    @Column("TEXT")
    String DESCRIPTION = "description";
}
