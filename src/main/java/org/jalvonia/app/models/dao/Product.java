/*
 * Holds a product under edit as one model plus one edition, using clones of the persisted Model,
 * Edition and EditionDetail together with flat lists of option rows, spec values, group ids,
 * accessory ids and images. The Edition constructor seeds this state from an existing edition.
 * Later calls add or change entries, and removals of saved options and images are recorded as
 * negated ids rather than taken out. generateEditions turns the option values into named value
 * combinations in optionValues. The whole state moves between components as a Parcel, written and
 * read in one fixed field order.
 */
package org.jalvonia.app.models.dao;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.jalvonia.app.models.repositories.EditionGroupRepository;

@SuppressWarnings("UnusedDeclaration")
public class Product implements Parcelable {
    private Model model;
    /**
     * Option rows in display order; a negative option id marks a saved option as removed, and
     * removeOption drops a row with id 0 from the list outright.
     */
    private ArrayList<ModelOptionWithValues> options = new ArrayList<>();
    private List<SpecItemValue> specItems = new ArrayList<>();
    private List<Long> editionGroupIds = new ArrayList<>();
    private Edition edition;
    /**
     * Image changes rather than the shown set: added drafts, plus saved images whose id
     * deleteImage negated. It starts empty even when copying an edition.
     */
    private List<DraftEditionImage> images = new ArrayList<>();
    /**
     * Images currently shown, which are the copied edition's images plus additions minus
     * deletions. transient only affects Java serialization; writeToParcel still writes this list
     * explicitly.
     */
    private transient List<DraftEditionImage> displayImages = new ArrayList<>();
    private List<Long> accessoryEditionIds = new ArrayList<>();
    private EditionDetail editionDetail;
    /**
     * Output of generateEditions, rebuilt from scratch on each call.
     */
    private List<EditionNameAndValues> optionValues = new ArrayList<>();
    /**
     * Stays null unless the copied edition has an active price detail or the setter is called.
     */
    private BigDecimal sellingPrice;

