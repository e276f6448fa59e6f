/*
 * Declares the SpecItem table, with a named item under a spec group id plus a value type, a filter
 * id, a highlight flag and a sort position. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface SpecItemContract extends ProviGenBaseContract {
    String TABLE_NAME = "SpecItem";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String SPEC_GROUP_ID = "specGroupId";

    @Column("TEXT")
    String NAME = "name";

    /**
     * Kept as free TEXT; this contract defines no allowed set of value types.
     */
    @Column("TEXT")
    String VALUE_TYPE = "valueType";

    @Column("INTEGER")
    String SPEC_FILTER_ID = "specFilterId";

    /**
     * Stored as INTEGER because SQLite has no boolean type.
     */
    @Column("INTEGER")
    String IS_HIGHLIGHT = "isHighlight";

    @Column("INTEGER")
    String SORT_ORDER = "sortOrder";

    @Column("TEXT")
    String SYNC_ID = "syncId";
}
