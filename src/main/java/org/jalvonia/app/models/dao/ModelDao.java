/*
 * Maps Model entities to and from the Model table for greenDAO's base DAO class, binding and
 * reading the nine columns by position. The price field msrp is kept as a long of millionths.
 * bindValues scales it up by 1,000,000, and both readEntity methods divide by the same factor.
 * After an insert, the row id becomes the model's id, and each attached model gets the DAO session
 * passed to the constructor.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.math.BigDecimal;

/**
 * DAO for table "Model".
 */
public class ModelDao extends AbstractDao<Model, Long> {

    public static final String TABLENAME = "Model";

    /**
     * Properties of entity Model.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal is its column position: bound at ordinal + 1, read at offset +
         * ordinal. Msrp is declared as BigDecimal, but the column holds a long.
         */
        public final static Property ModelId = new Property(0, Long.class, "modelId", true, "_id");
        public final static Property ModelTypeId = new Property(1, Long.class, "modelTypeId", false, "modelTypeId");
        public final static Property Code = new Property(2, String.class, "code", false, "code");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Description = new Property(4, String.class, "description", false, "description");
        public final static Property BasicInfo = new Property(5, String.class, "basicInfo", false, "basicInfo");
        public final static Property PackageSet = new Property(6, String.class, "packageSet", false, "packageSet");
        public final static Property Msrp = new Property(7, java.math.BigDecimal.class, "msrp", false, "msrp");
        public final static Property SyncId = new Property(8, String.class, "syncId", false, "syncId");
    }

    /**
     * Null when the one-argument constructor was used; attachEntity passes it on unchanged.
     */
    private DaoSession daoSession;

    public ModelDao(DaoConfig config) {
        super(config);
    }

    public ModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Model entity) {
        // Resets bindings from the previous row, so each null field that is skipped below ends up
        // as NULL.
        stmt.clearBindings();
 
        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(1, modelId);
        }
 
        Long modelTypeId = entity.getModelTypeId();
        if (modelTypeId != null) {
            stmt.bindLong(2, modelTypeId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
 
        String basicInfo = entity.getBasicInfo();
        if (basicInfo != null) {
            stmt.bindString(6, basicInfo);
        }
 
        String packageSet = entity.getPackageSet();
        if (packageSet != null) {
            stmt.bindString(7, packageSet);
        }
 
        java.math.BigDecimal msrp = entity.getMsrp();
        if (msrp != null) {
            // Worked example: 19.99 becomes 19990000. longValue drops anything past the sixth
            // decimal place, so 1.2345678 is stored as 1234567 and reads back as 1.234567.
            stmt.bindLong(8, msrp.multiply(new BigDecimal(1000000)).longValue());
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(9, syncId);
        }
    }

    @Override
    protected void attachEntity(Model entity) {
        // The base class attaches the entity first; then the model receives this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public Model readEntity(Cursor cursor, int offset) {
        // Msrp comes back by dividing the stored long by 1,000,000, e.g. 19990000 gives 19.99. The
        // divisor is a power of ten, so the division is exact.
        Model entity = new Model( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // modelId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // modelTypeId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // basicInfo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // packageSet
            cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)), // msrp
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // syncId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Model entity, int offset) {
        entity.setModelId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModelTypeId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBasicInfo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPackageSet(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Same scaling as in the constructor-based readEntity, applied to an existing instance.
        entity.setMsrp(cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)));
        entity.setSyncId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Model entity, long rowId) {
        // Writes the insert's row id back as modelId and returns it as the key.
        entity.setModelId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(Model entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getModelId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
