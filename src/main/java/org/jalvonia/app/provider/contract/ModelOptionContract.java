/*
 * Declares the ModelOption table for the ProviGen content provider, with its row id inherited from
 * ProviGenBaseContract. Each @Column constant holds a column name, and the annotation value gives
 * its SQLite type.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ModelOptionContract extends ProviGenBaseContract {
    String TABLE_NAME = "ModelOption";

    /**
     * Built as the provider's authority URI with the table name appended.
     */
    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String NAME = "name";

    @Column("INTEGER")
    String MODEL_ID = "modelId";

    @Column("TEXT")
    String OPTION_GROUP = "optionGroup";

    @Column("TEXT")
    String SYNC_ID = "syncId";
}
