/*
 * Maps AccessoryLink objects to a two-column SQLite table with no primary key, using greenDAO's
 * AbstractDao with Void as the key type, so key reads return null. Besides creating the table and
 * binding rows, it resolves the accessory lists of Edition and EditionDetail with cached,
 * parameterised queries. It also offers "deep" loading, which joins each link to its accessory
 * Edition in a single SELECT. Deep rows carry the link's columns first and the Edition's columns
 * after them, and loadCurrentDeep splits them at that boundary. Entities it attaches receive the
 * DaoSession kept here.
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
 * DAO for table "AccessoryLink".
 */
public class AccessoryLinkDao extends AbstractDao<AccessoryLink, Void> {

    public static final String TABLENAME = "AccessoryLink";

    /**
     * Lets attached entities and the deep join reach the Edition DAO; it stays null when the
     * one-argument constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Properties of entity AccessoryLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column positions used by readEntity offsets and by the 1-based
         * bind indexes 1 and 2; neither property is a primary key.
         */
        public final static Property EditionId = new Property(0, Long.class, "editionId", false, "editionId");
        public final static Property AccessoryEditionId = new Property(1, Long.class, "accessoryEditionId", false, "accessoryEditionId");
    }

    /**
     * Built once on first use and then reused; creation is guarded by this DAO's monitor.
     */
    private Query<AccessoryLink> editionDetail_AccessoryLinkListQuery;

    private Query<AccessoryLink> edition_AccessoryLinkListQuery;

    public AccessoryLinkDao(DaoConfig config) {
        super(config);
    }

    public AccessoryLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No PRIMARY KEY column is declared, so nothing in the table stops the same pair from
        // being stored twice.
        db.execSQL("CREATE TABLE " + constraint + "'AccessoryLink' (" + //
                "'editionId' INTEGER," + // 0: editionId
                "'accessoryEditionId' INTEGER);"); // 1: accessoryEditionId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'AccessoryLink'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, AccessoryLink entity) {
        // The statement is reused between entities, so bindings are cleared first; a null field
        // then stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long editionId = entity.getEditionId();
        if (editionId != null) {
            stmt.bindLong(1, editionId);
        }
 
        Long accessoryEditionId = entity.getAccessoryEditionId();
        if (accessoryEditionId != null) {
            stmt.bindLong(2, accessoryEditionId);
        }
    }

    @Override
    protected void attachEntity(AccessoryLink entity) {
        // Attaching hands the session to the entity, which enables its getEdition, delete, update
        // and refresh.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no primary key there is nothing to read, so this, getKey and updateKeyAfterInsert
        // all return null.
        return null;
    }

    /** @inheritdoc */
    @Override
    public AccessoryLink readEntity(Cursor cursor, int offset) {
        AccessoryLink entity = new AccessoryLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // editionId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // accessoryEditionId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AccessoryLink entity, int offset) {
        entity.setEditionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccessoryEditionId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(AccessoryLink entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(AccessoryLink entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "accessoryLinkList" to-many relationship of EditionDetail. */
    public List<AccessoryLink> _queryEditionDetail_AccessoryLinkList(Long editionId) {
        synchronized (this) {
            // The eq(null) value is only a placeholder for parameter 0, which setParameter
            // replaces on each call.
            if (editionDetail_AccessoryLinkListQuery == null) {
                QueryBuilder<AccessoryLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EditionId.eq(null));
                editionDetail_AccessoryLinkListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not disturb other threads sharing the cached query.
        Query<AccessoryLink> query = editionDetail_AccessoryLinkListQuery.forCurrentThread();
        query.setParameter(0, editionId);
        return query.list();
    }

    /** Internal query to resolve the "accessoryLinkList" to-many relationship of Edition. */
    public List<AccessoryLink> _queryEdition_AccessoryLinkList(Long editionId) {
        synchronized (this) {
            if (edition_AccessoryLinkListQuery == null) {
                QueryBuilder<AccessoryLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.EditionId.eq(null));
                edition_AccessoryLinkListQuery = queryBuilder.build();
            }
        }
        // Same lookup as the method above: it returns the links whose editionId column equals the
        // given id.
        Query<AccessoryLink> query = edition_AccessoryLinkListQuery.forCurrentThread();
        query.setParameter(0, editionId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        // The SQL is built once and cached; the trailing space lets callers append a WHERE clause
        // directly.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getEditionDao().getAllColumns());
            builder.append(" FROM AccessoryLink T");
            // A LEFT JOIN keeps links whose accessoryEditionId matches no Edition row; those rows
            // carry NULLs in the T0 columns.
            builder.append(" LEFT JOIN Edition T0 ON T.'accessoryEditionId'=T0.'_id'");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected AccessoryLink loadCurrentDeep(Cursor cursor, boolean lock) {
        AccessoryLink entity = loadCurrent(cursor, 0, lock);
        // The link fills columns 0 and 1, so the Edition's columns start at offset 2.
        int offset = getAllColumns().length;

        Edition accessoryEdition = loadCurrentOther(daoSession.getEditionDao(), cursor, offset);
        // setEdition also sets accessoryEditionId from the loaded Edition and marks it resolved,
        // so getEdition will not query again.
        entity.setEdition(accessoryEdition);

        return entity;    
    }

    public AccessoryLink loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as a string bind argument because rawQuery takes its selection
        // arguments as strings.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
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
    
    /** Reads all available rows from the given cursor and returns a list of new AccessoryLink objects. */
    public List<AccessoryLink> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<AccessoryLink> list = new ArrayList<AccessoryLink>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for every row, which
            // is why loadCurrentDeep is called with lock false; finally unlocks it even if a row
            // fails. An empty cursor returns an empty list without touching the scope.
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
    
    protected List<AccessoryLink> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<AccessoryLink> queryDeep(String where, String... selectionArg) {
        // The where text follows the join directly, so it must carry its own keyword, e.g. "WHERE
        // T.'editionId'=?" with selectionArg {"5"}; loadDeepAllAndCloseCursor closes the cursor
        // afterwards.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
