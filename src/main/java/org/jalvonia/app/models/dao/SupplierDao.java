/*
 * Maps Supplier objects to and from rows of the "Supplier" SQLite table for greenDAO's
 * AbstractDao, which drives inserts, updates and queries and calls back into this class. The
 * Properties ordinals fix the column order that all callbacks share: bindValues writes to
 * statement index ordinal + 1, and the readers take cursor column offset + ordinal. The primary
 * key is the nullable Long supplierId in column "_id", which is set on the entity after an insert.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Supplier".
 */
public class SupplierDao extends AbstractDao<Supplier, Long> {

    /**
     * Table name the base class uses when building SQL.
     */
    public static final String TABLENAME = "Supplier";

    /**
     * Properties of entity Supplier.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name. Only
         * SupplierId is a key, and it maps to column "_id" rather than to its property name.
         */
        public final static Property SupplierId = new Property(0, Long.class, "supplierId", true, "_id");
        public final static Property Code = new Property(1, String.class, "code", false, "code");
        public final static Property Name = new Property(2, String.class, "name", false, "name");
        public final static Property Address = new Property(3, String.class, "address", false, "address");
        public final static Property Email = new Property(4, String.class, "email", false, "email");
        public final static Property Phone = new Property(5, String.class, "phone", false, "phone");
        public final static Property Website = new Property(6, String.class, "website", false, "website");
        public final static Property ContactName = new Property(7, String.class, "contactName", false, "contactName");
        public final static Property ImageUrl = new Property(8, String.class, "imageUrl", false, "imageUrl");
        public final static Property Description = new Property(9, String.class, "description", false, "description");
    }

    public SupplierDao(DaoConfig config) {
        super(config);
    }

    /**
     * Also passes the DaoSession on to the base class; neither constructor keeps any state in this
     * class.
     */
    public SupplierDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Supplier entity) {
        // Compiled statements are reused across rows, so old bindings are cleared first. A
        // parameter left unbound after clearBindings is NULL, which is how a null field reaches
        // the database without an explicit bindNull.
        stmt.clearBindings();
 
        Long supplierId = entity.getSupplierId();
        if (supplierId != null) {
            // The bind index is the ordinal plus one because SQLite parameters are 1-based:
            // supplierId, ordinal 0, goes to index 1, and description, ordinal 9, goes to index
            // 10.
            stmt.bindLong(1, supplierId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(4, address);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(6, phone);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(7, website);
        }
 
        String contactName = entity.getContactName();
        if (contactName != null) {
            stmt.bindString(8, contactName);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(9, imageUrl);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(10, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. Offset is where this entity's columns begin: 0 for a plain
        // query, later when the cursor also carries other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Supplier readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first because getLong and getString have no null
        // result for a missing value. The constructor's parameter order matches ordinals 0 to 9.
        Supplier entity = new Supplier( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // supplierId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // address
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // email
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // phone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // website
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // contactName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imageUrl
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // description
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Supplier entity, int offset) {
        // Fills an existing instance instead of creating one, with the same columns and null
        // handling as the creating overload. A change to one reader needs the same change in the
        // other.
        entity.setSupplierId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAddress(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setWebsite(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContactName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescription(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Supplier entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so after an insert the object carries
        // its new key. For row id 7, supplierId becomes 7 and 7 is returned to the base class.
        entity.setSupplierId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Supplier entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getSupplierId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run updates against existing rows of this table.
        return true;
    }

}
