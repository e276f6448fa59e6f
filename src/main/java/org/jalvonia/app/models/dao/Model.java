package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.math.BigDecimal;
import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * Entity mapped to table "Model".
 */
public class Model implements Parcelable, IContentValuesSupport {

    /**
     * These fields are the table columns. The transient fields below hold the session and cached
     * relations and are not copied, cloned or parceled.
     */
    private Long modelId;
    private Long modelTypeId;
    private String code;
    private String name;
    private String description;
    private String basicInfo;
    private String packageSet;
    private java.math.BigDecimal msrp;
    private String syncId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ModelDao myDao;

    /**
     * Cached target of modelTypeId; modelType__resolvedKey records which id it was loaded for.
     */
    private transient ModelType modelType;
    private transient Long modelType__resolvedKey;

    /** Used for resolving relations */
    private transient List<Edition> editionList;

    /** Used for resolving relations */
    private transient List<ModelSpecItem> modelSpecItemList;

    /** Used for resolving relations */
    private transient List<ModelOption> modelOptionList;

    /** Used for resolving relations */
    private transient List<ModelCategoryLink> modelCategoryLinkList;

    public Model() {
    }

    public Model(Long modelId) {
        this.modelId = modelId;
    }

    public Model(Long modelId, Long modelTypeId, String code, String name, String description, String basicInfo, String packageSet, java.math.BigDecimal msrp, String syncId) {
        this.modelId = modelId;
        this.modelTypeId = modelTypeId;
        this.code = code;
        this.name = name;
        this.description = description;
        this.basicInfo = basicInfo;
        this.packageSet = packageSet;
        this.msrp = msrp;
        this.syncId = syncId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity; delete, update and refresh then throw.
        myDao = daoSession != null ? daoSession.getModelDao() : null;
    }

    public Long getModelId() {
        return modelId;
    }

    public void setModelId(Long modelId) {
        this.modelId = modelId;
    }

    public Long getModelTypeId() {
        return modelTypeId;
    }

