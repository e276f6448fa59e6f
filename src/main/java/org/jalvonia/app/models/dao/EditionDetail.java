/*
 * Holds one EditionDetail row keyed by editionId and moves it three ways: into ContentValues,
 * through an Android Parcel, and through greenDAO. Once __setDaoSession attaches a session, the
 * to-one getters load the price detail, discount and warranty policy on demand and cache each
 * against the id it was loaded for, while the to-many getters query accessory and group links once
 * until reset. delete, update and refresh forward to the entity's own DAO. Session, DAO and
 * relation fields are transient and are not copied by copyTo, clone or the parcel, so those copies
 * start detached.
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.DaoException;

import java.util.List;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/** 
 * Entity mapped to table "EditionDetail".
 */
// implement Parcelable for parcel serialization
public class EditionDetail implements Parcelable, IContentValuesSupport {
	// static CREATOR field for Parcelable
	public static final Parcelable.Creator<EditionDetail> CREATOR = new Parcelable.Creator<EditionDetail>() {
		// Rebuilds an instance with the protected Parcel constructor, which reads fields in the
		// exact order writeToParcel writes them.
		@Override
		public EditionDetail createFromParcel(Parcel in) {
			return new EditionDetail(in);
		}

		@Override
		public EditionDetail[] newArray(int size) {
			return new EditionDetail[size];
		}
	};

    /**
     * Key of this row; EditionDao joins it against the Edition _id, so it equals the owning
     * edition's id.
     */
    private Long editionId;
    private Boolean hasSerial;
    private Long activePriceDetailId;
    private Long stockQuantity;
    private String status;
    private Boolean isActive;
    private String promotion;
    private Long priceDiscountId;
    private Long warrantyPolicyId;
    /**
     * Stored as epoch milliseconds in ContentValues and as a whole Calendar value in a parcel.
     */
    private java.util.Calendar lastModifiedDate;
    private Integer sortOrder;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EditionDetailDao myDao;

    /**
     * Each resolvedKey field records the id the cached object was loaded for; the getter reloads
     * when the id field no longer matches it.
     */
    private transient PriceDetail ActivePriceDetail;
    private transient Long ActivePriceDetail__resolvedKey;

    private transient PriceDiscount priceDiscount;
    private transient Long priceDiscount__resolvedKey;

    private transient WarrantyPolicy warrantyPolicy;
    private transient Long warrantyPolicy__resolvedKey;

    // KEEP FIELDS - put your custom fields here
    private transient List<AccessoryLink> accessoryLinkList;
    /**
     * Both lists stay null until first requested and again after their reset method.
     */
    private transient List<EditionGroupLink> editionGroupLinkList;
    // KEEP FIELDS END

    public EditionDetail() {
    }

    public EditionDetail(Long editionId) {
        this.editionId = editionId;
    }

    public EditionDetail(Long editionId, Boolean hasSerial, Long activePriceDetailId, Long stockQuantity, String status, Boolean isActive, String promotion, Long priceDiscountId, Long warrantyPolicyId, java.util.Calendar lastModifiedDate, Integer sortOrder) {
        this.editionId = editionId;
        this.hasSerial = hasSerial;
        this.activePriceDetailId = activePriceDetailId;
        this.stockQuantity = stockQuantity;
        this.status = status;
        this.isActive = isActive;
        this.promotion = promotion;
        this.priceDiscountId = priceDiscountId;
        this.warrantyPolicyId = warrantyPolicyId;
        this.lastModifiedDate = lastModifiedDate;
        this.sortOrder = sortOrder;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // myDao follows the session; passing null detaches the entity, making delete, update and
        // refresh throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEditionDetailDao() : null;
    }

    /* implements IContentValuesSupport */
	@Override
	public ContentValues getContentValues() {
		// Differs from getContentValuesWithoutId only by the added editionId entry.
		ContentValues values = getContentValuesWithoutId();
		values.put("editionId", editionId);
		return values;
	}

	@Override
	public ContentValues getContentValuesWithoutId() {
		ContentValues values = new ContentValues();
        // Every field is put even when null, so the map carries an explicit null entry for each
        // absent value rather than omitting the column.
        values.put("hasSerial", hasSerial);
        values.put("activePriceDetailId", activePriceDetailId);
        values.put("stockQuantity", stockQuantity);
        values.put("status", status);
        values.put("isActive", isActive);
        values.put("promotion", promotion);
        values.put("priceDiscountId", priceDiscountId);
        values.put("warrantyPolicyId", warrantyPolicyId);
        // A set Calendar becomes its epoch milliseconds; a null one is stored as null.
        values.put("lastModifiedDate", lastModifiedDate != null ? lastModifiedDate.getTimeInMillis() : null);
        values.put("sortOrder", sortOrder);
		return values;
	}

