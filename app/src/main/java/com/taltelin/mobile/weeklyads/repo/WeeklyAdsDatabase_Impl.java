/*
 * Sets up the weekly ad database at version 1. When the file is opened, it creates the two cache
 * tables and stores the identity hash. It hands the opened database to RoomDatabase and its
 * invalidation tracker, and it creates one DAO lazily. clearAllTables empties both tables in one
 * transaction.
 */
package com.taltelin.mobile.weeklyads.repo;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Written as Room writes its implementation of a database: the tables of WeeklyAd and
 * WeeklyAdItem, and the DAO.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WeeklyAdsDatabase_Impl extends WeeklyAdsDatabase {
  // Written into room_master_table and given to RoomOpenHelper as both identity hashes it
  // compares.
  private static final String IDENTITY_HASH = "weekly-ads-1";

  // Volatile for the double-checked creation in weeklyAdsDao.
  private volatile WeeklyAdsDao _weeklyAdsDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback =
        new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
          @Override
          public void createAllTables(SupportSQLiteDatabase _db) {
            // Columns and nullability follow the entity fields. Booleans such as primaryCircular
            // are stored as INTEGER, and id is the primary key that REPLACE inserts conflict on.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `weekly_ad` (`id` TEXT NOT NULL, `circularId` INTEGER NOT NULL, `thumbnailUrl` TEXT, `title` TEXT, `imageUrl` TEXT, `flyerId` INTEGER NOT NULL, `divisionNumber` TEXT, `storeNumber` TEXT, `startDate` INTEGER NOT NULL, `endDate` INTEGER NOT NULL, `flyerBanner` TEXT, `flyerDivision` TEXT, `primaryCircular` INTEGER NOT NULL, PRIMARY KEY(`id`))");
            // weeklyAdId is the key here, so an item is replaced whenever a row with the same
            // weeklyAdId is inserted.
            _db.execSQL("CREATE TABLE IF NOT EXISTS `weekly_ad_item` (`weeklyAdId` TEXT NOT NULL, `circularItemId` INTEGER NOT NULL, `categoryId` INTEGER NOT NULL, `categoryName` TEXT, `description` TEXT, `endDate` INTEGER NOT NULL, `startDate` INTEGER NOT NULL, `imageFile` TEXT, `thumbnailFile` TEXT, `title` TEXT, `priceString` TEXT, `upcs` TEXT, `relevanceScore` TEXT, `canBeAddedToList` INTEGER NOT NULL, `divisionNumber` TEXT, `storeNumber` TEXT, `circularId` INTEGER NOT NULL, PRIMARY KEY(`weeklyAdId`))");
            _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // INSERT OR REPLACE keeps a single row for that id, so creating the tables again
            // overwrites the stored hash.
            _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
          }

          @Override
          public void dropAllTables(SupportSQLiteDatabase _db) {
            // room_master_table is not dropped, and createAllTables rewrites its row afterwards.
            _db.execSQL("DROP TABLE IF EXISTS `weekly_ad`");
            _db.execSQL("DROP TABLE IF EXISTS `weekly_ad_item`");
          }

          @Override
          protected void onCreate(SupportSQLiteDatabase _db) {
          }

          @Override
          public void onOpen(SupportSQLiteDatabase _db) {
            // Without this the database would have no handle to run statements on.
            mDatabase = _db;
            // Invalidation tracking starts only once the database is open.
            internalInitInvalidationTracker(_db);
          }

          @Override
          public void onPreMigrate(SupportSQLiteDatabase _db) {
          }

          @Override
          public void onPostMigrate(SupportSQLiteDatabase _db) {
          }

          @Override
          protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
            return new RoomOpenHelper.ValidationResult(true, null);
          }
        }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name is the one given to the builder, DATABASE_NAME.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps mean there are no shadow tables and no views. Writes to either listed table
    // notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "weekly_ad", "weekly_ad_item");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes commit together. If either one throws, neither is kept.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `weekly_ad`");
      _db.execSQL("DELETE FROM `weekly_ad_item`");
      super.setTransactionSuccessful();
    } finally {
      // In finally, so the transaction always ends, and without setTransactionSuccessful it rolls
      // back.
      super.endTransaction();
    }
  }

  @Override
  public WeeklyAdsDao weeklyAdsDao() {
    // The fast path skips the lock once the DAO exists.
    if (_weeklyAdsDao != null) {
      return _weeklyAdsDao;
    }
    synchronized (this) {
      // Checked again under the lock, so racing callers share one DAO.
      if (_weeklyAdsDao == null) {
        _weeklyAdsDao = new WeeklyAdsDao_Impl(this);
      }
      return _weeklyAdsDao;
    }
  }
}
