/*
 * Declares the ModelSpecItem table, which stores a text value against a model id and a spec item
 * id. It does not extend ProviGenBaseContract, so it inherits no row id column.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ModelSpecItemContract {
    String TABLE_NAME = "ModelSpecItem";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String MODEL_ID = "modelId";

    @Column("INTEGER")
    String SPEC_ITEM_ID = "specItemId";

    @Column("TEXT")
    String VALUE = "value";
}
