/*
 * Implements the Room database behind the single polygon_geo_fences table. createOpenHelper wraps
 * a RoomOpenHelper delegate in the SQLite open helper from the configuration. The delegate
 * creates, drops, validates and opens the schema. The invalidation tracker watches the table for
 * writes, clearAllTables empties it, and polygonGeoFenceDao lazily creates one DAO for each
 * database object.
 */
package com.taltelin.mobile.polygon_geofences.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PolygonDatabase_Impl extends PolygonDatabase {
  /**
   * Written once under the lock in polygonGeoFenceDao. It is volatile so that a thread skipping
   * the lock still sees a fully built DAO.
   */
  private volatile PolygonGeofenceDao _polygonGeofenceDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string after the delegate is the identity hash that createAllTables stores in
    // room_master_table. RoomOpenHelper compares the stored value with it on open, so both must
    // change together with the schema.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020051801) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column names, types and not-null flags here must match what onValidateSchema
        // expects, or opening fails validation. id is the sole primary key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polygon_geo_fences` (`id` TEXT NOT NULL, `division` TEXT NOT NULL, `store` TEXT NOT NULL, `geofenceType` TEXT NOT NULL, `polygonPlots` TEXT NOT NULL, `ttl` INTEGER NOT NULL, `lat` REAL NOT NULL, `lng` REAL NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE rewrites the stored hash if that row already exists instead of
        // failing, so the table keeps a single row for this id.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '96edc68549576bdb9b019c015075b71a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `polygon_geo_fences`");
        // Callbacks are told only after the table is gone, so they can react to the lost data. A
        // null callback list simply skips the notification.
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
        // mDatabase is set and invalidation tracking is started before any callback runs, so
        // writes made by a callback are already tracked.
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
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected table description. Each Column gives its name, SQL type, not-null
        // flag, primary key position (1 for id, 0 for columns outside the key), no default, and
        // its origin as the entity.
        final HashMap<String, TableInfo.Column> _columnsPolygonGeoFences = new HashMap<String, TableInfo.Column>(8);
        _columnsPolygonGeoFences.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("division", new TableInfo.Column("division", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("store", new TableInfo.Column("store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("geofenceType", new TableInfo.Column("geofenceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("polygonPlots", new TableInfo.Column("polygonPlots", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("ttl", new TableInfo.Column("ttl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("lat", new TableInfo.Column("lat", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolygonGeoFences.put("lng", new TableInfo.Column("lng", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolygonGeoFences = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolygonGeoFences = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolygonGeoFences = new TableInfo("polygon_geo_fences", _columnsPolygonGeoFences, _foreignKeysPolygonGeoFences, _indicesPolygonGeoFences);
        // TableInfo.read inspects the table as it exists on disk. equals compares the columns,
        // foreign keys and indices, so a changed type or an added or missing column fails.
        final TableInfo _existingPolygonGeoFences = TableInfo.read(_db, "polygon_geo_fences");
        if (! _infoPolygonGeoFences.equals(_existingPolygonGeoFences)) {
          // A false result makes Room refuse to open the database, and this message lists the
          // expected and found descriptions side by side.
          return new RoomOpenHelper.ValidationResult(false, "polygon_geo_fences(com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence).\n"
                  + " Expected:\n" + _infoPolygonGeoFences + "\n"
                  + " Found:\n" + _existingPolygonGeoFences);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "96edc68549576bdb9b019c015075b71a", "f7fc62bdaf3b7cc30241205e1f6a6a23");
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
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "polygon_geo_fences");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread, unless main-thread queries were allowed, because
    // the delete and VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `polygon_geo_fences`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it runs only when no outer transaction is
      // still open. It then shrinks the file once the rows are deleted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PolygonGeofenceDao polygonGeoFenceDao() {
    // Double-checked locking. The common path reads the volatile field without locking, and the
    // second null check under the lock stops two threads from each building a DAO.
    if (_polygonGeofenceDao != null) {
      return _polygonGeofenceDao;
    } else {
      synchronized(this) {
        if(_polygonGeofenceDao == null) {
          _polygonGeofenceDao = new PolygonGeofenceDao_Impl(this);
        }
        return _polygonGeofenceDao;
      }
    }
  }
}
