/*
 * Declares the User table, with identity, contact, profile, device, connection and activity
 * columns. It does not extend ProviGenBaseContract, so it inherits no row id column.
 */
package org.jalvonia.app.provider.contract;

import android.net.Uri;

import com.tjeannin.provigen.annotation.Column;
import com.tjeannin.provigen.annotation.ContentUri;

import org.jalvonia.app.provider.NgoMobileProvider;

public interface UserContract {
    String TABLE_NAME = "User";

    @ContentUri
    Uri CONTENT_URI = Uri.withAppendedPath(NgoMobileProvider.AUTHORITY_URI, TABLE_NAME);

    /**
     * A TEXT identifier; Staff.globalUserId and UserShopLink.userId share this type.
     */
    @Column("TEXT")
    String USER_ID = "userId";

    @Column("TEXT")
    String TYPE = "type";

    @Column("TEXT")
    String NAME = "name";

    @Column("TEXT")
    String PHONE_NUMBER = "phoneNumber";

    @Column("TEXT")
    String EMAIL = "email";

    /**
     * The birthday is declared INTEGER like the other date columns, not as a text date.
     */
    @Column("INTEGER")
    String BIRTHDAY = "birthday";

    @Column("TEXT")
    String SEX = "sex";

    @Column("TEXT")
    String IMAGE_URL = "imageUrl";

    @Column("TEXT")
    String CLIENT_APP_VERSION = "clientAppVersion";

    @Column("INTEGER")
    String LAST_CONNECTED_DATE = "lastConnectedDate";

    @Column("INTEGER")
    String CREATED_DATE = "createdDate";

    @Column("TEXT")
    String CONNECTION_STATUS = "connectionStatus";

    @Column("TEXT")
    String DEVICE = "device";

    @Column("TEXT")
    String HOW_TO_JOIN = "howToJoin";

    /**
     * Stored as INTEGER because SQLite has no boolean type.
     */
    @Column("INTEGER")
    String IS_ACTIVE = "isActive";

    @Column("TEXT")
    String INVITED_USER_ID = "invitedUserId";
}