    public Long getEditionId() {
        return editionId;
    }

    public void setEditionId(Long editionId) {
        this.editionId = editionId;
    }

    public Boolean getHasSerial() {
        return hasSerial;
    }

    public void setHasSerial(Boolean hasSerial) {
        this.hasSerial = hasSerial;
    }

    public Long getActivePriceDetailId() {
        return activePriceDetailId;
    }

    public void setActivePriceDetailId(Long activePriceDetailId) {
        this.activePriceDetailId = activePriceDetailId;
    }

    public Long getStockQuantity() {
        return stockQuantity;
    }

    public void setStockQuantity(Long stockQuantity) {
        this.stockQuantity = stockQuantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public Long getPriceDiscountId() {
        return priceDiscountId;
    }

    public void setPriceDiscountId(Long priceDiscountId) {
        this.priceDiscountId = priceDiscountId;
    }

    public Long getWarrantyPolicyId() {
        return warrantyPolicyId;
    }

    public void setWarrantyPolicyId(Long warrantyPolicyId) {
        this.warrantyPolicyId = warrantyPolicyId;
    }

    public java.util.Calendar getLastModifiedDate() {
        return lastModifiedDate;
    }

    public void setLastModifiedDate(java.util.Calendar lastModifiedDate) {
        this.lastModifiedDate = lastModifiedDate;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }

    /** To-one relationship, resolved on first access. */
    public PriceDetail getActivePriceDetail() {
        // Reloads when nothing is resolved yet or the id changed: with resolvedKey 5 and
        // activePriceDetailId later set to 7, the next call loads key 7. A null id keeps
        // resolvedKey null, so every such call goes through load again.
        Long __key = this.activePriceDetailId;
        if  (ActivePriceDetail__resolvedKey == null || !ActivePriceDetail__resolvedKey.equals(__key)) {
            // The session is checked only when a load is needed, so an already cached object is
            // still returned after detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDetailDao targetDao = daoSession.getPriceDetailDao();
            PriceDetail ActivePriceDetailNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired assignment is synchronized so the
            // object and its resolved key change together.
            synchronized (this) {
                ActivePriceDetail = ActivePriceDetailNew;
            	ActivePriceDetail__resolvedKey = __key;
            }
        }
        return ActivePriceDetail;
    }

    public void setActivePriceDetail(PriceDetail ActivePriceDetail) {
        synchronized (this) {
            this.ActivePriceDetail = ActivePriceDetail;
            // Keeps the id in step with the object and marks it resolved, so the next get returns
            // it without a query; a null object clears the id.
            activePriceDetailId = ActivePriceDetail == null ? null : ActivePriceDetail.getPriceDetailId();
            ActivePriceDetail__resolvedKey = activePriceDetailId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public PriceDiscount getPriceDiscount() {
        // Same cached, key-checked loading as getActivePriceDetail, using priceDiscountId.
        Long __key = this.priceDiscountId;
        if  (priceDiscount__resolvedKey == null || !priceDiscount__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PriceDiscountDao targetDao = daoSession.getPriceDiscountDao();
            PriceDiscount priceDiscountNew = targetDao.load(__key);
            synchronized (this) {
                priceDiscount = priceDiscountNew;
            	priceDiscount__resolvedKey = __key;
            }
        }
        return priceDiscount;
    }

    public void setPriceDiscount(PriceDiscount priceDiscount) {
        synchronized (this) {
            this.priceDiscount = priceDiscount;
            priceDiscountId = priceDiscount == null ? null : priceDiscount.getPriceDiscountId();
            priceDiscount__resolvedKey = priceDiscountId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public WarrantyPolicy getWarrantyPolicy() {
        // Same cached, key-checked loading as getActivePriceDetail, using warrantyPolicyId.
        Long __key = this.warrantyPolicyId;
        if  (warrantyPolicy__resolvedKey == null || !warrantyPolicy__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WarrantyPolicyDao targetDao = daoSession.getWarrantyPolicyDao();
            WarrantyPolicy warrantyPolicyNew = targetDao.load(__key);
            synchronized (this) {
                warrantyPolicy = warrantyPolicyNew;
            	warrantyPolicy__resolvedKey = __key;
            }
        }
        return warrantyPolicy;
    }

    public void setWarrantyPolicy(WarrantyPolicy warrantyPolicy) {
        synchronized (this) {
            this.warrantyPolicy = warrantyPolicy;
            warrantyPolicyId = warrantyPolicy == null ? null : warrantyPolicy.getWarrantyPolicyId();
            warrantyPolicy__resolvedKey = warrantyPolicyId;
        }
    }

    /* KEEP METHODS - put your custom methods here */
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<AccessoryLink> getAccessoryLinkList() {
        // Queries by editionId only while the list is null; once cached it is returned unchanged,
        // even if editionId changes, until reset.
        if (accessoryLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AccessoryLinkDao targetDao = daoSession.getAccessoryLinkDao();
            List<AccessoryLink> accessoryLinkListNew = targetDao._queryEditionDetail_AccessoryLinkList(editionId);
            synchronized (this) {
                // Rechecks under the lock so that if another thread stored a list first, that list
                // is kept and this result dropped.
                if(accessoryLinkList == null) {
                    accessoryLinkList = accessoryLinkListNew;
                }
            }
        }
        return accessoryLinkList;
    }
    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetAccessoryLinkList() {
        // Clearing the field makes the next getAccessoryLinkList run a fresh query.
        accessoryLinkList = null;
    }
    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<EditionGroupLink> getEditionGroupLinkList() {
        if (editionGroupLinkList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EditionGroupLinkDao targetDao = daoSession.getEditionGroupLinkDao();
            // Same query-once, keep-first behavior as getAccessoryLinkList, keyed by editionId.
            List<EditionGroupLink> editionGroupLinkListNew = targetDao._queryEditionDetail_EditionGroupLinkList(editionId);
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
        editionGroupLinkList = null;
    }

    /* KEEP METHODS END */

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Needs an attached session; an entity built directly or by parcel, copy or clone has no
        // DAO and throws here.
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
    
    /**
     * Copies only the column fields; the Calendar is shared by reference, and session, DAO and
     * cached relations are left untouched on target.
     */
    public void copyTo(EditionDetail target) {
        target.editionId = this.editionId;
        target.hasSerial = this.hasSerial;
        target.activePriceDetailId = this.activePriceDetailId;
        target.stockQuantity = this.stockQuantity;
        target.status = this.status;
        target.isActive = this.isActive;
        target.promotion = this.promotion;
        target.priceDiscountId = this.priceDiscountId;
        target.warrantyPolicyId = this.warrantyPolicyId;
        target.lastModifiedDate = this.lastModifiedDate;
        target.sortOrder = this.sortOrder;
    }
    
    @Override
    public EditionDetail clone() {
    	// The new instance has no session, so its relation getters and active methods throw until
    	// a DAO attaches it.
    	EditionDetail target = new EditionDetail();
    	copyTo(target);
    	return target;
    }

    // KEEP METHODS AND IMPLEMENTATION - Parcelable
  	protected EditionDetail(Parcel in) {
		// Nullable numbers use a marker byte: 0x00 means null, any other value means the number
		// follows.
		editionId = in.readByte() == 0x00 ? null : in.readLong();
		byte hasSerialVal = in.readByte();
		// Booleans use one byte with three states: 0x02 null, 0x01 true, 0x00 false; for false the
		// byte 0x00 compares equal to 0 and gives false.
		hasSerial = hasSerialVal == 0x02 ? null : hasSerialVal != 0x00;
		activePriceDetailId = in.readByte() == 0x00 ? null : in.readLong();
		stockQuantity = in.readByte() == 0x00 ? null : in.readLong();
		status = in.readString();
		byte isActiveVal = in.readByte();
		isActive = isActiveVal == 0x02 ? null : isActiveVal != 0x00;
		promotion = in.readString();
		priceDiscountId = in.readByte() == 0x00 ? null : in.readLong();
		warrantyPolicyId = in.readByte() == 0x00 ? null : in.readLong();
		// Uses Calendar's class loader so readValue can restore the value written by writeValue,
		// including null.
		lastModifiedDate = (java.util.Calendar)in.readValue(java.util.Calendar.class.getClassLoader());
		sortOrder = in.readByte() == 0x00 ? null : in.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the Parcel constructor field by field, or every later
		// field is read from the wrong bytes.
		if (editionId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(editionId);
		}
		if (hasSerial == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (hasSerial ? 0x01 : 0x00));
		}
		if (activePriceDetailId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(activePriceDetailId);
		}
		if (stockQuantity == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(stockQuantity);
		}
		// Strings are written directly because writeString and readString carry null themselves.
		dest.writeString(status);
		if (isActive == null) {
			dest.writeByte((byte) (0x02));
		} else {
			dest.writeByte((byte) (isActive ? 0x01 : 0x00));
		}
		dest.writeString(promotion);
		if (priceDiscountId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(priceDiscountId);
		}
		if (warrantyPolicyId == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeLong(warrantyPolicyId);
		}
		// writeValue tags the value's type so readValue can restore either a Calendar or null.
		dest.writeValue(lastModifiedDate);
		if (sortOrder == null) {
			dest.writeByte((byte) (0x00));
		} else {
			dest.writeByte((byte) (0x01));
			dest.writeInt(sortOrder);
		}
	}
	// KEEP METHODS END
    
}