    public void setModelTypeId(Long modelTypeId) {
        this.modelTypeId = modelTypeId;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(String basicInfo) {
        this.basicInfo = basicInfo;
    }

    public String getPackageSet() {
        return packageSet;
    }

    public void setPackageSet(String packageSet) {
        this.packageSet = packageSet;
    }

    public java.math.BigDecimal getMsrp() {
        return msrp;
    }

    public void setMsrp(java.math.BigDecimal msrp) {
        this.msrp = msrp;
    }

    public String getSyncId() {
        return syncId;
    }

    public void setSyncId(String syncId) {
        this.syncId = syncId;
    }

    /** To-one relationship, resolved on first access. */
    public ModelType getModelType() {
        Long __key = this.modelTypeId;
        // Reloads whenever modelTypeId differs from the id the cache was loaded for, and also when
        // that id is null.
        if (modelType__resolvedKey == null || !modelType__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelTypeDao targetDao = daoSession.getModelTypeDao();
            // The load runs outside the lock. Only the two-field assignment is synchronized, so
            // the cache and its key stay consistent.
            ModelType modelTypeNew = targetDao.load(__key);
            synchronized (this) {
                modelType = modelTypeNew;
            	modelType__resolvedKey = __key;
            }
        }
        return modelType;
    }

    public void setModelType(ModelType modelType) {
        synchronized (this) {
            this.modelType = modelType;
            // The foreign key and resolved key are set together, so the next getModelType returns
            // this object without a load. A null modelType also clears the id.
            modelTypeId = modelType == null ? null : modelType.getModelTypeId();
            modelType__resolvedKey = modelTypeId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Edition> getEditionList() {
        // If two threads race, both query, but only the first list stored is kept and returned to
        // both.
        if (editionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionDao targetDao = daoSession.getEditionDao();
            // Uses modelId as it is at first access. After modelId changes, resetEditionList is
            // needed for the list to follow; the other to-many getters below work the same way.
            List<Edition> editionListNew = targetDao._queryModel_EditionList(modelId);
            synchronized (this) {
                if(editionList == null) {
                    editionList = editionListNew;
                }
            }
        }
        return editionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetEditionList() {
        editionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ModelSpecItem> getModelSpecItemList() {
        if (modelSpecItemList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelSpecItemDao targetDao = daoSession.getModelSpecItemDao();
            List<ModelSpecItem> modelSpecItemListNew = targetDao._queryModel_ModelSpecItemList(modelId);
            synchronized (this) {
                if(modelSpecItemList == null) {
                    modelSpecItemList = modelSpecItemListNew;
                }
            }
        }
        return modelSpecItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetModelSpecItemList() {
        modelSpecItemList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ModelOption> getModelOptionList() {
        if (modelOptionList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelOptionDao targetDao = daoSession.getModelOptionDao();
            List<ModelOption> modelOptionListNew = targetDao._queryModel_ModelOptionList(modelId);
            synchronized (this) {
                if(modelOptionList == null) {
                    modelOptionList = modelOptionListNew;
                }
            }
        }
        return modelOptionList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetModelOptionList() {
        modelOptionList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<ModelCategoryLink> getModelCategoryLinkList() {
        if (modelCategoryLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ModelCategoryLinkDao targetDao = daoSession.getModelCategoryLinkDao();
            List<ModelCategoryLink> modelCategoryLinkListNew = targetDao._queryModel_ModelCategoryLinkList(modelId);
            synchronized (this) {
                if(modelCategoryLinkList == null) {
                    modelCategoryLinkList = modelCategoryLinkListNew;
                }
            }
        }
        return modelCategoryLinkList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetModelCategoryLinkList() {
        modelCategoryLinkList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Requires an attached entity; detached or cloned instances throw DaoException.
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

    /**
     * Copies column fields only; the target keeps its own session and cached relations.
     */
    public void copyTo(Model targetEntity) {
        targetEntity.modelId = modelId;
        targetEntity.modelTypeId = modelTypeId;
        targetEntity.code = code;
        targetEntity.name = name;
        targetEntity.description = description;
        targetEntity.basicInfo = basicInfo;
        targetEntity.packageSet = packageSet;
        targetEntity.msrp = msrp;
        targetEntity.syncId = syncId;
    }

    @Override
    public Model clone() {
    	// The clone has no session, so relation getters and delete/update/refresh throw until it
    	// is attached.
    	Model target = new Model();
    	copyTo(target);
    	return target;
    }
    
    @Override
	public ContentValues getContentValues() {
		ContentValues values = getContentValuesWithoutId();
		// primary key
		values.put("_id", modelId);
		return values;
	}

	@Override
	public ContentValues getContentValuesWithoutId() {
		ContentValues values = new ContentValues();
		
		values.put("modelTypeId", modelTypeId);
		values.put("code", code);
		values.put("name", name);
		values.put("description", description);
		values.put("basicInfo", basicInfo);
		values.put("packageSet", packageSet);
		// Same integer-millionths encoding as the msrp column, e.g. 19.99 becomes 19990000; null
		// stays null.
		values.put("msrp", msrp != null ? msrp.multiply(new BigDecimal(1000000)).longValue() : null);
		values.put("syncId", syncId);

		return values;
	}
    
	/**
	 * Must read in exactly the order writeToParcel writes. Each nullable Long is preceded by a
	 * presence byte (0x00 = null).
	 */
	protected Model(Parcel in) {
		modelId = in.readByte() == 0x00 ? null : in.readLong();
		modelTypeId = in.readByte() == 0x00 ? null : in.readLong();
		code = in.readString();
		name = in.readString();
		description = in.readString();
		basicInfo = in.readString();
		packageSet = in.readString();
		// writeValue/readValue carry both null and the BigDecimal type, so no presence byte is
		// needed here.
		msrp = (java.math.BigDecimal) in.readValue(java.math.BigDecimal.class.getClassLoader());
		syncId = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// 0x00 marks null, 0x01 a following long; the Parcel constructor tests only for 0x00.
		if (modelId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(modelId);
		}
		if (modelTypeId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(modelTypeId);
		}
		dest.writeString(code);
		dest.writeString(name);
		dest.writeString(description);
		dest.writeString(basicInfo);
		dest.writeString(packageSet);
		dest.writeValue(msrp);
		dest.writeString(syncId);
	}

	/**
	 * Parcelable requires this public static CREATOR to rebuild instances from a Parcel.
	 */
	@SuppressWarnings("unused")
	public static final Parcelable.Creator<Model> CREATOR = new Parcelable.Creator<Model>() {
		@Override
		public Model createFromParcel(Parcel in) {
			return new Model(in);
		}
		
		@Override
		public Model[] newArray(int size) {
			return new Model[size];
		}
	};
}
