package org.jalvonia.app.models.dao;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * An ImportSheet that holds its own list of item copies. Editing these items does not change the
 * items of the source sheet.
 */
public class ImportSheetDetail extends ImportSheet {

    private List<ImportSheetItem> importSheetItems = new ArrayList<ImportSheetItem>();

    /**
     * A null argument gives an empty detail with no items.
     */
    public ImportSheetDetail(ImportSheet importSheet) {

        if (importSheet != null) {
            importSheet.copyTo(this);
            for (ImportSheetItem item : importSheet.getImportSheetItemList()) {
                ImportSheetItem importSheetItem = item.clone(); //copy one by one, not reference the original
                // Clones do not carry a session, so each one is attached here; otherwise
                // getEdition and getEditionItem would throw.
                importSheetItem.__setDaoSession(DaoUtils.getDaoSession());
                this.importSheetItems.add(importSheetItem);
            }

        }
    }

    //copy constructor
    public ImportSheetDetail(ImportSheetDetail importSheetDetail) {
        if (importSheetDetail != null) {
            importSheetDetail.copyTo(this);
            for (ImportSheetItem item : importSheetDetail.getImportSheetItems()) {
                ImportSheetItem importSheetItem = item.clone(); //copy one by one, not reference the original
                // Attached like the clones above, so getEdition and getEditionItem work on them.
                importSheetItem.__setDaoSession(DaoUtils.getDaoSession());
                this.importSheetItems.add(importSheetItem);
            }
        }
    }

    /**
     * Returns the live list, so changes to it change this detail.
     */
    public List<ImportSheetItem> getImportSheetItems() {
        return importSheetItems;
    }


    // Constructors and methods for parcelable

    public ImportSheetDetail(final Parcel src) {

        super(src);
        // Must be read right after the superclass fields, in the same order writeToParcel writes
        // them.
        byte importSheetItemsValue = src.readByte(); //check it has value or not
        if (importSheetItemsValue == 1) {
            // readList appends to the list the field initializer already created.
            src.readList(importSheetItems, ImportSheetItem.class.getClassLoader());
        }
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        if (importSheetItems == null) {
            dest.writeByte((byte) 0); //0 means no value
        } else {
            dest.writeByte((byte) 1); //1 means it has value
            dest.writeList(importSheetItems);
        }
    }

    public static final Creator<ImportSheetDetail> CREATOR = new Creator<ImportSheetDetail>() {
        @Override
        public ImportSheetDetail createFromParcel(Parcel in) {
            return new ImportSheetDetail(in);
        }

        @Override
        public ImportSheetDetail[] newArray(int size) {
            return new ImportSheetDetail[size];
        }
    };

}
