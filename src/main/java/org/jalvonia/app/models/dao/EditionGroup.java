/*
 * Holds an edition group row (id, name, description, active flag) as a greenDAO entity that can
 * lazily load its EditionGroupLink children and delete, update or refresh itself once attached to
 * a DaoSession, produce ContentValues with or without its id, and travel through a Parcel.
 * Attachment happens through __setDaoSession, which caches both the session and this entity's DAO.
 * The session, DAO and cached link list are transient and are neither copied nor parcelled, so
 * clones and unparcelled instances start detached.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

public class EditionGroup implements Parcelable, IContentValuesSupport {

    private Long editionGroupId;
    private String name;
    private String description;
    private Boolean isActive;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EditionGroupDao myDao;

    private transient List<EditionGroupLink> editionGroupLinkList;

    public EditionGroup() {
    }

    public EditionGroup(Long editionGroupId) {
        this.editionGroupId = editionGroupId;
    }

    public EditionGroup(Long editionGroupId, String name, String description, Boolean isActive) {
        this.editionGroupId = editionGroupId;
        this.name = name;
        this.description = description;
        this.isActive = isActive;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, and delete, update and
        // refresh then throw DaoException.
        myDao = daoSession != null ? daoSession.getEditionGroupDao() : null;
    }

    public Long getEditionGroupId() {
        return editionGroupId;
    }

    public void setEditionGroupId(Long editionGroupId) {
        this.editionGroupId = editionGroupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EditionGroupLink> getEditionGroupLinkList() {
        // The query runs outside the lock and its result is stored only if no other thread stored
        // one meanwhile, so two racing callers may both query but the first stored list is the one
        // kept.
        if (editionGroupLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads the links for this entity's editionGroupId as it is at this moment; a later id
            // change is not reflected until resetEditionGroupLinkList is called.
            List<EditionGroupLink> editionGroupLinkListNew = daoSession.getEditionGroupLinkDao()._queryEditionGroup_EditionGroupLinkList(editionGroupId);
            synchronized (this) {
                if(editionGroupLinkList == null) {
                    editionGroupLinkList = editionGroupLinkListNew;
                }
            }
        }
        return editionGroupLinkList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEditionGroupLinkList() {
        // The next getEditionGroupLinkList call queries again; being synchronized keeps this from
        // interleaving with the getter's store.
        editionGroupLinkList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is non-null only after __setDaoSession with a session, so an entity made by a
        // constructor, clone or Parcel throws here.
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
        ContentValues values = getContentValuesWithoutId();
        // The no-id set plus "_id" taken from editionGroupId, so a null id puts a null "_id".
        values.put("_id", editionGroupId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        // isActive is put as a Boolean, null included.
        values.put("isActive", isActive);
        return values;
    }

    public void copyTo(EditionGroup eg) {
        // Copies only the four persisted fields; the target's session, DAO and cached link list
        // are left as they were.
        eg.editionGroupId = editionGroupId;
        eg.name = name;
        eg.description = description;
        eg.isActive = isActive;
    }

    @Override
    public EditionGroup clone() {
        // Starts from the empty constructor, so the clone is detached even when this instance is
        // attached.
        EditionGroup eg = new EditionGroup();
        copyTo(eg);
        return eg;
    }

    public static final Parcelable.Creator<EditionGroup> CREATOR = new Creator<EditionGroup>() {

        @Override
        public EditionGroup[] newArray(int size) {
            return new EditionGroup[size];
        }

        @Override
        public EditionGroup createFromParcel(Parcel source) {
            return new EditionGroup(source);
        }
    };

    protected EditionGroup(Parcel in) {
        // Reads the presence byte from writeToParcel: 0 means no id, anything else means a long
        // follows.
        if (in.readByte() == 0) {
            editionGroupId = null;
        } else {
            editionGroupId = in.readLong();
        }
        name = in.readString();
        description = in.readString();
        // 2 marks a null value, 0 false, anything else true
        switch (in.readByte()) {
        case 2:
            isActive = null;
            break;
        case 0:
            isActive = false;
            break;
        default:
            isActive = true;
            break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (editionGroupId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(editionGroupId);
        }
        dest.writeString(name);
        dest.writeString(description);

        // isActive is written as 2 for null, 1 for true and 0 for false so the constructor's
        // switch can restore all three states; fields go out in the order the constructor reads
        // them.
        if (isActive == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        }
    }

}
