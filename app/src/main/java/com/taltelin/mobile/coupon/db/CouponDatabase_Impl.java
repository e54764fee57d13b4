/*
 * Defines the SQLite schema behind CouponDatabase and hands out its DAOs. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates, drops, opens and validates seven tables: filter groups,
 * their sub groups, coupon-to-sub-group links, browse categories with their errors and coupons,
 * and espot rows. The finished helper comes from the factory carried in the DatabaseConfiguration.
 * Opening a connection stores it in mDatabase, turns on foreign keys and starts the invalidation
 * tracker, whose table list must name the same seven tables. Each DAO getter builds its
 * implementation on first call, passing this database, and returns that same instance afterwards.
 */
package com.taltelin.mobile.coupon.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao;
import com.taltelin.mobile.coupon.browse.db.BrowseCategoryDao_Impl;
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao;
import com.taltelin.mobile.coupon.espot.db.CouponEspotDao_Impl;
import com.taltelin.mobile.digitalcoupons.dao.CouponSubGroupMapperDao;
import com.taltelin.mobile.digitalcoupons.dao.CouponSubGroupMapperDao_Impl;
import com.taltelin.mobile.digitalcoupons.dao.FilterGroupDao;
import com.taltelin.mobile.digitalcoupons.dao.FilterGroupDao_Impl;
import com.taltelin.mobile.digitalcoupons.dao.FilterSubGroupDao;
import com.taltelin.mobile.digitalcoupons.dao.FilterSubGroupDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CouponDatabase_Impl extends CouponDatabase {
  // Each DAO field starts null and is set once by its getter; volatile lets the unlocked first
  // check see a fully constructed instance published by another thread.
  private volatile FilterGroupDao _filterGroupDao;

  private volatile CouponSubGroupMapperDao _couponSubGroupMapperDao;

  private volatile FilterSubGroupDao _filterSubGroupDao;

  private volatile BrowseCategoryDao _browseCategoryDao;

  private volatile CouponEspotDao _couponEspotDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Room compares the delegate's integer with the version stored in the file to choose between
    // creating, migrating or just opening. The first string after the delegate is the identity
    // hash and must equal the value createAllTables writes into room_master_table; the second is
    // the legacy hash, also accepted when checking an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020073001) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Runs for a new file and again after dropAllTables. Parent tables are created before the
        // tables whose foreign keys point at them, and IF NOT EXISTS keeps a repeated run from
        // failing on tables already present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_group` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `allowSelectAll` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `filter_sub_group` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `color` TEXT, `clicklist_only` INTEGER NOT NULL, `filter_group_id` TEXT NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`filter_group_id`) REFERENCES `filter_group`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_filter_sub_group_filter_group_id` ON `filter_sub_group` (`filter_group_id`)");
        // The id is assigned by AUTOINCREMENT, so row identity is not the coupon. The unique index
        // two lines down allows a coupon once per sub group and coupon type: inserting coupon "A"
        // of type "X" into sub group "s1" twice violates it, while "A" with another type in "s1"
        // is accepted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `coupon_filter_sub_group` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `coupon_id` TEXT NOT NULL, `sub_group_id` TEXT NOT NULL, `addedToCard` INTEGER NOT NULL, `couponType` TEXT NOT NULL, FOREIGN KEY(`sub_group_id`) REFERENCES `filter_sub_group`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign key column alone, so cascading deletes and lookups by sub group
        // avoid a full table scan.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `sub_group_id` ON `coupon_filter_sub_group` (`sub_group_id`)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `sub_group_coupon_id` ON `coupon_filter_sub_group` (`sub_group_id`, `coupon_id`, `couponType`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `browse_category` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `short_title` TEXT, `image_url` TEXT, PRIMARY KEY(`id`))");
        // browse_category_id is nullable here, unlike browse_coupon, and SQLite does not check a
        // foreign key whose column is NULL, so an error row can exist without any category.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `browse_category_error` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `browse_category_id` TEXT, `code` TEXT NOT NULL, `reason` TEXT NOT NULL, FOREIGN KEY(`browse_category_id`) REFERENCES `browse_category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `browse_coupon` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `browse_category_id` TEXT NOT NULL, `coupon_id` TEXT NOT NULL, `couponType` TEXT NOT NULL, FOREIGN KEY(`browse_category_id`) REFERENCES `browse_category`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // espot_id is the only key; a second row with the same espot_id conflicts with the first,
        // while position, name, has_mobile_url and type may be NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `espot` (`espot_id` TEXT NOT NULL, `impression_id` TEXT NOT NULL, `scope` TEXT NOT NULL, `image_url` TEXT NOT NULL, `url` TEXT NOT NULL, `position` INTEGER, `name` TEXT, `has_mobile_url` INTEGER, `type` TEXT, PRIMARY KEY(`espot_id`))");
        // Room keeps the schema identity in a single row with id 42; INSERT OR REPLACE overwrites
        // that row, so repeated creation never leaves two hashes behind.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6b4128afc0e4399c7bff5ece2b9f02d3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped before any callback hears of the destructive migration, so callbacks
        // see a database without these tables.
        _db.execSQL("DROP TABLE IF EXISTS `filter_group`");
        _db.execSQL("DROP TABLE IF EXISTS `filter_sub_group`");
        _db.execSQL("DROP TABLE IF EXISTS `coupon_filter_sub_group`");
        _db.execSQL("DROP TABLE IF EXISTS `browse_category`");
        _db.execSQL("DROP TABLE IF EXISTS `browse_category_error`");
        _db.execSQL("DROP TABLE IF EXISTS `browse_coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `espot`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Called after createAllTables on a new file; it only forwards to the registered
        // callbacks, in registration order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored first so that the invalidation tracker and the callbacks that
        // follow work on the database just opened.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Before migrations run, Room removes the triggers it uses to keep FTS tables in sync.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Builds the expected shape of each table in creation order and compares it with what
        // TableInfo.read finds in the file; the first table that differs ends the check with a
        // failure, so later tables are not examined.
        final HashMap<String, TableInfo.Column> _columnsFilterGroup = new HashMap<String, TableInfo.Column>(3);
        // Column arguments are name, affinity, not-null flag, position in the primary key (1 for
        // the first key column, 0 for none), default value and origin. For example, color below is
        // nullable, so a file where color was NOT NULL fails this check.
        _columnsFilterGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterGroup.put("allowSelectAll", new TableInfo.Column("allowSelectAll", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterGroup = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFilterGroup = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFilterGroup = new TableInfo("filter_group", _columnsFilterGroup, _foreignKeysFilterGroup, _indicesFilterGroup);
        final TableInfo _existingFilterGroup = TableInfo.read(_db, "filter_group");
        if (! _infoFilterGroup.equals(_existingFilterGroup)) {
          // The message names the table and its entity class and prints both the expected and the
          // found structure, so a mismatch shows exactly which column, key or index differs.
          return new RoomOpenHelper.ValidationResult(false, "filter_group(com.taltelin.mobile.digitalcoupons.domain.FilterGroup).\n"
                  + " Expected:\n" + _infoFilterGroup + "\n"
                  + " Found:\n" + _existingFilterGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsFilterSubGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsFilterSubGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterSubGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterSubGroup.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterSubGroup.put("clicklist_only", new TableInfo.Column("clicklist_only", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFilterSubGroup.put("filter_group_id", new TableInfo.Column("filter_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFilterSubGroup = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns; they must match the CREATE TABLE clause exactly for
        // validation to pass.
        _foreignKeysFilterSubGroup.add(new TableInfo.ForeignKey("filter_group", "CASCADE", "NO ACTION",Arrays.asList("filter_group_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesFilterSubGroup = new HashSet<TableInfo.Index>(1);
        _indicesFilterSubGroup.add(new TableInfo.Index("index_filter_sub_group_filter_group_id", false, Arrays.asList("filter_group_id")));
        final TableInfo _infoFilterSubGroup = new TableInfo("filter_sub_group", _columnsFilterSubGroup, _foreignKeysFilterSubGroup, _indicesFilterSubGroup);
        final TableInfo _existingFilterSubGroup = TableInfo.read(_db, "filter_sub_group");
        if (! _infoFilterSubGroup.equals(_existingFilterSubGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "filter_sub_group(com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup).\n"
                  + " Expected:\n" + _infoFilterSubGroup + "\n"
                  + " Found:\n" + _existingFilterSubGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsCouponFilterSubGroup = new HashMap<String, TableInfo.Column>(5);
        _columnsCouponFilterSubGroup.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCouponFilterSubGroup.put("coupon_id", new TableInfo.Column("coupon_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCouponFilterSubGroup.put("sub_group_id", new TableInfo.Column("sub_group_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCouponFilterSubGroup.put("addedToCard", new TableInfo.Column("addedToCard", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCouponFilterSubGroup.put("couponType", new TableInfo.Column("couponType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCouponFilterSubGroup = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysCouponFilterSubGroup.add(new TableInfo.ForeignKey("filter_sub_group", "CASCADE", "NO ACTION",Arrays.asList("sub_group_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesCouponFilterSubGroup = new HashSet<TableInfo.Index>(2);
        _indicesCouponFilterSubGroup.add(new TableInfo.Index("sub_group_id", false, Arrays.asList("sub_group_id")));
        // The true flag marks the index as unique, and the column order must match the CREATE
        // UNIQUE INDEX statement, because a different order is a different index.
        _indicesCouponFilterSubGroup.add(new TableInfo.Index("sub_group_coupon_id", true, Arrays.asList("sub_group_id","coupon_id","couponType")));
        final TableInfo _infoCouponFilterSubGroup = new TableInfo("coupon_filter_sub_group", _columnsCouponFilterSubGroup, _foreignKeysCouponFilterSubGroup, _indicesCouponFilterSubGroup);
        final TableInfo _existingCouponFilterSubGroup = TableInfo.read(_db, "coupon_filter_sub_group");
        if (! _infoCouponFilterSubGroup.equals(_existingCouponFilterSubGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "coupon_filter_sub_group(com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper).\n"
                  + " Expected:\n" + _infoCouponFilterSubGroup + "\n"
                  + " Found:\n" + _existingCouponFilterSubGroup);
        }
        final HashMap<String, TableInfo.Column> _columnsBrowseCategory = new HashMap<String, TableInfo.Column>(4);
        _columnsBrowseCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCategory.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCategory.put("short_title", new TableInfo.Column("short_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCategory.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowseCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBrowseCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowseCategory = new TableInfo("browse_category", _columnsBrowseCategory, _foreignKeysBrowseCategory, _indicesBrowseCategory);
        final TableInfo _existingBrowseCategory = TableInfo.read(_db, "browse_category");
        if (! _infoBrowseCategory.equals(_existingBrowseCategory)) {
          return new RoomOpenHelper.ValidationResult(false, "browse_category(com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity).\n"
                  + " Expected:\n" + _infoBrowseCategory + "\n"
                  + " Found:\n" + _existingBrowseCategory);
        }
        final HashMap<String, TableInfo.Column> _columnsBrowseCategoryError = new HashMap<String, TableInfo.Column>(4);
        _columnsBrowseCategoryError.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // Expected as nullable, matching the TEXT column without NOT NULL in createAllTables.
        _columnsBrowseCategoryError.put("browse_category_id", new TableInfo.Column("browse_category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCategoryError.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCategoryError.put("reason", new TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowseCategoryError = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBrowseCategoryError.add(new TableInfo.ForeignKey("browse_category", "CASCADE", "NO ACTION",Arrays.asList("browse_category_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBrowseCategoryError = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowseCategoryError = new TableInfo("browse_category_error", _columnsBrowseCategoryError, _foreignKeysBrowseCategoryError, _indicesBrowseCategoryError);
        final TableInfo _existingBrowseCategoryError = TableInfo.read(_db, "browse_category_error");
        if (! _infoBrowseCategoryError.equals(_existingBrowseCategoryError)) {
          return new RoomOpenHelper.ValidationResult(false, "browse_category_error(com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity).\n"
                  + " Expected:\n" + _infoBrowseCategoryError + "\n"
                  + " Found:\n" + _existingBrowseCategoryError);
        }
        final HashMap<String, TableInfo.Column> _columnsBrowseCoupon = new HashMap<String, TableInfo.Column>(4);
        _columnsBrowseCoupon.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCoupon.put("browse_category_id", new TableInfo.Column("browse_category_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCoupon.put("coupon_id", new TableInfo.Column("coupon_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBrowseCoupon.put("couponType", new TableInfo.Column("couponType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBrowseCoupon = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysBrowseCoupon.add(new TableInfo.ForeignKey("browse_category", "CASCADE", "NO ACTION",Arrays.asList("browse_category_id"),Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesBrowseCoupon = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBrowseCoupon = new TableInfo("browse_coupon", _columnsBrowseCoupon, _foreignKeysBrowseCoupon, _indicesBrowseCoupon);
        final TableInfo _existingBrowseCoupon = TableInfo.read(_db, "browse_coupon");
        if (! _infoBrowseCoupon.equals(_existingBrowseCoupon)) {
          return new RoomOpenHelper.ValidationResult(false, "browse_coupon(com.taltelin.mobile.coupon.browse.db.model.BrowseCouponEntity).\n"
                  + " Expected:\n" + _infoBrowseCoupon + "\n"
                  + " Found:\n" + _existingBrowseCoupon);
        }
        final HashMap<String, TableInfo.Column> _columnsEspot = new HashMap<String, TableInfo.Column>(9);
        _columnsEspot.put("espot_id", new TableInfo.Column("espot_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("impression_id", new TableInfo.Column("impression_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("scope", new TableInfo.Column("scope", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // position and has_mobile_url are INTEGER columns that may be NULL.
        _columnsEspot.put("position", new TableInfo.Column("position", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("has_mobile_url", new TableInfo.Column("has_mobile_url", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEspot.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEspot = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEspot = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEspot = new TableInfo("espot", _columnsEspot, _foreignKeysEspot, _indicesEspot);
        final TableInfo _existingEspot = TableInfo.read(_db, "espot");
        if (! _infoEspot.equals(_existingEspot)) {
          return new RoomOpenHelper.ValidationResult(false, "espot(com.taltelin.mobile.coupon.espot.db.model.CouponEspotEntity).\n"
                  + " Expected:\n" + _infoEspot + "\n"
                  + " Found:\n" + _existingEspot);
        }
        // Reached only when all seven tables match their expected shape.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6b4128afc0e4399c7bff5ece2b9f02d3", "768c05890d51e567465e87819a3136d8");
    // The SQLite helper gets the database name and the RoomOpenHelper callback, so every create,
    // upgrade and open goes through the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // Which SQLite implementation opens the file is left to the factory passed in the
    // configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views are declared, so both maps stay empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These are the tables whose changes the tracker reports to observers; a table left out here
    // would change without notifying anyone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "filter_group","filter_sub_group","coupon_filter_sub_group","browse_category","browse_category_error","browse_coupon","espot");
  }

  @Override
  public void clearAllTables() {
    // Empties every table in one transaction and then compacts the file; it throws if called on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Deferred checks are counted until commit, by which time every table is empty, so
        // deleting a parent before its children cannot abort the transaction.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Parents are deleted before children; the cascades already remove many child rows, and the
      // later DELETE statements clear whatever is left.
      _db.execSQL("DELETE FROM `filter_group`");
      _db.execSQL("DELETE FROM `filter_sub_group`");
      _db.execSQL("DELETE FROM `coupon_filter_sub_group`");
      _db.execSQL("DELETE FROM `browse_category`");
      _db.execSQL("DELETE FROM `browse_category_error`");
      _db.execSQL("DELETE FROM `browse_coupon`");
      _db.execSQL("DELETE FROM `espot`");
      super.setTransactionSuccessful();
    } finally {
      // The transaction ends even when a delete throws; without setTransactionSuccessful having
      // run, it rolls back.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Restores foreign key enforcement on older devices, including after a failure.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes logged pages into the main file before VACUUM rebuilds it;
      // the cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped when a caller's outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Double-checked creation: the common path reads the volatile field without locking, and the
  // synchronized block checks again so two threads racing on the first call still create a single
  // FilterGroupDao_Impl.
  @Override
  public FilterGroupDao filterGroupDao() {
    if (_filterGroupDao != null) {
      return _filterGroupDao;
    } else {
      synchronized(this) {
        if(_filterGroupDao == null) {
          _filterGroupDao = new FilterGroupDao_Impl(this);
        }
        return _filterGroupDao;
      }
    }
  }

  // Same lazy creation for CouponSubGroupMapperDao_Impl, locking on this database like every other
  // getter.
  @Override
  public CouponSubGroupMapperDao couponSubGroupMapperDao() {
    if (_couponSubGroupMapperDao != null) {
      return _couponSubGroupMapperDao;
    } else {
      synchronized(this) {
        if(_couponSubGroupMapperDao == null) {
          _couponSubGroupMapperDao = new CouponSubGroupMapperDao_Impl(this);
        }
        return _couponSubGroupMapperDao;
      }
    }
  }

  // Same lazy creation for FilterSubGroupDao_Impl.
  @Override
  public FilterSubGroupDao filterSubGroupDao() {
    if (_filterSubGroupDao != null) {
      return _filterSubGroupDao;
    } else {
      synchronized(this) {
        if(_filterSubGroupDao == null) {
          _filterSubGroupDao = new FilterSubGroupDao_Impl(this);
        }
        return _filterSubGroupDao;
      }
    }
  }

  // Same lazy creation for BrowseCategoryDao_Impl; the method name is kept exactly as it stands
  // because it overrides CouponDatabase.
  @Override
  public BrowseCategoryDao browseCategoryDao$coupon_provider_release() {
    if (_browseCategoryDao != null) {
      return _browseCategoryDao;
    } else {
      synchronized(this) {
        if(_browseCategoryDao == null) {
          _browseCategoryDao = new BrowseCategoryDao_Impl(this);
        }
        return _browseCategoryDao;
      }
    }
  }

  // Same lazy creation for CouponEspotDao_Impl, again overriding the method under this exact name.
  @Override
  public CouponEspotDao couponEspotDao$coupon_provider_release() {
    if (_couponEspotDao != null) {
      return _couponEspotDao;
    } else {
      synchronized(this) {
        if(_couponEspotDao == null) {
          _couponEspotDao = new CouponEspotDao_Impl(this);
        }
        return _couponEspotDao;
      }
    }
  }
}
