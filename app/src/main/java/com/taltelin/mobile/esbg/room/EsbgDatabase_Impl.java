/*
 * Builds the SQLite open helper for the three-table database and gives out one DAO of each kind
 * over it. On open, RoomOpenHelper compares the stored schema version and identity hash with the
 * ones passed here, creating tables on first run, migrating or dropping them when the version
 * differs, and then calling onValidateSchema to compare each table on disk against the entity
 * definitions. onOpen records the open database and starts the invalidation tracker, which watches
 * all three tables. clearAllTables empties every table in one transaction and then shrinks the
 * file, and the DAO getters create each DAO lazily under a lock so all callers share one instance.
 */
package com.taltelin.mobile.esbg.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import com.taltelin.mobile.esbg.repository.SbgBagItemDAO;
import com.taltelin.mobile.esbg.repository.SbgBagItemDAO_Impl;
import com.taltelin.mobile.esbg.repository.SbgExceptionsItemDAO;
import com.taltelin.mobile.esbg.repository.SbgExceptionsItemDAO_Impl;
import com.taltelin.mobile.esbg.repository.SbgProductCacheItemDAO;
import com.taltelin.mobile.esbg.repository.SbgProductCacheItemDAO_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room implementation of EsbgDatabase: the bag, the product cache and the item exceptions tables.
 */
public final class EsbgDatabase_Impl extends EsbgDatabase {
  /**
   * Volatile so that a DAO published by one thread inside the synchronized block is fully visible
   * to threads reading it without the lock.
   */
  private volatile SbgBagItemDAO _sbgBagItemDAO;

  private volatile SbgProductCacheItemDAO _sbgProductCacheItemDAO;

