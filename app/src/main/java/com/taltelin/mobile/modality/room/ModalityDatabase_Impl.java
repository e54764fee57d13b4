/*
 * Implements the Room database that stores a single modality table. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, validates and opens that table.
 * createInvalidationTracker registers the table for change tracking, and clearAllTables empties
 * it. Each lifecycle callback that receives an event also forwards it to the registered
 * RoomDatabase callbacks in list order. modalityDao creates one ModalityDao_Impl lazily and shares
 * it across threads.
 */
package com.taltelin.mobile.modality.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings("unchecked")
public final class ModalityDatabase_Impl extends ModalityDatabase {
  /**
   * The DAO is created lazily; the field is volatile so that a thread reading it outside the lock
   * in modalityDao sees a fully constructed object.
   */
  private volatile ModalityDao _modalityDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The integer passed to the delegate is the schema version. The first string after the
    // delegate is the identity hash that RoomOpenHelper checks against the row in
    // room_master_table, so any change to the table layout must change that string and the INSERT
    // below together.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020050601) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The table is created only when it is missing. Its column names, types and NOT NULL flags
        // must match onValidateSchema exactly, because validation compares the two layouts and
        // rejects any difference.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `modality` (`id` TEXT NOT NULL, `created_date` INTEGER NOT NULL, `modality_type` TEXT NOT NULL, `fallback_fulfillment` TEXT NOT NULL, `fallback_destination` TEXT, `distance` REAL NOT NULL, `is_primary_modality` INTEGER NOT NULL, `is_active_modality` INTEGER NOT NULL, `is_trusted_source` INTEGER NOT NULL, `source` TEXT NOT NULL, `isCrossBanner` INTEGER NOT NULL, `location_id` TEXT, `destination_address_address_lines` TEXT, `destination_address_city_town` TEXT, `destination_address_name` TEXT, `destination_address_postal_code` TEXT, `destination_address_state_province` TEXT, `destination_address_residential` INTEGER, `destination_address_country_Code` TEXT, `lat` REAL, `lng` REAL, `locationId` TEXT, `banner` TEXT, `brand` TEXT, `division_number` TEXT, `store_number` TEXT, `vanity_name` TEXT, `store_detail_addressaddress_lines` TEXT, `store_detail_addresscity_town` TEXT, `store_detail_addressname` TEXT, `store_detail_addresspostal_code` TEXT, `store_detail_addressstate_province` TEXT, `store_detail_addressresidential` INTEGER, `store_detail_addresscountry_Code` TEXT, PRIMARY KEY(`id`))");
        // room_master_table holds a single row with id 42 that records the identity hash. INSERT
        // OR REPLACE keeps it at one row even if this runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f19619da7021b716429efa174dba1b77')");
      }

      // This drops only the modality table and then notifies each registered callback through
      // onDestructiveMigration; room_master_table is not touched here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `modality`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // After the tables of a new database file are created, this passes the event to each
      // registered callback; with no callbacks it does nothing.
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
        // The open connection is stored on the RoomDatabase before the invalidation tracker and
        // the callbacks run, so each of them works against this database.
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
        // Any FTS sync triggers are removed before a migration runs; the schema here declares no
        // FTS tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // This schema needs no work after a migration.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // This map holds the expected layout of all 34 columns, and its initial capacity matches
        // that count. In each entry the boolean is the NOT NULL flag and the integer is the
        // column's position in the primary key, with 0 for columns outside it.
        final HashMap<String, TableInfo.Column> _columnsModality = new HashMap<String, TableInfo.Column>(34);
        // id is the only primary-key column, at position 1, matching PRIMARY KEY(`id`) in
        // createAllTables.
        _columnsModality.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("created_date", new TableInfo.Column("created_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("modality_type", new TableInfo.Column("modality_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("fallback_fulfillment", new TableInfo.Column("fallback_fulfillment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Nullable columns pass false here, in step with the absence of NOT NULL in the CREATE
        // statement.
        _columnsModality.put("fallback_destination", new TableInfo.Column("fallback_destination", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("is_primary_modality", new TableInfo.Column("is_primary_modality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("is_active_modality", new TableInfo.Column("is_active_modality", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("is_trusted_source", new TableInfo.Column("is_trusted_source", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("source", new TableInfo.Column("source", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("isCrossBanner", new TableInfo.Column("isCrossBanner", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_address_lines", new TableInfo.Column("destination_address_address_lines", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_city_town", new TableInfo.Column("destination_address_city_town", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_name", new TableInfo.Column("destination_address_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_postal_code", new TableInfo.Column("destination_address_postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_state_province", new TableInfo.Column("destination_address_state_province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // SQLite stores this boolean-like field as INTEGER, and unlike the flags above it may be
        // null.
        _columnsModality.put("destination_address_residential", new TableInfo.Column("destination_address_residential", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("destination_address_country_Code", new TableInfo.Column("destination_address_country_Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("lat", new TableInfo.Column("lat", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("lng", new TableInfo.Column("lng", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("locationId", new TableInfo.Column("locationId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("brand", new TableInfo.Column("brand", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("division_number", new TableInfo.Column("division_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_number", new TableInfo.Column("store_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("vanity_name", new TableInfo.Column("vanity_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // These store_detail_address columns join the prefix and the field name with no
        // underscore. Validation matches columns by exact name, so the spelling here must match
        // createAllTables.
        _columnsModality.put("store_detail_addressaddress_lines", new TableInfo.Column("store_detail_addressaddress_lines", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addresscity_town", new TableInfo.Column("store_detail_addresscity_town", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addressname", new TableInfo.Column("store_detail_addressname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addresspostal_code", new TableInfo.Column("store_detail_addresspostal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addressstate_province", new TableInfo.Column("store_detail_addressstate_province", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addressresidential", new TableInfo.Column("store_detail_addressresidential", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsModality.put("store_detail_addresscountry_Code", new TableInfo.Column("store_detail_addresscountry_Code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The table declares no foreign keys or indices, so both expected sets are empty.
        final HashSet<TableInfo.ForeignKey> _foreignKeysModality = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesModality = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoModality = new TableInfo("modality", _columnsModality, _foreignKeysModality, _indicesModality);
        // The actual columns, keys and indices of the modality table are read from the open
        // database for the comparison.
        final TableInfo _existingModality = TableInfo.read(_db, "modality");
        // Any mismatch returns a failing result whose message prints both the expected and the
        // found layout, so the differing column can be read from it.
        if (! _infoModality.equals(_existingModality)) {
          return new RoomOpenHelper.ValidationResult(false, "modality(com.taltelin.mobile.modality.domain.Modality).\n"
                  + " Expected:\n" + _infoModality + "\n"
                  + " Found:\n" + _existingModality);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "f19619da7021b716429efa174dba1b77", "59918d7f9e8d43ad61c21524ffd39aaa");
    // The SQLite configuration is built from the Room configuration's context and file name, with
    // the RoomOpenHelper above as its callback, so creation, opening and upgrades all pass through
    // the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The helper factory comes from the configuration, so the concrete SQLite open helper is
    // chosen when the database is built, not in this class.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the modality table is
    // tracked for changes.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "modality");
  }

  @Override
  public void clearAllTables() {
    // This throws when called on the main thread unless the database allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The DELETE runs inside a Room transaction. setTransactionSuccessful is reached only if the
    // delete did not throw; otherwise endTransaction rolls it back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `modality`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends before the WAL checkpoint so the delete is already committed. The
      // checkpoint cursor is closed at once because only its side effect of flushing the
      // write-ahead log is needed.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so while an outer transaction is still open the
      // file is not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ModalityDao modalityDao() {
    // This is double-checked locking. The first read skips the lock once the DAO exists, and the
    // second check inside the lock stops two threads from each creating a DAO.
    if (_modalityDao != null) {
      return _modalityDao;
    } else {
      synchronized(this) {
        if(_modalityDao == null) {
          _modalityDao = new ModalityDao_Impl(this);
        }
        return _modalityDao;
      }
    }
  }
}
