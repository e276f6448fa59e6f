/*
 * Maps Edition entities to and from rows of the Edition table through greenDAO. bindValues writes
 * an entity's six fields into a prepared statement, and the two readEntity overloads build or
 * refill an entity from a cursor starting at a column offset. The Properties ordinals, the CREATE
 * TABLE column order, the bind positions (ordinal plus one) and the cursor offsets must all agree.
 * Deep loads build one SELECT that left-joins Model, EditionImage and EditionDetail, then split
 * each row by each DAO's column count to fill the related objects. The session given to the
 * constructor is attached to every loaded entity and is needed for deep loads.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "Edition".
*/
public class EditionDao extends AbstractDao<Edition, Long> {

    public static final String TABLENAME = "edition";

    /**
     * Properties of entity Edition.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key (the true flag) stored in column _id; ordinal 0 matches cursor offset 0 and
         * bind index 1.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", true, "_id");
        public final static Property ModelId = new Property(1, Long.class, "modelId", false, "modelId");
        public final static Property Code = new Property(2, String.class, "code", false, "code");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property PrimaryImageId = new Property(4, Long.class, "primaryImageId", false, "primaryImageId");
        public final static Property SyncId = new Property(5, String.class, "syncId", false, "syncId");
    };

    /**
     * Set only by the two-argument constructor; getSelectDeep and loadCurrentDeep dereference it,
     * so deep loading needs that constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once under the DAO's lock and then reused; each caller works on a per-thread copy from
     * forCurrentThread.
     */
    private Query<Edition> model_EditionListQuery;

    public EditionDao(DaoConfig config) {
        super(config);
    }
    
    public EditionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement succeeds on a database where the table already
        // exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'Edition' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: editionId
                "'modelId' INTEGER," + // 1: modelId
                "'code' TEXT," + // 2: code
                "'name' TEXT," + // 3: name
                "'primaryImageId' INTEGER," + // 4: primaryImageId
                "'syncId' TEXT);"); // 5: syncId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'Edition'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Edition entity) {
        // Resets every parameter to NULL first, so a null field leaves its column NULL rather than
        // keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, so ordinal n goes to index n+1; a null editionId leaves _id
        // NULL, and SQLite then assigns a new rowid for the INTEGER PRIMARY KEY on insert.
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }
 
        Long modelId = entity.getModelId();
        if (modelId != null) {
            stmt.bindLong(2, modelId);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(3, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        Long primaryImageId = entity.getPrimaryImageId();
        if (primaryImageId != null) {
            stmt.bindLong(5, primaryImageId);
        }
 
        String syncId = entity.getSyncId();
        if (syncId != null) {
            stmt.bindString(6, syncId);
        }
    }

    /**
     * After the base class registers the entity, gives it the session so its lazy relation getters
     * and delete/update/refresh work.
     */
    @Override
    protected void attachEntity(Edition entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; offset is nonzero when Edition
        // columns follow other columns in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Edition readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull so SQL NULL becomes a Java null instead of a primitive
        // value read from the cursor.
        Edition entity = new Edition( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // modelId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // code
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // primaryImageId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // syncId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Edition entity, int offset) {
        // Same column order as the constructor-based overload, but overwrites an existing instance
        // in place.
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModelId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPrimaryImageId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSyncId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Edition entity, long rowId) {
        // Since _id is the INTEGER PRIMARY KEY, the rowid returned by the insert is the new key
        // and is written back into the entity.
        entity.setEditionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Edition entity) {
        if(entity != null) {
            return entity.getEditionId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "editionList" to-many relationship of Model. */
    public List<Edition> _queryModel_EditionList(Long modelId) {
        // The query is built with eq(null) as placeholder parameter 0; the real modelId is set on
        // each call, and the lock keeps two threads from building it at once.
        synchronized (this) {
            if (model_EditionListQuery == null) {
                QueryBuilder<Edition> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ModelId.eq(null));
                model_EditionListQuery = queryBuilder.build();
            }
        }
        // The per-thread copy lets setParameter and list run without racing other threads using
        // the shared query.
        Query<Edition> query = model_EditionListQuery.forCurrentThread();
        query.setParameter(0, modelId);
        return query.list();
    }

    private String selectDeep;

    /**
     * Column blocks are appended in the order T, T0, T1, T2, which is the order loadCurrentDeep
     * reads them; the trailing space lets a WHERE fragment be appended directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getModelDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEditionImageDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getEditionDetailDao().getAllColumns());
            builder.append(" FROM Edition T");
            // LEFT JOINs keep an edition that has no model, image or detail, with NULLs in the
            // missing blocks; EditionDetail is matched by its editionId equal to the edition's
            // _id.
            builder.append(" LEFT JOIN Model T0 ON T.'modelId'=T0.'_id'");
            builder.append(" LEFT JOIN EditionImage T1 ON T.'primaryImageId'=T1.'_id'");
            builder.append(" LEFT JOIN EditionDetail T2 ON T.'_id'=T2.'editionId'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Offsets advance by each block's width: Edition has six columns, so the Model block starts at
     * 6, EditionImage at 6 plus Model's column count, and EditionDetail after that.
     */
    protected Edition loadCurrentDeep(Cursor cursor, boolean lock) {
        Edition entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        Model model = loadCurrentOther(daoSession.getModelDao(), cursor, offset);
        entity.setModel(model);
        offset += daoSession.getModelDao().getAllColumns().length;

        EditionImage primaryImage = loadCurrentOther(daoSession.getEditionImageDao(), cursor, offset);
        entity.setPrimaryImage(primaryImage);
        offset += daoSession.getEditionImageDao().getAllColumns().length;

        EditionDetail editionDetail = loadCurrentOther(daoSession.getEditionDetailDao(), cursor, offset);
        entity.setEditionDetail(editionDetail);

        return entity;    
    }

    /**
     * Returns null for a null key or no matching row, and throws when the joined query yields more
     * than one row.
     */
    public Edition loadDeep(Long key) {
        // Requires a single primary-key column, since exactly one key value is bound below.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a text argument for the placeholder that appendColumnsEqValue adds
        // after the _id column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true here, whereas the list path locks the identity scope itself around its
            // loop and passes false.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Edition objects. */
    public List<Edition> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the row count; an empty cursor skips the loop and returns an empty
        // list.
        int count = cursor.getCount();
        List<Edition> list = new ArrayList<Edition>(count);
        
        if (cursor.moveToFirst()) {
            // Locks the identity scope once for all rows and reserves room for count entries; the
            // finally block unlocks it even if reading a row throws.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<Edition> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Edition> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT text, so it must carry its own WHERE
        // keyword; selectionArg values fill its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