  private volatile SbgExceptionsItemDAO _sbgExceptionsItemDAO;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer given to the delegate is the schema version compared with the one stored in the
    // file to decide whether migrations run; the two strings passed after the delegate are the
    // identity hash checked against room_master_table and the older form of that hash.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020060801) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // All 22 bag columns are NOT NULL and the key is esbg_bag_unique_upc, not esbg_bag_upc, so
        // two rows may share an esbg_bag_upc as long as their unique UPCs differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `esbg_bag_item` (`esbg_bag_unique_upc` TEXT NOT NULL, `esbg_bag_raw_upc` TEXT NOT NULL, `esbg_bag_upc` TEXT NOT NULL, `esbg_bag_description` TEXT NOT NULL, `esbg_bag_quantity` INTEGER NOT NULL, `esbg_bag_regular_unit_price` REAL NOT NULL, `esbg_bag_promo_unit_price` REAL NOT NULL, `esbg_bag_has_exceptions` INTEGER NOT NULL, `esbg_bag_restricted` INTEGER NOT NULL, `esbg_bag_weight_required` INTEGER NOT NULL, `esbg_bag_weighed` INTEGER NOT NULL, `esbg_bag_barcode_symbology` TEXT NOT NULL, `esbg_bag_time_added` INTEGER NOT NULL, `esbg_bag_division` TEXT NOT NULL, `esbg_bag_store` TEXT NOT NULL, `esbg_bag_price_status` TEXT NOT NULL, `esbg_bag_woohoo` INTEGER NOT NULL, `esbg_bag_deli` INTEGER NOT NULL, `esbg_bag_item_weight` REAL NOT NULL, `esbg_bag_mt_quantity` INTEGER NOT NULL, `esbg_bag_quantity_restrictions` INTEGER NOT NULL, `esbg_bag_need_attention` INTEGER NOT NULL, PRIMARY KEY(`esbg_bag_unique_upc`))");
        // Keyed by esbg_item_cache_upc; this key is what makes the cache DAO's INSERT OR REPLACE
        // overwrite an entry instead of adding a second one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `esbg_item_cache` (`esbg_item_cache_upc` TEXT NOT NULL, `esbg_cache_description` TEXT NOT NULL, `esbg_cache_time_added` INTEGER NOT NULL, PRIMARY KEY(`esbg_item_cache_upc`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `esbg_item_exceptions` (`esbg_exception_upc` TEXT NOT NULL, `esbg_exception_description` TEXT NOT NULL, `esbg_exception_time_added` INTEGER NOT NULL, PRIMARY KEY(`esbg_exception_upc`))");
        // Room's bookkeeping table: the hash written next must equal the identity hash handed to
        // RoomOpenHelper, or later opens report a schema mismatch.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8c7df97e05cf345a6e6625b4b8d70582')");
      }

      // Called when Room drops the schema instead of migrating it; registered callbacks hear about
      // it after all three tables are gone.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `esbg_bag_item`");
        _db.execSQL("DROP TABLE IF EXISTS `esbg_item_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `esbg_item_exceptions`");
        // The callback list is null when no callback was registered, so every loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables, only when the file is first created, and passes the new
      // database to each registered callback.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before the callbacks run, so a callback
        // can already query and have its writes tracked.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes the invalidation tracker's FTS sync triggers before any migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Each table is checked by building the TableInfo the entity expects and comparing it with
      // TableInfo.read, which reads the live table's columns, foreign keys and indices; the first
      // table that differs stops the check and its expected and found descriptions become the
      // failure message Room reports.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsEsbgBagItem = new HashMap<String, TableInfo.Column>(22);
        // The arguments are name, SQL type, NOT NULL, position in the primary key (1 for the only
        // key column, 0 for the rest), no default value, and the marker that the column came from
        // an entity.
        _columnsEsbgBagItem.put("esbg_bag_unique_upc", new TableInfo.Column("esbg_bag_unique_upc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_raw_upc", new TableInfo.Column("esbg_bag_raw_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_upc", new TableInfo.Column("esbg_bag_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_description", new TableInfo.Column("esbg_bag_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_quantity", new TableInfo.Column("esbg_bag_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_regular_unit_price", new TableInfo.Column("esbg_bag_regular_unit_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_promo_unit_price", new TableInfo.Column("esbg_bag_promo_unit_price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_has_exceptions", new TableInfo.Column("esbg_bag_has_exceptions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_restricted", new TableInfo.Column("esbg_bag_restricted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_weight_required", new TableInfo.Column("esbg_bag_weight_required", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_weighed", new TableInfo.Column("esbg_bag_weighed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_barcode_symbology", new TableInfo.Column("esbg_bag_barcode_symbology", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_time_added", new TableInfo.Column("esbg_bag_time_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_division", new TableInfo.Column("esbg_bag_division", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_store", new TableInfo.Column("esbg_bag_store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_price_status", new TableInfo.Column("esbg_bag_price_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_woohoo", new TableInfo.Column("esbg_bag_woohoo", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_deli", new TableInfo.Column("esbg_bag_deli", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_item_weight", new TableInfo.Column("esbg_bag_item_weight", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_mt_quantity", new TableInfo.Column("esbg_bag_mt_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_quantity_restrictions", new TableInfo.Column("esbg_bag_quantity_restrictions", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgBagItem.put("esbg_bag_need_attention", new TableInfo.Column("esbg_bag_need_attention", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the expected table has no foreign keys or indices, so any extra one on
        // disk counts as a mismatch.
        final HashSet<TableInfo.ForeignKey> _foreignKeysEsbgBagItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEsbgBagItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEsbgBagItem = new TableInfo("esbg_bag_item", _columnsEsbgBagItem, _foreignKeysEsbgBagItem, _indicesEsbgBagItem);
        final TableInfo _existingEsbgBagItem = TableInfo.read(_db, "esbg_bag_item");
        // The bag table is checked first, so if it differs the cache and exceptions tables are not
        // examined at all.
        if (! _infoEsbgBagItem.equals(_existingEsbgBagItem)) {
          return new RoomOpenHelper.ValidationResult(false, "esbg_bag_item(com.taltelin.mobile.esbg.model.SbgBagItem).\n"
                  + " Expected:\n" + _infoEsbgBagItem + "\n"
                  + " Found:\n" + _existingEsbgBagItem);
        }
        // Same check for the cache table: three NOT NULL columns with the UPC as the single-column
        // key.
        final HashMap<String, TableInfo.Column> _columnsEsbgItemCache = new HashMap<String, TableInfo.Column>(3);
        _columnsEsbgItemCache.put("esbg_item_cache_upc", new TableInfo.Column("esbg_item_cache_upc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgItemCache.put("esbg_cache_description", new TableInfo.Column("esbg_cache_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgItemCache.put("esbg_cache_time_added", new TableInfo.Column("esbg_cache_time_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEsbgItemCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEsbgItemCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEsbgItemCache = new TableInfo("esbg_item_cache", _columnsEsbgItemCache, _foreignKeysEsbgItemCache, _indicesEsbgItemCache);
        final TableInfo _existingEsbgItemCache = TableInfo.read(_db, "esbg_item_cache");
        if (! _infoEsbgItemCache.equals(_existingEsbgItemCache)) {
          return new RoomOpenHelper.ValidationResult(false, "esbg_item_cache(com.taltelin.mobile.esbg.model.SbgProductCacheItem).\n"
                  + " Expected:\n" + _infoEsbgItemCache + "\n"
                  + " Found:\n" + _existingEsbgItemCache);
        }
        // Same check for the exceptions table, keyed by esbg_exception_upc.
        final HashMap<String, TableInfo.Column> _columnsEsbgItemExceptions = new HashMap<String, TableInfo.Column>(3);
        _columnsEsbgItemExceptions.put("esbg_exception_upc", new TableInfo.Column("esbg_exception_upc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgItemExceptions.put("esbg_exception_description", new TableInfo.Column("esbg_exception_description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEsbgItemExceptions.put("esbg_exception_time_added", new TableInfo.Column("esbg_exception_time_added", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEsbgItemExceptions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEsbgItemExceptions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEsbgItemExceptions = new TableInfo("esbg_item_exceptions", _columnsEsbgItemExceptions, _foreignKeysEsbgItemExceptions, _indicesEsbgItemExceptions);
        final TableInfo _existingEsbgItemExceptions = TableInfo.read(_db, "esbg_item_exceptions");
        if (! _infoEsbgItemExceptions.equals(_existingEsbgItemExceptions)) {
          return new RoomOpenHelper.ValidationResult(false, "esbg_item_exceptions(com.taltelin.mobile.esbg.model.SbgExceptionsItem).\n"
                  + " Expected:\n" + _infoEsbgItemExceptions + "\n"
                  + " Found:\n" + _existingEsbgItemExceptions);
        }
        // Reached only when all three tables match; a valid result with no message lets the open
        // go on.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8c7df97e05cf345a6e6625b4b8d70582", "0d125aa2f698e1fcf13af0c051b2ceef");
    // The database file name comes from the configuration; the factory it also supplies decides
    // which SQLite open helper is built.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views, so only writes to these three tables raise invalidations.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "esbg_bag_item","esbg_item_cache","esbg_item_exceptions");
  }

  /**
   * Deletes every row in one transaction, then shrinks the file; the finally block runs the
   * cleanup even when a delete throws.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `esbg_bag_item`");
      _db.execSQL("DELETE FROM `esbg_item_cache`");
      _db.execSQL("DELETE FROM `esbg_item_exceptions`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A FULL checkpoint copies the write-ahead log into the main file, so the VACUUM that
      // follows can compact what was deleted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when a caller's outer transaction
      // is still open and the endTransaction above did not close it.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unlocked read serves the common case, and the second null check
   * inside the lock stops two threads that both saw null from building two DAOs.
   */
  @Override
  public SbgBagItemDAO bagItemDAO() {
    if (_sbgBagItemDAO != null) {
      return _sbgBagItemDAO;
    } else {
      // Locks on the database object itself, the same lock the other two DAO getters use.
      synchronized(this) {
        if(_sbgBagItemDAO == null) {
          _sbgBagItemDAO = new SbgBagItemDAO_Impl(this);
        }
        return _sbgBagItemDAO;
      }
    }
  }

  /**
   * Same lazy pattern for the product cache DAO, which is built on this database.
   */
  @Override
  public SbgProductCacheItemDAO productCacheDAO() {
    if (_sbgProductCacheItemDAO != null) {
      return _sbgProductCacheItemDAO;
    } else {
      synchronized(this) {
        if(_sbgProductCacheItemDAO == null) {
          _sbgProductCacheItemDAO = new SbgProductCacheItemDAO_Impl(this);
        }
        return _sbgProductCacheItemDAO;
      }
    }
  }

  /**
   * Same lazy pattern for the exceptions DAO.
   */
  @Override
  public SbgExceptionsItemDAO exceptionsCacheDAO() {
    if (_sbgExceptionsItemDAO != null) {
      return _sbgExceptionsItemDAO;
    } else {
      synchronized(this) {
        if(_sbgExceptionsItemDAO == null) {
          _sbgExceptionsItemDAO = new SbgExceptionsItemDAO_Impl(this);
        }
        return _sbgExceptionsItemDAO;
      }
    }
  }
}
