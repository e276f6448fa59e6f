/*
 * Wraps a copy of an EditionDetail together with the ids of its accessory editions and edition
 * groups, and carries all three across Android Parcels. The constructor that takes a detail fills
 * both id lists from that detail's link lists, while most getters and setters forward to the
 * wrapped detail. Accessory ids are kept free of duplicates by addAccessoryId; group ids are
 * appended as found.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class EditionDetailWithRelatedInfo implements Parcelable {
    private EditionDetail editionDetail;

    private List<Long> accessoryEditionIds;
    private List<Long> editionGroupIds;

    public static final Parcelable.Creator<EditionDetailWithRelatedInfo> CREATOR = new Parcelable
                                                    .Creator<EditionDetailWithRelatedInfo>() {
        @Override
        public EditionDetailWithRelatedInfo createFromParcel(Parcel source) {
            return new EditionDetailWithRelatedInfo(source);
        }

        @Override
        public EditionDetailWithRelatedInfo[] newArray(int size) {
            return new EditionDetailWithRelatedInfo[size];
        }
    };

    public EditionDetailWithRelatedInfo() {
        accessoryEditionIds = new ArrayList<Long>();
        editionGroupIds = new ArrayList<Long>();

        editionDetail = new EditionDetail();
    }

    public EditionDetailWithRelatedInfo(EditionDetail detail) {
        accessoryEditionIds = new ArrayList<Long>();
        editionGroupIds = new ArrayList<Long>();

        if (detail != null) {
            // Stores the object returned by clone() rather than the passed instance, so setters on
            // this wrapper act on that object.
            editionDetail = detail.clone();

            List<AccessoryLink> accessoryLinks = detail.getAccessoryLinkList();
            if (accessoryLinks != null && accessoryLinks.size() > 0) {
                for (AccessoryLink accLink : accessoryLinks) {
                    // Going through addAccessoryId drops repeated ids, so two links to the same
                    // accessory edition yield one entry.
                    addAccessoryId(accLink.getAccessoryEditionId());
                }
            }

            List<EditionGroupLink> groupLinks = detail.getEditionGroupLinkList();
            if (groupLinks != null) {
                for(EditionGroupLink groupLink : groupLinks) {
                    // Group ids are added without a duplicate check, so repeated links give
                    // repeated ids.
                    addEditionGroupId(groupLink.getEditionGroupId());
                }
            }
        } else {
            editionDetail = new EditionDetail();
        }
    }

    public EditionDetail getEditionDetail() {
        return editionDetail;
    }



    public List<Long> getAccessoryEditionIds() {
        return accessoryEditionIds;
    }

    /**
     * Linear check against the current list: adding 7 to [3, 7] leaves it unchanged, while adding
     * 5 gives [3, 7, 5].
     */
    public void addAccessoryId(long accessoryId) {
        //Only candidate ID which does not exist in the collection will be added
        if (!isIdExist(accessoryId)) {
            accessoryEditionIds.add(accessoryId);
        }
    }

    public void removeAccessoryId(long idToRemove) {
        // Stops after the first match, which removes every occurrence as long as ids were added
        // through addAccessoryId.
        for (int i = 0; i < accessoryEditionIds.size(); i++) {
            long id = accessoryEditionIds.get(i);

            if (id == idToRemove) {
                accessoryEditionIds.remove(i);

                //stop now
                break;
            }
        }
    }

    /**
     * Each element is unboxed for a primitive comparison, so equal values match even when they are
     * different Long objects.
     */
    private boolean isIdExist(long idCandidate) {
        boolean idExist = false;

        for (long id : accessoryEditionIds) {
            if (id == idCandidate) {
                idExist = true;
                break;
            }
        }

        return idExist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A 0/1 flag byte precedes each list so that a null list survives the round trip; the
        // Parcel constructor reads flags, lists and the detail in exactly this order.
        if (accessoryEditionIds == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(accessoryEditionIds);
        }

        if (editionGroupIds == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeList(editionGroupIds);
        }

        // writeValue records the value's type with it, so readValue can rebuild the EditionDetail,
        // or null, on the other side.
        dest.writeValue(this.editionDetail);
    }

    /**
     * Must mirror writeToParcel field for field; reading in another order would misread the bytes.
     */
    protected EditionDetailWithRelatedInfo(Parcel in) {
        if (in.readByte() == 0x01) {
            accessoryEditionIds= new ArrayList<Long>();
            in.readList(accessoryEditionIds, Long.class.getClassLoader());
        } else {
            accessoryEditionIds = null;
        }

        if (in.readByte() == 0x01) {
            editionGroupIds= new ArrayList<Long>();
            in.readList(editionGroupIds, Long.class.getClassLoader());
        } else {
            editionGroupIds = null;
        }

        this.editionDetail = (EditionDetail) in.readValue(EditionDetail.class.getClassLoader());
    }

    public void setEditionId(long editionId) {
        this.editionDetail.setEditionId(editionId);
    }

    /**
     * Only the wrapped detail is attached; the id lists hold plain values and need no session.
     */
    public void __setDaoSession(DaoSession session) {
        this.editionDetail.__setDaoSession(session);
    }

    public Boolean getIsActive() {
        return editionDetail.getIsActive();
    }

    public void setIsActive(boolean isActive) {
        editionDetail.setIsActive(isActive);
    }

    private void addEditionGroupId(Long editionGroupId) {
        editionGroupIds.add(editionGroupId);
    }

    public Boolean getHasSerial() {
        return editionDetail.getHasSerial();
    }

    public void setHasSerial(boolean hasSerial) {
        editionDetail.setHasSerial(hasSerial);
    }

    public PriceDiscount getPriceDiscount() {
        return editionDetail.getPriceDiscount();
    }

    public WarrantyPolicy getWarrantyPolicy() {
        return editionDetail.getWarrantyPolicy();
    }

    public String getPromotion() {
        return editionDetail.getPromotion();
    }

    public void setPromotion(String promo) {
        editionDetail.setPromotion(promo);
    }

    public void setWarrantyPolicyId(long policyId) {
        editionDetail.setWarrantyPolicyId(policyId);
    }

    public void setPriceDiscountId(long priceDiscountId) {
        editionDetail.setPriceDiscountId(priceDiscountId);
    }


    /**
     * Returns null when no detail is wrapped instead of throwing.
     */
    public Long getPriceDiscountId() { return editionDetail == null? null:editionDetail.getPriceDiscountId();  }

    public Long getWarrantyPolicyId() { return editionDetail == null? null:editionDetail.getWarrantyPolicyId();  }
}
