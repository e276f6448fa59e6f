/*
 * Stock and sold quantities for one edition, keyed by that edition's own id. For the content
 * provider, editionId is written as "_id". The DaoSession handed in by __setDaoSession lets
 * getEdition load the matching Edition lazily, and the loaded object is cached until editionId
 * changes. An instance that never received a session cannot resolve the edition.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import de.greenrobot.dao.DaoException;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Stock and sold quantities of one edition. The key is the edition id itself.
 */
public class EditionInventory implements IContentValuesSupport {

    /**
     * Serves as both this row's key and the id of the related Edition, so changing it moves the
     * inventory to another edition.
     */
    private Long editionId;
    private Long stockQuantity;
    private Long soldQuantity;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cache of the last loaded Edition; transient, so Java serialization skips it.
     */
    private transient Edition edition;
    /**
     * Records which editionId the cached edition was loaded for, so a changed id triggers a
     * reload.
     */
    private transient Long edition__resolvedKey;

    public EditionInventory() {
    }

    public EditionInventory(Long editionId, Long stockQuantity, Long soldQuantity) {
        this.editionId = editionId;
        this.stockQuantity = stockQuantity;
        this.soldQuantity = soldQuantity;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Without this session, getEdition throws a DaoException whenever it has to load.
        this.daoSession = daoSession;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(Long stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public Long getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(Long soldQuantity) {
        this.soldQuantity = soldQuantity;
    }

    /** To-one relationship, resolved on first access. */
    public Edition getEdition() {
        // Loads only when nothing is cached or editionId has changed; for example, after loading
        // edition 5 and then setting editionId to 7, the next call loads edition 7.
        Long __key = this.editionId;
        if (edition__resolvedKey == null || !edition__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            Edition editionNew = daoSession.getEditionDao().load(__key);
            // The cached edition and its key are set together under the lock, so another thread
            // never sees one without the other.
            synchronized (this) {
                edition = editionNew;
                edition__resolvedKey = __key;
            }
        }
        return edition;
    }

    @Override
    public ContentValues getContentValues() {
        // The edition id becomes "_id", since this table has no id of its own.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", editionId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Holds only the two quantities; the key is left out for updates that select the row by
        // id.
        ContentValues values = new ContentValues();
        values.put("stockQuantity", stockQuantity);
        values.put("soldQuantity", soldQuantity);
        return values;
    }
}
