/*
 * Builds the Room database behind two tables, pending_coupon and repurchase_regulars, and hands
 * out one shared DAO for each. createOpenHelper wires a RoomOpenHelper delegate that creates,
 * drops, validates and opens the schema, then passes it to the configured SQLite open helper
 * factory. onOpen stores the live database and starts the invalidation tracker, whose list of
 * watched tables comes from createInvalidationTracker. clearAllTables empties both tables in one
 * transaction and then compacts the file. The DAO getters build their implementations lazily, at
 * most once per database instance, under this object's lock.
 */
package com.taltelin.mobile.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltelin.mobile.couponsreformation.database.PendingCouponDao;
import com.taltelin.mobile.couponsreformation.database.PendingCouponDao_Impl;
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao;
import com.taltelin.mobile.regulars.data.dao.RegularsItemSyncDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Created lazily in pendingCouponDao; volatile, so a fully built instance published under the
  // lock is seen by threads that read it without locking.
  private volatile PendingCouponDao _pendingCouponDao;

  private volatile RegularsItemSyncDao _regularsItemSyncDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper checks room_master_table against the first hash string given below, with the
    // second as its legacy form; the delegate's int argument is the schema version the file is
    // opened at.
    final SupportSQLiteOpenHelper.Callback _openCallback =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020020701) {
          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            // Each CREATE uses IF NOT EXISTS, so running it over an existing table leaves that
            // table and its rows in place.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `pending_coupon` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))");
            // upc is the primary key, so there is at most one row per upc; item_id is the only
            // nullable column, matching its false notNull flag in onValidateSchema.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `repurchase_regulars` (`sync_action` INTEGER NOT NULL, `item_id` TEXT, `upc` TEXT NOT NULL, `quantity_on_collection` INTEGER NOT NULL, `is_selected` INTEGER NOT NULL, PRIMARY KEY(`upc`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Keeps the identity hash in the single row with id 42; INSERT OR REPLACE overwrites
            // any earlier hash, so the next open checks against this schema.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '73dfdf5d84a3b292fdf00a8924e59093')");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            // Only the two entity tables are dropped; room_master_table stays, and the registered
            // callbacks are then told that data was destroyed.
            _db.execSQL("DROP TABLE IF EXISTS `pending_coupon`");
            _db.execSQL("DROP TABLE IF EXISTS `repurchase_regulars`");
            // mCallbacks is null when no callbacks were registered, so each loop is guarded;
            // callbacks run in list order.
            if (mCallbacks != null) {
              for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                mCallbacks.get(_i).onDestructiveMigration(_db);
              }
            }
          }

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
            // mDatabase is set before the tracker is initialised and before callbacks run, so both
            // see the opened database.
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
            // Drops Room's full-text sync triggers before any migration step runs.
            DBUtil.dropFtsSyncTriggers(_db);
          }

          @Override
          public void onPostMigrate(SupportSQLiteDatabase _db) {
          }

          @Override
          protected RoomOpenHelper.ValidationResult onValidateSchema(
              SupportSQLiteDatabase _db) {
            // Builds the expected shape of each table and compares it with what TableInfo.read
            // finds in the file. The first mismatch returns a failed result holding both
            // descriptions, so only a match on both tables reaches the success result. Column
            // arguments are name, type, notNull, primary-key position, default value and origin.
            final HashMap<String, TableInfo.Column> _columnsPendingCoupon = new HashMap<String, TableInfo.Column>(1);
            _columnsPendingCoupon.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysPendingCoupon = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesPendingCoupon = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoPendingCoupon = new TableInfo("pending_coupon", _columnsPendingCoupon, _foreignKeysPendingCoupon, _indicesPendingCoupon);
            final TableInfo _existingPendingCoupon = TableInfo.read(_db, "pending_coupon");
            if (! _infoPendingCoupon.equals(_existingPendingCoupon)) {
              return new RoomOpenHelper.ValidationResult(false, "pending_coupon(com.taltelin.mobile.couponsreformation.database.PendingCoupon).\n"
                      + " Expected:\n" + _infoPendingCoupon + "\n"
                      + " Found:\n" + _existingPendingCoupon);
            }
            // upc has key position 1 and every other column has 0, mirroring PRIMARY KEY(upc) in
            // createAllTables; a change to one must be made in the other, or validation fails on
            // open.
            final HashMap<String, TableInfo.Column> _columnsRepurchaseRegulars = new HashMap<String, TableInfo.Column>(5);
            _columnsRepurchaseRegulars.put("sync_action", new TableInfo.Column("sync_action", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRepurchaseRegulars.put("item_id", new TableInfo.Column("item_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRepurchaseRegulars.put("upc", new TableInfo.Column("upc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRepurchaseRegulars.put("quantity_on_collection", new TableInfo.Column("quantity_on_collection", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            _columnsRepurchaseRegulars.put("is_selected", new TableInfo.Column("is_selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
            final HashSet<TableInfo.ForeignKey> _foreignKeysRepurchaseRegulars = new HashSet<TableInfo.ForeignKey>(0);
            final HashSet<TableInfo.Index> _indicesRepurchaseRegulars = new HashSet<TableInfo.Index>(0);
            final TableInfo _infoRepurchaseRegulars = new TableInfo("repurchase_regulars", _columnsRepurchaseRegulars, _foreignKeysRepurchaseRegulars, _indicesRepurchaseRegulars);
            final TableInfo _existingRepurchaseRegulars = TableInfo.read(_db, "repurchase_regulars");
            if (! _infoRepurchaseRegulars.equals(_existingRepurchaseRegulars)) {
              return new RoomOpenHelper.ValidationResult(false, "repurchase_regulars(com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem).\n"
                      + " Expected:\n" + _infoRepurchaseRegulars + "\n"
                      + " Found:\n" + _existingRepurchaseRegulars);
            }
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, "73dfdf5d84a3b292fdf00a8924e59093", "3a94a45e056c56bdb23a5703754fa90b");
    // The helper opens the file named in the configuration; SupportSQLiteOpenHelper treats a null
    // name as an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps are empty and only the two entity
    // tables are observed; a write to either notifies observers of that table name.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "pending_coupon","repurchase_regulars");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the database allows main-thread queries, since
    // the deletes and VACUUM block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes share one transaction, so either both tables are emptied or, if a statement
      // throws, neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `pending_coupon`");
      _db.execSQL("DELETE FROM `repurchase_regulars`");
      super.setTransactionSuccessful();
    } finally {
      // The finally block runs even when a delete throws: the transaction ends, rolled back unless
      // marked successful, then a full WAL checkpoint writes logged pages into the main file.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction on
      // this connection is open; otherwise it rebuilds the file to release the space the deletes
      // freed.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public RegularsItemSyncDao regularItemDao() {
    // Double-checked locking: the unlocked read skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads that both saw null from each building one.
    if (_regularsItemSyncDao != null) {
      return _regularsItemSyncDao;
    } else {
      synchronized(this) {
        if(_regularsItemSyncDao == null) {
          _regularsItemSyncDao = new RegularsItemSyncDao_Impl(this);
        }
        return _regularsItemSyncDao;
      }
    }
  }

  @Override
  public PendingCouponDao pendingCouponDao() {
    // Uses the same once-only scheme as regularItemDao and shares the lock on this database
    // object.
    if (_pendingCouponDao != null) {
      return _pendingCouponDao;
    } else {
      synchronized(this) {
        if(_pendingCouponDao == null) {
          _pendingCouponDao = new PendingCouponDao_Impl(this);
        }
        return _pendingCouponDao;
      }
    }
  }
}
