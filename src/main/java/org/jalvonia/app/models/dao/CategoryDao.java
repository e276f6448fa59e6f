/*
 * Maps Category objects to rows of the Category table for greenDAO. Properties fixes each field's
 * column ordinal and name; bindValues writes an entity into an insert or update statement, the two
 * readEntity methods read one back from a cursor, and updateKeyAfterInsert puts the new row id
 * into the entity. Every index in these methods is tied to the Properties ordinals, so adding or
 * reordering a column means changing all of them together.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Category".
 */
public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "Category";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column ordinal and true marks the primary key; the Java field
         * categoryId lives in the column "_id".
         */
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
        public final static Property ParentCategoryId = new Property(3, Long.class, "parentCategoryId", false, "parentCategoryId");
        public final static Property SyncId = new Property(4, String.class, "syncId", false, "syncId");
    }

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // A statement may be reused across entities, and null fields below are skipped rather than
        // bound. Clearing first makes those skipped parameters NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // Statement parameters start at 1, so ordinal 0 binds at index 1 and ordinal 4
            // (syncId) at index 5.
            stmt.bindLong(1, categoryId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
 
        Long parentCategoryId = entity.getParentCategoryId();
        if (parentCategoryId != null) {
            stmt.bindLong(4, parentCategoryId);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(5, syncId);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; with offset 3, the key is
        // read from column 3. A NULL key is returned as null, since getLong would give 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Builds a new entity from five consecutive columns, turning each NULL into a Java null.
        Category entity = new Category( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // parentCategoryId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Overwrites every field of an existing entity from the same columns, including setting
        // fields to null where the column is NULL.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentCategoryId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSyncId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Category entity, long rowId) {
        // The row id SQLite assigned on insert is copied into the entity, so it carries its key
        // afterwards.
        entity.setCategoryId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Category entity) {
        // A null entity yields a null key rather than throwing.
        if(entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates for existing Category rows.
        return true;
    }

}
