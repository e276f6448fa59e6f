/*
 * Declares the SpecGroup table, which gives a named group under a spec template id. Its row id
 * comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface SpecGroupContract extends ProviGenBaseContract {
    String TABLE_NAME = "SpecGroup";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("INTEGER")
    String SPEC_TEMPLATE_ID = "specTemplateId";

    @Column("TEXT")
    String NAME = "name";

    /**
     * The table keeps no row order of its own, so readers must sort on this column to get a stable
     * sequence.
     */
    @Column("INTEGER")
    String SORT_ORDER = "sortOrder";

    @Column("TEXT")
    String SYNC_ID = "syncId";
}
