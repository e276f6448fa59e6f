/*
 * Maps Role entities to the SQLite table Role through greenDAO's AbstractDao, keyed by a Long role
 * id. Column positions are fixed: roleId, name and description sit at cursor offsets 0, 1 and 2
 * and bind to statement indexes 1, 2 and 3. The Properties ordinals, createTable, bindValues and
 * both readEntity methods must therefore stay in step. greenDAO calls these hooks itself when
 * inserting, updating and loading rows.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "Role".
 */
public class RoleDao extends AbstractDao<Role, Long> {

    public static final String TABLENAME = "Role";

    /**
     * Properties of entity Role.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
	public static class Properties {
        /**
         * The true flag marks roleId as the primary key, stored in column _id.
         */
        public final static Property RoleId = new Property(0, Long.class, "roleId", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "name");
        public final static Property Description = new Property(2, String.class, "description", false, "description");
    }


    public RoleDao(DaoConfig config) {
        super(config);
    }
    
    public RoleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Role' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: roleId
                "'name' TEXT," + // 1: name
                "'description' TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Role'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Role entity) {
        // Clearing first leaves any null field unbound, which SQLite stores as NULL. A null roleId
        // therefore lets the INTEGER PRIMARY KEY column take a new rowid on insert.
        stmt.clearBindings();
 
        Long roleId = entity.getRoleId();
        if (roleId != null) {
            stmt.bindLong(1, roleId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Role readEntity(Cursor cursor, int offset) {
        Role entity = new Role( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // roleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Role entity, int offset) {
        // Fills an existing instance instead of creating one, using the same column order as
        // above.
        entity.setRoleId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Role entity, long rowId) {
        // Copies the rowid assigned by SQLite back into the entity, so a Role inserted with a null
        // id has one afterwards.
        entity.setRoleId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Role entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getRoleId();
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
