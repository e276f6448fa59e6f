/*
 * Declares the TableTracking table, which records an update time for each table name. It does not
 * extend ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface TableTrackingContract {
    String TABLE_NAME = "TableTracking";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * The constant is NAME, but the column it names is "tableName", so queries must use the
     * constant rather than the literal "name".
     */
    @Column("TEXT")
    String NAME = "tableName";

    @Column("INTEGER")
    String UPDATE_TIME = "updateTime";
}
