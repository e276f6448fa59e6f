/*
 * Maps ImportSheetItem entities to and from rows of the ImportSheetItem SQLite table through
 * greenDAO's AbstractDao, keyed by the _id column. bindValues writes an entity into a prepared
 * statement and the two readEntity methods read it back from a cursor, all in the column order set
 * by createTable and Properties. Both directions store the two BigDecimal amounts as longs scaled
 * by one million, and the date as epoch milliseconds. On top of that sit a cached per-sheet lookup
 * and "deep" reads that join Edition and EditionItem rows, which need the DaoSession given to the
 * two-argument constructor.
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jalvonia.app.utilities.Utils;

/**
 * DAO for table "ImportSheetItem".
 */
public class ImportSheetItemDao extends AbstractDao<ImportSheetItem, Long> {

    public static final String TABLENAME = "ImportSheetItem";

    /**
     * Properties of entity ImportSheetItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 9 match the column order in createTable and the cursor offsets in
         * readEntity, and are one less than the bind indexes in bindValues, so changing one means
         * changing all of them.
         */
        public final static Property ImportSheetItemId = new Property(0, Long.class, "importSheetItemId", true, "_id");
        public final static Property ImportSheetId = new Property(1, Long.class, "importSheetId", false, "importSheetId");
        public final static Property EditionId = new Property(2, Long.class, "editionId", false, "editionId");
        public final static Property EditionItemId = new Property(3, Long.class, "editionItemId", false, "editionItemId");
        public final static Property Serial = new Property(4, String.class, "serial", false, "serial");
        public final static Property Quantity = new Property(5, Integer.class, "quantity", false, "quantity");
        public final static Property StockQuantity = new Property(6, Long.class, "stockQuantity", false, "stockQuantity");
        /**
         * Stored in an INTEGER column as the amount times 1,000,000, so at most six decimal places
         * survive a round trip.
         */
        public final static Property Price = new Property(7, BigDecimal.class, "price", false, "price");
        public final static Property PriceTotal = new Property(8, BigDecimal.class, "priceTotal", false, "priceTotal");
        /**
         * Stored as epoch milliseconds from Calendar.getTimeInMillis and rebuilt through
         * Utils.calendarFromMillis.
         */
        public final static Property ItemDate = new Property(9, java.util.Calendar.class, "itemDate", false, "itemDate");
    }

    /**
     * Stays null when the one-argument constructor is used, yet attachEntity, getSelectDeep and
     * loadCurrentDeep read it, so deep loads need the session constructor.
     */
    private DaoSession daoSession;

    /**
     * Built once, on first use by _queryImportSheet_ImportSheetItemList, and reused for every
     * later sheet id.
     */
    private Query<ImportSheetItem> importSheet_ImportSheetItemListQuery;

    public ImportSheetItemDao(DaoConfig config) {
        super(config);
    }
    
    public ImportSheetItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The two amount columns are INTEGER rather than REAL because bindValues stores them
        // scaled to whole numbers.
        db.execSQL("CREATE TABLE " + constraint + "'ImportSheetItem' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: importSheetItemId
                "'importSheetId' INTEGER," + // 1: importSheetId
                "'editionId' INTEGER," + // 2: editionId
                "'editionItemId' INTEGER," + // 3: editionItemId
                "'serial' TEXT," + // 4: serial
                "'quantity' INTEGER," + // 5: quantity
                "'stockQuantity' INTEGER," + // 6: stockQuantity
                "'price' INTEGER," + // 7: price
                "'priceTotal' INTEGER," + // 8: priceTotal
                "'itemDate' INTEGER);"); // 9: itemDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ImportSheetItem'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ImportSheetItem entity) {
        // Clearing first matters because the statement is reused: a null field skips its bind, and
        // only cleared bindings make that column NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        Long importSheetItemId = entity.getImportSheetItemId();
        if (importSheetItemId != null) {
            // SQLite bind indexes start at 1, so each column's index is its Properties ordinal
            // plus one.
            stmt.bindLong(1, importSheetItemId);
        }
 
        Long importSheetId = entity.getImportSheetId();
        if (importSheetId != null) {
            stmt.bindLong(2, importSheetId);
        }
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(3, editionId);
        }
 
        Long editionItemId = entity.getEditionItemId();
        if (editionItemId != null) {
            stmt.bindLong(4, editionItemId);
        }
 
        String serial = entity.getSerial();
        if (serial != null) {
            stmt.bindString(5, serial);
        }
 
        Integer quantity = entity.getQuantity();
        if (quantity != null) {
            stmt.bindLong(6, quantity);
        }
 
        Long stockQuantity = entity.getStockQuantity();
        if (stockQuantity != null) {
            stmt.bindLong(7, stockQuantity);
        }
 
        java.math.BigDecimal price = entity.getPrice();
        if (price != null) {
            // Scales to millionths and drops any further digits: 12.3456789 becomes 12345678.9 and
            // is stored as 12345678, which readEntity turns back into 12.345678.
            stmt.bindLong(8, price.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.math.BigDecimal priceTotal = entity.getPriceTotal();
        if (priceTotal != null) {
            stmt.bindLong(9, priceTotal.multiply(new BigDecimal(1000000)).longValue());
        }
 
        java.util.Calendar itemDate = entity.getItemDate();
        if (itemDate != null) {
            stmt.bindLong(10, itemDate.getTimeInMillis());
        }
    }

    @Override
    protected void attachEntity(ImportSheetItem entity) {
        super.attachEntity(entity);
        // Gives each entity attached through this DAO the session it needs to resolve its
        // relations.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset 0 from where they begin in the
        // row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImportSheetItem readEntity(Cursor cursor, int offset) {
        // The offset lets this entity's columns sit after others in a joined row; the isNull
        // checks keep SQL NULL as Java null rather than reading it as a number.
        ImportSheetItem entity = new ImportSheetItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // importSheetItemId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // importSheetId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // editionId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // editionItemId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serial
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // quantity
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // stockQuantity
            cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)), // price
            cursor.isNull(offset + 8) ? null : new BigDecimal(cursor.getLong(offset + 8)).divide(new BigDecimal(1000000)), // priceTotal
            cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)) // itemDate
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImportSheetItem entity, int offset) {
        // Same column mapping as the readEntity above, but it fills an existing instance in place
        // instead of creating one.
        entity.setImportSheetItemId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImportSheetId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEditionId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setEditionItemId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSerial(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQuantity(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStockQuantity(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        // Dividing a whole number by a power of ten always terminates, so this divide without a
        // rounding mode cannot fail for lack of an exact result.
        entity.setPrice(cursor.isNull(offset + 7) ? null : new BigDecimal(cursor.getLong(offset + 7)).divide(new BigDecimal(1000000)));
        entity.setPriceTotal(cursor.isNull(offset + 8) ? null : new BigDecimal(cursor.getLong(offset + 8)).divide(new BigDecimal(1000000)));
        entity.setItemDate(cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ImportSheetItem entity, long rowId) {
        // The _id column is an INTEGER PRIMARY KEY and so holds the SQLite row id, which is copied
        // into the entity after insert.
        entity.setImportSheetItemId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ImportSheetItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getImportSheetItemId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "importSheetItemList" to-many relationship of ImportSheet. */
    public List<ImportSheetItem> _queryImportSheet_ImportSheetItemList(Long importSheetId) {
        // Guards the lazy build so that two threads cannot both create the shared query.
        synchronized (this) {
            if (importSheet_ImportSheetItemListQuery == null) {
                QueryBuilder<ImportSheetItem> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot; the real sheet id is set as parameter 0
                // on each call.
                queryBuilder.where(Properties.ImportSheetId.eq(null));
                importSheet_ImportSheetItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a per-thread instance, so setting the parameter here does not
        // disturb the same query in use on another thread.
        Query<ImportSheetItem> query = importSheet_ImportSheetItemListQuery.forCurrentThread();
        query.setParameter(0, importSheetId);
        return query.list();
    }

    /**
     * Cached text of the joined SELECT, built once by getSelectDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Column order is item, then Edition, then EditionItem, and loadCurrentDeep reads each
            // row by offset in exactly this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEditionDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getEditionItemDao().getAllColumns());
            builder.append(" FROM ImportSheetItem T");
            // LEFT JOIN keeps item rows whose editionId or editionItemId has no matching row.
            builder.append(" LEFT JOIN Edition T0 ON T.'editionId'=T0.'_id'");
            builder.append(" LEFT JOIN EditionItem T1 ON T.'editionItemId'=T1.'_id'");
            // The trailing space lets callers append WHERE or another clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ImportSheetItem loadCurrentDeep(Cursor cursor, boolean lock) {
        ImportSheetItem entity = loadCurrent(cursor, 0, lock);
        // Edition columns start right after the item's own ten columns, so offset begins at 10 and
        // then grows by Edition's column count to reach EditionItem.
        int offset = getAllColumns().length;

        Edition edition = loadCurrentOther(daoSession.getEditionDao(), cursor, offset);
        entity.setEdition(edition);
        offset += daoSession.getEditionDao().getAllColumns().length;

        EditionItem editionItem = loadCurrentOther(daoSession.getEditionItemDao(), cursor, offset);
        entity.setEditionItem(editionItem);

        return entity;    
    }
    
    public ImportSheetItem loadDeep(Long key) {
        // Deep loading by key supports only a single-column primary key.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Adds an equality condition with a placeholder on the primary key column, filled from
        // keyArray.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes true so this single read takes the identity-scope lock itself, unlike the
            // list loader, which holds the lock across all rows.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closing in finally releases the cursor on every path, including the early null
            // return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new ImportSheetItem objects. */
    public List<ImportSheetItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ImportSheetItem> list = new ArrayList<ImportSheetItem>(count);
        
        // An empty cursor yields an empty list without touching the identity scope.
        if (cursor.moveToFirst()) {
            if (identityScope != null) {
                // The scope is locked once for the whole batch and room is reserved for count
                // entries, which is why each row below is loaded with lock false.
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps a failed row from leaving the identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    /**
     * Closes the cursor even when reading fails; loadAllDeepFromCursor itself leaves it open.
     */
    protected List<ImportSheetItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ImportSheetItem> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the joined SELECT, so it must begin with a clause such
        // as WHERE and name item columns through alias T; selectionArg fills its ? placeholders.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
