/*
 * Holds an edition and its detail, each with related info, side by side; both are set only by the
 * constructor, have no setters, and are not checked for null.
 */
package org.jalvonia.app.models.dao;

public class EditionAndEditionDetail {
    private EditionWithRelatedInfo mEdition;
    private EditionDetailWithRelatedInfo mEditionDetail;

    public EditionAndEditionDetail(EditionWithRelatedInfo edition, EditionDetailWithRelatedInfo editionDetail) {
        this.mEdition = edition;
        this.mEditionDetail = editionDetail;
    }

    public EditionWithRelatedInfo getEdition() {
        return mEdition;
    }

    public EditionDetailWithRelatedInfo getEditionDetail() {
        return mEditionDetail;
    }
}
