/*
 * Holds one tariff row: a nullable numeric key, two nullable flags and two nullable dates kept as
 * Calendar objects. It turns itself into ContentValues for content provider writes, converting
 * each date into epoch milliseconds so the stored form matches what TariffDao binds. Only the full
 * variant adds the key under "_id".
 */
package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * A price list; its prices are PriceDetail rows linked through TariffPriceDetailLink.
 */
public class Tariff implements IContentValuesSupport {

    private Long tariffId;
    private Boolean isDraft;
    private Boolean isActive;
    /**
     * Kept as a Calendar in memory but stored as epoch milliseconds; null stays null in every
     * conversion.
     */
    private Calendar createdDate;
    private Calendar appliedDate;

    public Tariff() {
    }

    public Tariff(Long tariffId, Boolean isDraft, Boolean isActive, Calendar createdDate, Calendar appliedDate) {
        this.tariffId = tariffId;
        this.isDraft = isDraft;
        this.isActive = isActive;
        this.createdDate = createdDate;
        this.appliedDate = appliedDate;
    }

    public Long getTariffId() {
        return tariffId;
    }

    public void setTariffId(Long tariffId) {
        this.tariffId = tariffId;
    }

    public Boolean getIsDraft() {
        return isDraft;
    }

    public void setIsDraft(Boolean isDraft) {
        this.isDraft = isDraft;
    }

    public Boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public Calendar getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Calendar createdDate) {
        this.createdDate = createdDate;
    }

    public Calendar getAppliedDate() {
        return appliedDate;
    }

    public void setAppliedDate(Calendar appliedDate) {
        this.appliedDate = appliedDate;
    }

    @Override
    public ContentValues getContentValues() {
        // Adds "_id" on top of the id-less values, putting a null key as a null value.
        ContentValues values = getContentValuesWithoutId();
        values.put("_id", tariffId);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        ContentValues values = new ContentValues();
        values.put("isDraft", isDraft);
        values.put("isActive", isActive);
        // getTimeInMillis gives the same number TariffDao binds, so rows written here and rows
        // written through the DAO hold the same values. The null check keeps an unset date as NULL
        // instead of throwing.
        values.put("createdDate", createdDate != null ? createdDate.getTimeInMillis() : null);
        values.put("appliedDate", appliedDate != null ? appliedDate.getTimeInMillis() : null);
        return values;
    }
}
