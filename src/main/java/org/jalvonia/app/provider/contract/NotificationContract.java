/*
 * Declares the Notification table, with sender, recipient, target, type, content and read-state
 * columns. Its row id comes from ProviGenBaseContract.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.ProviGenBaseContract;
import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface NotificationContract extends ProviGenBaseContract {
    String TABLE_NAME = "Notification";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * The sender and recipient staff columns are both INTEGER, the same type as the row id that
     * Staff inherits.
     */
    @Column("INTEGER")
    String TO_STAFF_ID = "toStaffId";

    @Column("INTEGER")
    String FROM_STAFF_ID = "fromStaffId";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("INTEGER")
    String TARGET_OBJECT_ID = "targetObjectId";

    @Column("TEXT")
    String TYPE = "type";

    @Column("TEXT")
    String CONTENT = "content";

    /**
     * SQLite has no boolean type, so this read flag is kept in an INTEGER column.
     */
    @Column("INTEGER")
    String IS_READ = "isRead";
}