    public BigDecimal getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(BigDecimal sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Builds the editable state from copiedEdition, or from blank entities when it is null, so
     * model, edition and editionDetail are never null once this constructor returns.
     */
    public Product(Edition copiedEdition) {
        if (copiedEdition != null) {
            // Works on clones of the edition, model and detail rather than on the passed objects.
            edition = copiedEdition.clone();
            Model prevModel = copiedEdition.getModel();
            if (prevModel != null) {
                model = prevModel.clone();
                // One option row and one spec row per entry of the source model, in the same
                // order.
                for (ModelOption modelOption : prevModel.getModelOptionList()) {
                    options.add(new ModelOptionWithValues(modelOption));
                }
                for (ModelSpecItem specItem : prevModel.getModelSpecItemList()) {
                    specItems.add(new SpecItemValue(specItem));
                }
            }
            else
                model = new Model();

            EditionDetail prevEditionDetail = copiedEdition.getEditionDetail();
            if (prevEditionDetail != null) {
                editionDetail = prevEditionDetail.clone();
                // Only the ids are taken from the link objects.
                for (EditionGroupLink egLink : prevEditionDetail.getEditionGroupLinkList()) {
                    editionGroupIds.add(egLink.getEditionGroupId());
                }
                for (AccessoryLink accessoryLink : prevEditionDetail.getAccessoryLinkList()) {
                    accessoryEditionIds.add(accessoryLink.getAccessoryEditionId());
                }
                PriceDetail activePriceDetail = prevEditionDetail.getActivePriceDetail();
                if (activePriceDetail != null)
                    sellingPrice = activePriceDetail.getSellingPrice();
            }
            else
                editionDetail = new EditionDetail();

            List<EditionImage> prevEditionImages = copiedEdition.getEditionImageList();
            // Existing images go only to displayImages; images stays empty until something is
            // added or deleted.
            for (EditionImage editionImage : prevEditionImages) {
                displayImages.add(new DraftEditionImage(editionImage));
            }
        }
        else {
            model = new Model();
            edition = new Edition();
            editionDetail = new EditionDetail();
        }

        // Attaches the current DAO session to the three entities. The Parcel constructor skips
        // this step, and __setDaoSession can do it afterwards.
        model.__setDaoSession(DaoUtils.getDaoSession());
        edition.__setDaoSession(DaoUtils.getDaoSession());
        editionDetail.__setDaoSession(DaoUtils.getDaoSession());
    }

    public Model getModel() {
        return model;
    }

    public ArrayList<ModelOptionWithValues> getOptions() {
        return options;
    }

    public List<SpecItemValue> getSpecItems() {
        return specItems;
    }

    public List<Long> getEditionGroupIds() {
        return editionGroupIds;
    }

    public void setEditionGroupIds(List<Long> editionGroupIds) {
        // Copies into the existing list instead of keeping the argument, so a list already
        // returned by getEditionGroupIds stays current and later changes to the caller's list do
        // not leak in.
        this.editionGroupIds.clear();
        this.editionGroupIds.addAll(editionGroupIds);
    }

    public Edition getEdition() {
        return edition;
    }

    public List<DraftEditionImage> getImages() {
        return images;
    }

    public List<DraftEditionImage> getDisplayImages() {
        return displayImages;
    }

    public List<Long> getAccessoryEditionIds() {
        return accessoryEditionIds;
    }

    public EditionDetail getEditionDetail() {
        return editionDetail;
    }

    public List<EditionNameAndValues> getOptionValues() {
        return optionValues;
    }

    public void addModelOption() {
        ModelOptionWithValues modelOption = new ModelOptionWithValues();
        options.add(modelOption);
    }

    /**
     * atPosition counts only options whose id is not negative. Example: with ids [5, -3, 0] and
     * atPosition 1, 5 raises counter to 1, -3 is passed over, and 0 matches and is taken out of
     * the list; had that id been 8 it would become -8. An out-of-range position changes nothing.
     */
    public void removeOption(int atPosition) {
        int counter = 0;
        for (ModelOptionWithValues modelOption : options) {
            long optionId = modelOption.getOptionId();
            if (optionId < 0) {
                continue;
            }
            else if (counter != atPosition) {
                counter++;
                continue;
            }
            else if (optionId == 0)
                options.remove(modelOption);
            else
                modelOption.setOptionId(-optionId);

            break;
        }
    }

    /**
     * Rebuilds optionValues as every combination of option values. For example, values [S, M] and
     * [Red, Blue] give S/Red, S/Blue, M/Red, M/Blue, in that order. An option with no values
     * yields no combinations at all; an option marked removed (negative id) is skipped.
     */
    public void generateEditions() {
        optionValues.clear();
        generateValuesCombination(new ArrayList<String>(), 0);
    }

    /**
     * parentItems is one shared list. Each level appends a value for option number
     * optionPosition, recurses, then removes it again before trying the next value.
     */
    private void generateValuesCombination(List<String> parentItems, int optionPosition) {
        // Every option is handled at this point, so parentItems holds one value per option not
        // marked removed.
        if (optionPosition == options.size()) {
            addEditionFromValues(parentItems);
        }
        else if (options.get(optionPosition).getOptionId() < 0) {
            // A removed option contributes no value and does not multiply the combinations.
            generateValuesCombination(parentItems, optionPosition + 1);
        }
        else {
            for (String value : options.get(optionPosition).getValues()) {
                parentItems.add(value);
                generateValuesCombination(parentItems, optionPosition + 1);
                // Undoing the append restores parentItems for the next sibling value.
                parentItems.remove(parentItems.size() - 1);
            }
        }
    }

    /**
     * The name is the edition name, a space, then the values joined by "/": "Shirt" with [S, Red]
     * gives "Shirt S/Red". The substring drops the trailing "/", or with no values the added
     * space, giving "Shirt"; an unset name with no values gives "".
     */
    public void addEditionFromValues(List<String> values) {
        EditionNameAndValues nameAndValues = new EditionNameAndValues();
        String name = getName();
        if (name == null)
            name = "";
        else
            name += " ";
        // The values are copied into the entry because the caller's list is the shared one that
        // generateValuesCombination keeps changing.
        nameAndValues.getValues().addAll(values);
        for (String value : values) {
            name += value + "/";
        }
        if (name.length() > 0)
            name = name.substring(0, name.length() - 1);
        nameAndValues.setName(name);
        optionValues.add(nameAndValues);
    }

    public void clearSpecItems() {
        specItems.clear();
    }

    /**
     * A matching item is updated even to an empty value. A new item is created only for a
     * non-empty value, so null or "" never adds a row.
     */
    public void setSpecItemValue(Long itemId, String value) {
        SpecItemValue specItem = getSpecItemById(itemId);
        if (specItem != null) {
            specItem.setSpecValue(value);
        }
        else if (!TextUtils.isEmpty(value)) {
            specItem = new SpecItemValue(itemId, value);
            specItems.add(specItem);
        }
    }

    public String getSpecItemValueById(long id) {
        SpecItemValue specItem = getSpecItemById(id);
        if (specItem == null)
            return null;
        else
            return specItem.getSpecValue();
    }

    /**
     * Linear search that returns the first item with this id, or null.
     */
    private SpecItemValue getSpecItemById(long id) {
        SpecItemValue result = null;
        for (SpecItemValue specItem : specItems) {
            if (specItem.getSpecItemId() == id) {
                result = specItem;
                break;
            }
        }
        return result;
    }

    public void addImage(DraftEditionImage image) {
        // A new image is recorded in images as a change and shown through displayImages.
        images.add(image);
        displayImages.add(image);
    }

    /**
     * index is a position in displayImages; an index past the end does nothing.
     */
    public void deleteImage(int index) {
        if (displayImages != null && displayImages.size() > index) {
            DraftEditionImage displayImage = displayImages.get(index);
            long imageId = displayImage.getEditionImageId();
            // An id of 0 or less means the image was never saved, so its earlier add is undone by
            // removing the entry with the same path from images.
            if (imageId <= 0) {
                String imagePath = displayImage.getImagePath();
                for (DraftEditionImage image : images) {
                    if (imagePath.equals(image.getImagePath())) {
                        images.remove(image);
                        break;
                    }
                }
            }
            else {
                // A saved image is instead recorded in images with its id negated, so 12 becomes
                // -12.
                displayImage.setEditionImageId(-imageId);
                images.add(displayImage);
            }
            displayImages.remove(index);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly. Each list is preceded by
        // a byte, 1 when present and 0 when null, so a null list comes back as null.
        dest.writeValue(model);
        if (options == null) {
            dest.writeByte((byte) (0x00));
        }
        else {
            dest.writeByte((byte) (0x01));
            dest.writeList(options);
        }
        if (specItems == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(specItems);
        }
        if (editionGroupIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(editionGroupIds);
        }
        dest.writeValue(edition);
        if (images == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(images);
        }
        if (displayImages == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(displayImages);
        }
        if (accessoryEditionIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(accessoryEditionIds);
        }
        dest.writeValue(editionDetail);
        if (optionValues == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(optionValues);
        }
        // BigDecimal is Serializable, which lets writeValue store it.
        dest.writeValue(sellingPrice);
    }

    /**
     * Reattaches the session to model, edition and editionDetail, which must all be non-null. The
     * Edition constructor guarantees that, but after unparcelling it depends on the parcel.
     */
    public void __setDaoSession(DaoSession daoSession) {
        model.__setDaoSession(daoSession);
        edition.__setDaoSession(daoSession);
        editionDetail.__setDaoSession(daoSession);
    }

    @SuppressWarnings("unused")
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };

    /**
     * Reads in the same order that writeToParcel writes. A 0 flag leaves that list null, unlike in
     * the Edition constructor, and no DAO session is attached here.
     */
    protected Product(Parcel in) {
        model = (Model) in.readValue(Model.class.getClassLoader());
        if (in.readByte() == 0x01) {
            options = new ArrayList<>();
            in.readList(options, ModelOptionWithValues.class.getClassLoader());
        } else {
            options = null;
        }
        if (in.readByte() == 0x01) {
            specItems = new ArrayList<>();
            in.readList(specItems, SpecItemValue.class.getClassLoader());
        } else {
            specItems = null;
        }
        if (in.readByte() == 0x01) {
            editionGroupIds = new ArrayList<>();
            in.readList(editionGroupIds, Long.class.getClassLoader());
        } else {
            editionGroupIds = null;
        }
        edition = (Edition) in.readValue(Edition.class.getClassLoader());
        if (in.readByte() == 0x01) {
            images = new ArrayList<>();
            in.readList(images, DraftEditionImage.class.getClassLoader());
        } else {
            images = null;
        }
        if (in.readByte() == 0x01) {
            displayImages = new ArrayList<>();
            in.readList(displayImages, DraftEditionImage.class.getClassLoader());
        } else {
            displayImages = null;
        }
        if (in.readByte() == 0x01) {
            accessoryEditionIds = new ArrayList<>();
            in.readList(accessoryEditionIds, Long.class.getClassLoader());
        } else {
            accessoryEditionIds = null;
        }
        editionDetail = (EditionDetail) in.readValue(EditionDetail.class.getClassLoader());
        if (in.readByte() == 0x01) {
            optionValues = new ArrayList<>();
            in.readList(optionValues, EditionNameAndValues.class.getClassLoader());
        } else {
            optionValues = null;
        }
        sellingPrice = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

    /**
     * These getters fall back to null or "" when the backing entity is null, while setDescription,
     * setCode and setName need it to be present.
     */
    public ModelType getModelType() {
        return model == null ? null : model.getModelType();
    }

    public String getDescription() {
        return model != null ? model.getDescription() : "";
    }

    public void setDescription(String description) {
        this.model.setDescription(description);
    }

    public Long getModelTypeId() {
        return model != null ? model.getModelTypeId() : null;
    }

    public void setModelTypeId(long modelTypeId) {
        if (model != null) model.setModelTypeId(modelTypeId);
    }

    public String getCode() {
        return edition != null ? edition.getCode() : "";
    }

    public void setCode(String code) {
        this.edition.setCode(code);
    }

    public String getName() {
        return edition != null ? edition.getName() : "";
    }

    public void setName(String name) {
        this.edition.setName(name);
    }

    /**
     * The int id is widened to long to match the stored list.
     */
    public void addEditionGroup(int editionGroupId) {
        editionGroupIds.add((long) editionGroupId);
    }

    public void deleteEditionGroupId(int index) {
        // Removes by position, not by id, because the int argument selects List.remove(int). An
        // index at or past the size is ignored.
        if (index < editionGroupIds.size())
            editionGroupIds.remove(index);
    }

    /**
     * Keeps accessoryEditionIds free of duplicates. The id must be non-null because isIdExist
     * unboxes it.
     */
    public void addAccessoryId(Long accessoryEditionId) {
        if (!isIdExist(accessoryEditionId))
            accessoryEditionIds.add(accessoryEditionId);
    }

    private boolean isIdExist(Long editionId) {
        long editionIdValue = editionId;
        boolean found = false;
        for (Long currentId : accessoryEditionIds) {
            // Compares primitive values because == on two Long objects would compare identity.
            if (currentId.longValue() == editionIdValue) {
                found = true;
                break;
            }
        }
        return found;
    }

    public void deleteAccessoryId(int index) {
        if (index < accessoryEditionIds.size())
            accessoryEditionIds.remove(index);
    }

    /**
     * This and the other editionDetail setters do nothing when the detail is null.
     */
    public void setIsActive(boolean isActive) {
        if (editionDetail != null) editionDetail.setIsActive(isActive);
    }

    public void setHasSerial(boolean hasSerial) {
        if (editionDetail != null) editionDetail.setHasSerial(hasSerial);
    }

    public void setPromotion(String promotion) {
        if (editionDetail != null) editionDetail.setPromotion(promotion);
    }

    public void setPriceDiscountId(long priceDiscountId) {
        if (editionDetail != null) editionDetail.setPriceDiscountId(priceDiscountId);
    }

    public PriceDiscount getPriceDiscount() {
        return editionDetail == null ? null : editionDetail.getPriceDiscount();
    }

    public WarrantyPolicy getWarrantyPolicy() {
        return editionDetail == null ? null : editionDetail.getWarrantyPolicy();
    }

    public void setWarrantyPolicyId(long warrantyPolicyId) {
        if (editionDetail != null) editionDetail.setWarrantyPolicyId(warrantyPolicyId);
    }

    /**
     * Joins the group names in id order with ", ", looking each id up in EditionGroupRepository;
     * no ids give "". For example, two ids whose groups are named A and B give "A, B".
     */
    public String getEditionGroupsString() {
        StringBuilder sb = new StringBuilder();
        if (editionGroupIds.size() > 0) {
            sb.append(EditionGroupRepository.getEditionGroupById(editionGroupIds.get(0).longValue()).getName());
            for (int i = 1; i < editionGroupIds.size(); i++) {
                sb.append(", " + EditionGroupRepository.getEditionGroupById(editionGroupIds.get(i).longValue()).getName());
            }
        }
        return sb.toString();
    }

    public Long getEditionId() {
        return edition != null ? edition.getEditionId() : null;
    }

    /**
     * Replaces the list object itself, unlike setEditionGroupIds. A null here is parcelled with a
     * 0 flag.
     */
    public void setOptions(ArrayList<ModelOptionWithValues> options) {
        this.options = options;
    }

    public String getPromotion() {
        return editionDetail == null ? null : editionDetail.getPromotion();
    }
}
