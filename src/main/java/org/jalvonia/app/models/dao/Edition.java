/*
 * Represents one edition row with six column values, and lets it be saved through a DAO session,
 * turned into ContentValues for a content provider, and parceled. Relations to a Model, a primary
 * EditionImage, an EditionDetail and three child lists load lazily from the DaoSession given to
 * __setDaoSession; without one, any relation getter that needs a load, as well as delete, update
 * and refresh, throws DaoException. To-one getters cache the loaded object with its key and reload
 * when the key field changes, while to-many lists stay cached until their reset method runs.
 * Parceling, copyTo and clone carry only the six columns.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class Edition implements Parcelable, IContentValuesSupport {

    /**
     * Column values; editionId is the row key and also the key used to load the matching
     * EditionDetail.
     */
    private Long editionId;
    private Long modelId;
    private String code;
    private String name;
    private Long primaryImageId;
    private String syncId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EditionDao myDao;

    /**
     * Each to-one relation caches its object beside the key it was loaded with; a getter reloads
     * when the current key no longer matches.
     */
    private transient Model model;
    private transient Long model__resolvedKey;

    private transient EditionImage primaryImage;
    private transient Long primaryImage__resolvedKey;

    private transient EditionDetail editionDetail;
    private transient Long editionDetail__resolvedKey;

    /**
     * To-many caches, where null means not yet queried.
     */
    private transient List<AccessoryLink> accessoryLinkList;
    private transient List<EditionImage> editionImageList;
    private transient List<EditionOptionValue> editionOptionValueList;

    public Edition() {
    }

    public Edition(Long editionId) {
        this.editionId = editionId;
    }

    /**
     * Sets all six columns; no relation is resolved and the entity stays detached until a session
     * is attached.
     */
    public Edition(Long editionId, Long modelId, String code, String name, Long primaryImageId, String syncId) {
        this.editionId = editionId;
        this.modelId = modelId;
        this.code = code;
        this.name = name;
        this.primaryImageId = primaryImageId;
        this.syncId = syncId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // A null session clears myDao as well, detaching the entity for relation loading and for
        // delete, update and refresh.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEditionDao() : null;
    }

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getPrimaryImageId() {
        return primaryImageId;
    }

    public void setPrimaryImageId(Long primaryImageId) {
        this.primaryImageId = primaryImageId;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    /** To-one relationship, resolved on first access. */
    public Model getModel() {
        // The key is read once so the check, the load and the stored key all use the same value.
        Long __key = this.modelId;
        // Loads when nothing is resolved yet or modelId changed; for example, resolved for 5, then
        // setModelId(7), and the next call loads model 7. A null modelId leaves the resolved key
        // null, so each call goes back to the DAO.
        if (model__resolvedKey == null || !model__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelDao targetDao = daoSession.getModelDao();
            Model modelNew = targetDao.load(__key);
            // The load runs outside the lock; only the object and its key are stored under it, so
            // they are assigned together with respect to the synchronized setter.
            synchronized (this) {
                model = modelNew;
                model__resolvedKey = __key;
            }
        }
        return model;
    }

    public void setModel(Model model) {
        synchronized (this) {
            this.model = model;
            // Keeps modelId in step with the object and marks it resolved, so the next getModel
            // returns it without a query; null clears the id.
            modelId = model == null ? null : model.getModelId();
            model__resolvedKey = modelId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EditionImage getPrimaryImage() {
        Long __key = this.primaryImageId;
        // Same reload rule as getModel, keyed by primaryImageId.
        if (primaryImage__resolvedKey == null || !primaryImage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionImageDao targetDao = daoSession.getEditionImageDao();
            EditionImage primaryImageNew = targetDao.load(__key);
            synchronized (this) {
                primaryImage = primaryImageNew;
                primaryImage__resolvedKey = __key;
            }
        }
        return primaryImage;
    }

    public void setPrimaryImage(EditionImage primaryImage) {
        synchronized (this) {
            this.primaryImage = primaryImage;
            primaryImageId = primaryImage == null ? null : primaryImage.getEditionImageId();
            primaryImage__resolvedKey = primaryImageId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public EditionDetail getEditionDetail() {
        // The detail is looked up by this edition's own id, not by a separate foreign key.
        Long __key = this.editionId;
        if (editionDetail__resolvedKey == null || !editionDetail__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionDetailDao targetDao = daoSession.getEditionDetailDao();
            EditionDetail editionDetailNew = targetDao.load(__key);
            synchronized (this) {
                editionDetail = editionDetailNew;
                editionDetail__resolvedKey = __key;
            }
        }
        return editionDetail;
    }

    public void setEditionDetail(EditionDetail editionDetail) {
        synchronized (this) {
            this.editionDetail = editionDetail;
            // Setting a detail rewrites this entity's editionId to the detail's id, and null
            // clears it, since the two share a key.
            editionId = editionDetail == null ? null : editionDetail.getEditionId();
            editionDetail__resolvedKey = editionId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AccessoryLink> getAccessoryLinkList() {
        // Queried once by editionId and kept until resetAccessoryLinkList; the query itself runs
        // outside the lock.
        if (accessoryLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccessoryLinkDao targetDao = daoSession.getAccessoryLinkDao();
            List<AccessoryLink> accessoryLinkListNew = targetDao._queryEdition_AccessoryLinkList(editionId);
            synchronized (this) {
                // Rechecked under the lock so a list stored first by another thread is kept and
                // this result dropped.
                if(accessoryLinkList == null) {
                    accessoryLinkList = accessoryLinkListNew;
                }
            }
        }
        return accessoryLinkList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAccessoryLinkList() {
        accessoryLinkList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EditionImage> getEditionImageList() {
        if (editionImageList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionImageDao targetDao = daoSession.getEditionImageDao();
            // Same load pattern as getAccessoryLinkList, cleared by resetEditionImageList.
            List<EditionImage> editionImageListNew = targetDao._queryEdition_EditionImageList(editionId);
            synchronized (this) {
                if(editionImageList == null) {
                    editionImageList = editionImageListNew;
                }
            }
        }
        return editionImageList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEditionImageList() {
        editionImageList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EditionOptionValue> getEditionOptionValueList() {
        if (editionOptionValueList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionOptionValueDao targetDao = daoSession.getEditionOptionValueDao();
            // Same pattern; the list is a snapshot, and later database changes show only after
            // resetEditionOptionValueList.
            List<EditionOptionValue> editionOptionValueListNew = targetDao._queryEdition_EditionOptionValueList(editionId);
            synchronized (this) {
                if(editionOptionValueList == null) {
                    editionOptionValueList = editionOptionValueListNew;
                }
            }
        }
        return editionOptionValueList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEditionOptionValueList() {
        editionOptionValueList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Each of delete, update and refresh needs myDao, which only __setDaoSession with a
        // non-null session provides.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    @Override
    public ContentValues getContentValues() {
        // Starts from the id-less set and adds the key under "_id"; a null editionId is put as a
        // null value.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", getEditionId());
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // Keys are the column names; null fields are stored as null values, not omitted.
        ContentValues values = new ContentValues();
        values.put("modelId", getModelId());
        values.put("code", getCode());
        values.put("name", getName());
        values.put("primaryImageId", getPrimaryImageId());
        values.put("syncId", getSyncId());

        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each nullable Long is written as a flag byte, 0 for null or 1 followed by the long;
        // strings are written directly because writeString accepts null.
        if (editionId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(editionId);
        }
        if (modelId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(modelId);
        }
        dest.writeString(code);
        dest.writeString(name);
        if (primaryImageId == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeLong(primaryImageId);
        }
        dest.writeString(syncId);
    }

    public void copyTo(Edition another) {
        // Copies only the six columns; the target's session, DAO and cached relations are left as
        // they were, and its cached to-many lists are not reset even if editionId changes.
        another.setEditionId(this.editionId);
        another.setModelId(this.modelId);
        another.setCode(this.code);
        another.setName(this.name);
        another.setPrimaryImageId(this.primaryImageId);
        another.setSyncId(this.syncId);
    }

    @Override
    public Edition clone() {
        // The copy has no session, so its relation getters and delete, update and refresh throw
        // DaoException until one is attached.
        Edition clone = new Edition();
        copyTo(clone);
        return clone;
    }

    protected Edition(Parcel in) {
        // Reads the flag byte first and reads a long only when it is not 0, mirroring
        // writeToParcel field for field.
        editionId = in.readByte() == 0x00 ? null : in.readLong();
        modelId = in.readByte() == 0x00 ? null : in.readLong();
        code = in.readString();
        name = in.readString();
        primaryImageId = in.readByte() == 0x00 ? null : in.readLong();
        syncId = in.readString();
    }

    @Override
    public String toString() {
        // Returns just the name, which may be null.
        return name;
    }

    public static final Creator<Edition> CREATOR = new Creator<Edition>() {
        @Override
        public Edition createFromParcel(Parcel in) {
            return new Edition(in);
        }

        @Override
        public Edition[] newArray(int size) {
            return new Edition[size];
        }
    };
}
