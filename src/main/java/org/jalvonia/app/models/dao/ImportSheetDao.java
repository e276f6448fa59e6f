/*
 * Maps ImportSheet entities to and from the SQLite table ImportSheet for greenDAO. bindValues
 * writes an entity's ten fields into a statement, readEntity rebuilds an entity from a cursor row,
 * and updateKeyAfterInsert copies the row id that SQLite assigned back into the entity. It also
 * builds one cached SELECT that LEFT JOINs Supplier and Staff. The deep loaders split each joined
 * row by column counts into an ImportSheet plus its supplier and staff. The column order in
 * Properties, createTable, bindValues and readEntity must agree.
 */
package org.jalvonia.app.models.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.utilities.Utils;

/** 
 * DAO for table ImportSheet.
*/
public class ImportSheetDao extends AbstractDao<ImportSheet, Long> {

    /**
     * Table name for greenDAO; createTable, dropTable and the deep SQL also write ImportSheet
     * literally, so a rename must change all of them.
     */
    public static final String TABLENAME = "ImportSheet";

    /**
     * Properties of entity ImportSheet.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its column ordinal, which equals the parameter index
         * minus one in bindValues and the cursor offset in readEntity; only the id is marked as
         * primary key, and it maps to the column _id.
         */
        public final static Property ImportSheetId = new Property(0, Long.class, "importSheetId", true, "_id");
        public final static Property SheetNumber = new Property(1, String.class, "sheetNumber", false, "sheetNumber");
        /**
         * Declared as Calendar but stored in an INTEGER column as epoch milliseconds.
         */
        public final static Property SheetDate = new Property(2, Calendar.class, "sheetDate", false, "sheetDate");
        public final static Property ShipperName = new Property(3, String.class, "shipperName", false, "shipperName");
        public final static Property ShipperAddress = new Property(4, String.class, "shipperAddress", false, "shipperAddress");
        public final static Property ShipperPhone = new Property(5, String.class, "shipperPhone", false, "shipperPhone");
        public final static Property EditionNames = new Property(6, String.class, "editionNames", false, "editionNames");
        public final static Property SupplierId = new Property(7, Long.class, "supplierId", false, "supplierId");
        public final static Property CreatorStaffId = new Property(8, Long.class, "creatorStaffId", false, "creatorStaffId");
        public final static Property StoreId = new Property(9, Long.class, "storeId", false, "storeId");
    };

    /**
     * Set only by the two-argument constructor; attachEntity hands it to each loaded entity, and
     * the deep queries get the Supplier and Staff DAOs from it.
     */
    private DaoSession daoSession;

    /**
     * Deep SELECT text, built on first use by getSelectDeep and then reused.
     */
    private String selectDeep;

    public ImportSheetDao(DaoConfig config) {
        super(config);
    }
    
    public ImportSheetDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the CREATE does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // '_id' INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid, so an insert with a
        // null id lets SQLite pick the key.
        db.execSQL("CREATE TABLE " + constraint + "'ImportSheet' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: importSheetId
                "'sheetNumber' TEXT," + // 1: sheetNumber
                "'sheetDate' INTEGER," + // 2: sheetDate
                "'shipperName' TEXT," + // 3: shipperName
                "'shipperAddress' TEXT," + // 4: shipperAddress
                "'shipperPhone' TEXT," + // 5: shipperPhone
                "'editionNames' TEXT," + // 6: editionNames
                "'supplierId' INTEGER," + // 7: supplierId
                "'creatorStaffId' INTEGER," + // 8: creatorStaffId
                "'storeId' INTEGER);"); // 9: storeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ImportSheet'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ImportSheet entity) {
        // Clearing comes first because a field that is null is skipped below, and its parameter
        // must end up NULL rather than keep a value bound earlier.
        stmt.clearBindings();
 
        Long importSheetId = entity.getImportSheetId();
        if (importSheetId != null) {
            // A null id leaves parameter 1 as NULL, so SQLite assigns the key on insert.
            stmt.bindLong(1, importSheetId);
        }
 
        String sheetNumber = entity.getSheetNumber();
        if (sheetNumber != null) {
            stmt.bindString(2, sheetNumber);
        }
 
        Calendar sheetDate = entity.getSheetDate();
        if (sheetDate != null) {
            // Stored as epoch milliseconds; readEntity turns the number back into a Calendar with
            // Utils.calendarFromMillis.
            stmt.bindLong(3, sheetDate.getTimeInMillis());
        }
 
        String shipperName = entity.getShipperName();
        if (shipperName != null) {
            stmt.bindString(4, shipperName);
        }
 
        String shipperAddress = entity.getShipperAddress();
        if (shipperAddress != null) {
            stmt.bindString(5, shipperAddress);
        }
 
        String shipperPhone = entity.getShipperPhone();
        if (shipperPhone != null) {
            stmt.bindString(6, shipperPhone);
        }
 
        String editionNames = entity.getEditionNames();
        if (editionNames != null) {
            stmt.bindString(7, editionNames);
        }
 
        Long supplierId = entity.getSupplierId();
        if (supplierId != null) {
            stmt.bindLong(8, supplierId);
        }
 
        Long creatorStaffId = entity.getCreatorStaffId();
        if (creatorStaffId != null) {
            stmt.bindLong(9, creatorStaffId);
        }
 
        Long storeId = entity.getStoreId();
        if (storeId != null) {
            stmt.bindLong(10, storeId);
        }
    }

    @Override
    protected void attachEntity(ImportSheet entity) {
        super.attachEntity(entity);
        // Gives each entity the session it needs to resolve its relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns, at offset; offset is non-zero when these
        // columns follow others in a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImportSheet readEntity(Cursor cursor, int offset) {
        // Reads positions offset+0 to offset+9 in Properties order; each is null-checked so SQL
        // NULL becomes a Java null rather than 0.
        ImportSheet entity = new ImportSheet( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // importSheetId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sheetNumber
            cursor.isNull(offset + 2) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 2)), // sheetDate
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // shipperName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shipperAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shipperPhone
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // editionNames
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // supplierId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // creatorStaffId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9) // storeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImportSheet entity, int offset) {
        // Fills an existing object in place, using the same column layout as the constructor form
        // above.
        entity.setImportSheetId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSheetNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSheetDate(cursor.isNull(offset + 2) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 2)));
        entity.setShipperName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShipperAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShipperPhone(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEditionNames(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSupplierId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCreatorStaffId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setStoreId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImportSheet entity, long rowId) {
        // Writes the row id assigned by SQLite back into the entity, so it can later be updated or
        // deleted by key.
        entity.setImportSheetId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImportSheet entity) {
        if(entity != null) {
            return entity.getImportSheetId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Builds the joined SELECT once and caches it; the column order T (ImportSheet), T0
     * (Supplier), T1 (Staff) is the order loadCurrentDeep uses to split each row.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getSupplierDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getStaffDao().getAllColumns());
            builder.append(" FROM ImportSheet T");
            // LEFT JOINs keep sheets whose supplierId or creatorStaffId is null or has no matching
            // row; the related columns then come back NULL.
            builder.append(" LEFT JOIN Supplier T0 ON T.'supplierId'=T0.'_id'");
            builder.append(" LEFT JOIN Staff T1 ON T.'creatorStaffId'=T1.'_id'");
            // The trailing space lets callers append WHERE or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ImportSheet loadCurrentDeep(Cursor cursor, boolean lock) {
        // The sheet's own columns start at offset 0; lock tells loadCurrent whether to lock the
        // identity scope itself or whether the caller already holds it.
        ImportSheet entity = loadCurrent(cursor, 0, lock);
        
        // supplier
        int offset = getAllColumns().length;
        // Supplier columns start right after the sheet's: with 10 ImportSheet columns they begin
        // at 10, and Staff then begins at 10 plus the Supplier column count.
        Supplier supplier = loadCurrentOther(daoSession.getSupplierDao(), cursor, offset);
        entity.setSupplier(supplier);
        offset += daoSession.getSupplierDao().getAllColumns().length;

        // staff
        Staff staff = loadCurrentOther(daoSession.getStaffDao(), cursor, offset);
        entity.setStaff(staff);

        return entity;    
    }
 
    public ImportSheet loadDeep(Long key) {
        // Key lookup by one bound value works only for a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // Passed as a string argument to fill the ? placeholder that appendColumnsEqValue adds for
        // the key column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows returns null; more than one row throws IllegalStateException with the row
            // count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Runs on every path, including the early null return and the exception.
            cursor.close();
        }
    } 
    
    /** Reads all available rows from the given cursor and returns a list of new ImportSheet objects. */
    public List<ImportSheet> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ImportSheet> list = new ArrayList<ImportSheet>(count);
        
        // An empty cursor skips locking and returns the empty list.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The identity scope is locked once for the whole batch, so each row is loaded
                // with lock false; reserveRoom sizes the scope for count entries up front.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
 
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failure while reading a row from leaving the scope
                // locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Takes ownership of the cursor and closes it even if reading fails.
     */
    protected List<ImportSheet> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass your own SQL statement with arguments. */
    public List<ImportSheet> queryDeep(String where, String... selectionArg) {
        // where is appended right after the joined SELECT and its trailing space, so it must start
        // with a clause such as WHERE and name columns through the aliases T, T0 and T1;
        // selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
    
}
