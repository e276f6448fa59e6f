package org.jalvonia.app.models.dao;

import android.content.ContentValues;

import java.util.Calendar;

import org.jalvonia.app.provider.support.IContentValuesSupport;

/**
 * When a table was last brought up to date, stored in table "TableTracking" through the content
 * provider only; updateTime is kept as epoch milliseconds.
 */
public class TableTracking implements IContentValuesSupport {

    private String tableName;
    private Calendar updateTime;

    public TableTracking(String tableName, Calendar updateTime) {
        this.tableName = tableName;
        this.updateTime = updateTime;
    }

    public String getTableName() {
        return tableName;
    }

    public Calendar getUpdateTime() {
        return updateTime;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues values = new ContentValues();
        values.put("tableName", tableName);
        values.put("updateTime", updateTime != null ? updateTime.getTimeInMillis() : null);
        return values;
    }

    @Override
    public ContentValues getContentValuesWithoutId() {
        // There is no id column, so both variants hold the same values.
        return getContentValues();
    }
}
