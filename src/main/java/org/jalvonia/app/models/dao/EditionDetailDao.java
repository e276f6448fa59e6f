/*
 * Maps EditionDetail entities to rows of the EditionDetail SQLite table through greenDAO's
 * AbstractDao, storing Booleans as 0/1 and Calendars as epoch milliseconds and converting them
 * back on read. The Properties ordinals, the column order in createTable, the bind indexes in
 * bindValues (ordinal plus one) and the cursor offsets in readEntity all describe the same column
 * order and must change together. Deep loading builds one SELECT that LEFT JOINs the price detail,
 * price discount and warranty policy tables, then slices each cursor row by column counts to fill
 * the entity and its three related objects.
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

public class EditionDetailDao extends AbstractDao<EditionDetail, Long> {

    /**
     * SQLite compares table names without regard to case, so this name and the quoted
     * 'EditionDetail' used in the SQL below refer to the same table.
     */
    public static final String TABLENAME = "editionDetail";

    /**
     * Properties of entity EditionDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal; editionId is the only property passed true as
         * primary key and maps to column 0.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", true, "editionId");
        public final static Property HasSerial = new Property(1, Boolean.class, "hasSerial", false, "hasSerial");
        public final static Property ActivePriceDetailId = new Property(2, Long.class, "activePriceDetailId", false, "activePriceDetailId");
        public final static Property StockQuantity = new Property(3, Long.class, "stockQuantity", false, "stockQuantity");
        public final static Property Status = new Property(4, String.class, "status", false, "status");
        public final static Property IsActive = new Property(5, Boolean.class, "isActive", false, "isActive");
        public final static Property Promotion = new Property(6, String.class, "promotion", false, "promotion");
        public final static Property PriceDiscountId = new Property(7, Long.class, "priceDiscountId", false, "priceDiscountId");
        public final static Property WarrantyPolicyId = new Property(8, Long.class, "warrantyPolicyId", false, "warrantyPolicyId");
        /**
         * Held as a Calendar in the entity but stored as an INTEGER of milliseconds; see
         * bindValues and readEntity.
         */
        public final static Property LastModifiedDate = new Property(9, java.util.Calendar.class, "lastModifiedDate", false, "lastModifiedDate");
        public final static Property SortOrder = new Property(10, Integer.class, "sortOrder", false, "sortOrder");
    };

    private DaoSession daoSession;

    private String selectDeep;

    public EditionDetailDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * attachEntity, getSelectDeep and loadCurrentDeep read daoSession, which only this constructor
     * sets; the one-argument constructor leaves it null.
     */
    public EditionDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS ...", so running
        // it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // editionId is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the
        // rowid; that is why updateKeyAfterInsert can copy the insert's rowId into it.
        db.execSQL("CREATE TABLE " + constraint + "'EditionDetail' (" + //
                "'editionId' INTEGER PRIMARY KEY ," + // 0: editionId
                "'hasSerial' INTEGER," + // 1: hasSerial
                "'activePriceDetailId' INTEGER," + // 2: activePriceDetailId
                "'stockQuantity' INTEGER," + // 3: stockQuantity
                "'status' TEXT," + // 4: status
                "'isActive' INTEGER," + // 5: isActive
                "'promotion' TEXT," + // 6: promotion
                "'priceDiscountId' INTEGER," + // 7: priceDiscountId
                "'warrantyPolicyId' INTEGER," + // 8: warrantyPolicyId
                "'lastModifiedDate' INTEGER," + // 9: lastModifiedDate
                "'sortOrder' INTEGER);"); // 10: sortOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'EditionDetail'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, EditionDetail entity) {
        // The statement is reused across entities and each field below is bound only when
        // non-null, so clearing first makes an unbound slot NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }
 
        Boolean hasSerial = entity.getHasSerial();
        if (hasSerial != null) {
            stmt.bindLong(2, hasSerial ? 1L: 0L);
        }
 
        Long activePriceDetailId = entity.getActivePriceDetailId();
        if (activePriceDetailId != null) {
            stmt.bindLong(3, activePriceDetailId);
        }
 
        Long stockQuantity = entity.getStockQuantity();
        if (stockQuantity != null) {
            stmt.bindLong(4, stockQuantity);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(5, status);
        }
 
        Boolean isActive = entity.getIsActive();
        if (isActive != null) {
            stmt.bindLong(6, isActive ? 1L: 0L);
        }
 
        String promotion = entity.getPromotion();
        if (promotion != null) {
            stmt.bindString(7, promotion);
        }
 
        Long priceDiscountId = entity.getPriceDiscountId();
        if (priceDiscountId != null) {
            stmt.bindLong(8, priceDiscountId);
        }
 
        Long warrantyPolicyId = entity.getWarrantyPolicyId();
        if (warrantyPolicyId != null) {
            stmt.bindLong(9, warrantyPolicyId);
        }
 
        java.util.Calendar lastModifiedDate = entity.getLastModifiedDate();
        if (lastModifiedDate != null) {
            // Bound as epoch milliseconds, so a Calendar one second after the epoch is stored as
            // 1000.
            stmt.bindLong(10, lastModifiedDate.getTimeInMillis());
        }
 
        Integer sortOrder = entity.getSortOrder();
        if (sortOrder != null) {
            stmt.bindLong(11, sortOrder);
        }
    }

    @Override
    protected void attachEntity(EditionDetail entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset when the cursor
        // also holds joined columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EditionDetail readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, mirroring bindValues leaving null fields unbound; a
        // stored Boolean is true for any non-zero value.
        EditionDetail entity = new EditionDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // hasSerial
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // activePriceDetailId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // stockQuantity
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // status
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isActive
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // promotion
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // priceDiscountId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // warrantyPolicyId
            cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)), // lastModifiedDate
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // sortOrder
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EditionDetail entity, int offset) {
        // Overwrites every field of the existing instance, setting it to null for NULL columns, so
        // no earlier value survives a refresh.
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHasSerial(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setActivePriceDetailId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStockQuantity(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStatus(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsActive(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setPromotion(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPriceDiscountId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setWarrantyPolicyId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setLastModifiedDate(cursor.isNull(offset + 9) ? null : Utils.calendarFromMillis(cursor.getLong(offset + 9)));
        entity.setSortOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(EditionDetail entity, long rowId) {
        // Because editionId aliases the rowid, the rowId returned by the insert is the primary
        // key: an entity inserted with a null editionId that lands as row 42 ends up holding 42.
        entity.setEditionId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EditionDetail entity) {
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
    
    protected String getSelectDeep() {
        // Built once per DAO instance and cached; later calls return the same string.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The column order is fixed: this entity's columns, then PriceDetail (T0),
            // PriceDiscount (T1), WarrantyPolicy (T2); loadCurrentDeep reads them back in exactly
            // this order.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getPriceDetailDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getPriceDiscountDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getWarrantyPolicyDao().getAllColumns());
            builder.append(" FROM EditionDetail T");
            // A LEFT JOIN keeps the EditionDetail row when a foreign id is null or matches
            // nothing; the joined table's columns then come back as NULL.
            builder.append(" LEFT JOIN PriceDetail T0 ON T.'activePriceDetailId'=T0.'_id'");
            builder.append(" LEFT JOIN PriceDiscount T1 ON T.'priceDiscountId'=T1.'_id'");
            builder.append(" LEFT JOIN WarrantyPolicy T2 ON T.'warrantyPolicyId'=T2.'_id'");
            // The trailing space lets loadDeep and queryDeep append their WHERE text directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected EditionDetail loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is true when called from loadDeep and false from loadAllDeepFromCursor, which
        // already holds the identity-scope lock for the whole batch.
        EditionDetail entity = loadCurrent(cursor, 0, lock);
        // Offsets advance by each DAO's column count: with this table's 11 columns, PriceDetail's
        // start at offset 11, and PriceDiscount's start at 11 plus PriceDetail's column count.
        int offset = getAllColumns().length;

        PriceDetail activePriceDetail = loadCurrentOther(daoSession.getPriceDetailDao(), cursor, offset);
        entity.setActivePriceDetail(activePriceDetail);
        offset += daoSession.getPriceDetailDao().getAllColumns().length;

        PriceDiscount priceDiscount = loadCurrentOther(daoSession.getPriceDiscountDao(), cursor, offset);
        entity.setPriceDiscount(priceDiscount);
        offset += daoSession.getPriceDiscountDao().getAllColumns().length;

        WarrantyPolicy warrantyPolicy = loadCurrentOther(daoSession.getWarrantyPolicyDao(), cursor, offset);
        entity.setWarrantyPolicy(warrantyPolicy);

        return entity;    
    }
    
    public EditionDetail loadDeep(Long key) {
        // Loading by a single key value only works for a single-column primary key; a null key
        // returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        // Appends an equality test with a ? placeholder on the primary key column, filled from
        // key.toString() below.
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // Zero rows gives null, more than one row throws IllegalStateException with the count,
            // and only exactly one row is loaded; the finally block closes the cursor on every
            // path.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new EditionDetail objects. */
    public List<EditionDetail> loadAllDeepFromCursor(Cursor cursor) {
        // An empty cursor skips the loop and returns an empty list.
        int count = cursor.getCount();
        List<EditionDetail> list = new ArrayList<EditionDetail>(count);
        
        if (cursor.moveToFirst()) {
            // Locking once and reserving room for count entries covers the whole batch; the
            // finally block releases the lock even when loading a row throws.
            if (identityScope != null ) {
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
    
    protected List<EditionDetail> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<EditionDetail> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the deep SELECT, so it must bring its own keyword such
        // as "WHERE" and can refer to this table as T and the joined ones as T0, T1 and T2;
        // selectionArg fills its ? placeholders, and the cursor is closed after reading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
