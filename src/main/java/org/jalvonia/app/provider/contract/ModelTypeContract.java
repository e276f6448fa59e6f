/*
 * Declares the ModelType table, served at the authority URI followed by "ModelType". Its row id
 * comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface ModelTypeContract extends ProviGenBaseContract {
    String TABLE_NAME = "ModelType";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    @Column("TEXT")
    String NAME = "name";

    @Column("TEXT")
    String DESCRIPTION = "description";

    @Column("TEXT")
    String SYNC_ID = "syncId";

    /**
     * Declared INTEGER; SpecGroup declares a column with the same name and type.
     */
    @Column("INTEGER")
    String SPEC_TEMPLATE_ID = "specTemplateId";
}
