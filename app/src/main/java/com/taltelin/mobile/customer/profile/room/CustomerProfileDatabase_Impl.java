/*
 * Defines the SQLite schema for a customer profile table and four child tables, and plugs it into
 * Room's open, create, migrate and validate lifecycle. createOpenHelper builds a RoomOpenHelper
 * whose delegate does several jobs. It creates and drops the tables and indexes. It turns on
 * foreign key enforcement at every open. It checks that each table read from disk matches the
 * expected layout. Each of the five DAO getters creates its DAO once, passing this database, and
 * returns that same instance afterwards; clearAllTables empties every table in one transaction and
 * then checkpoints and vacuums the file.
 */
package com.taltelin.mobile.customer.profile.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltelin.mobile.customer.profile.dao.CustomerAddressDao;
import com.taltelin.mobile.customer.profile.dao.CustomerAddressDao_Impl;
import com.taltelin.mobile.customer.profile.dao.CustomerAdvertisingPreferencesDao;
import com.taltelin.mobile.customer.profile.dao.CustomerAdvertisingPreferencesDao_Impl;
import com.taltelin.mobile.customer.profile.dao.CustomerAlternateIdDao;
import com.taltelin.mobile.customer.profile.dao.CustomerAlternateIdDao_Impl;
import com.taltelin.mobile.customer.profile.dao.CustomerEmailPreferencesDao;
import com.taltelin.mobile.customer.profile.dao.CustomerEmailPreferencesDao_Impl;
import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao;
import com.taltelin.mobile.customer.profile.dao.CustomerProfileDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Overrides the hooks createOpenHelper, createInvalidationTracker and clearAllTables, plus the
 * five DAO getters declared by CustomerProfileDatabase.
 */
@SuppressWarnings("unchecked")
public final class CustomerProfileDatabase_Impl extends CustomerProfileDatabase {
  /**
   * Cached DAO, null until customerProfileDao() first runs; volatile so a thread reading it
   * outside the lock sees a fully constructed object once another thread has assigned it.
   */
  private volatile CustomerProfileDao _customerProfileDao;

  /**
   * Same lazy, volatile cache as _customerProfileDao, filled by customerAddressDao().
   */
  private volatile CustomerAddressDao _customerAddressDao;

  /**
   * Same lazy, volatile cache, filled by customerAdvertisingPreferencesDao().
   */
  private volatile CustomerAdvertisingPreferencesDao _customerAdvertisingPreferencesDao;

  /**
   * Same lazy, volatile cache, filled by customerAlternateIdDao().
   */
  private volatile CustomerAlternateIdDao _customerAlternateIdDao;

  /**
   * Same lazy, volatile cache, filled by customerEmailPreferencesDao().
   */
  private volatile CustomerEmailPreferencesDao _customerEmailPreferencesDao;

  /**
   * Builds the SupportSQLiteOpenHelper for this database; all schema logic sits in the
   * RoomOpenHelper callback, while the factory taken from configuration decides which concrete
   * helper is used.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // RoomOpenHelper compares the first hash string with the identity_hash stored in
    // room_master_table to judge whether the file's schema fits this code, and also accepts the
    // second string. If neither matches, it refuses the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20200323) {
      // Runs on a new, empty database. Child tables are created before customer_profile because
      // SQLite accepts a foreign key to a table that does not exist yet and checks the reference
      // only when rows are written. IF NOT EXISTS makes each statement a no-op for a table or
      // index already present.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Each address row belongs to one customer_profile row through customer_profile_id. ON
        // DELETE CASCADE removes a profile's addresses when that profile row is deleted, but only
        // while foreign keys are switched on, as onOpen does. latitude and longitude are stored as
        // TEXT, date_address_updated as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `address` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_profile_id` INTEGER NOT NULL, `street_address` TEXT, `address_line_2` TEXT, `county` TEXT, `city` TEXT, `state` TEXT, `postal_code` TEXT, `country_code` TEXT, `label` TEXT, `notes` TEXT, `first_name` TEXT, `last_name` TEXT, `phone_number` TEXT, `latitude` TEXT, `longitude` TEXT, `address_type` TEXT, `date_address_updated` INTEGER, `address_id` TEXT, FOREIGN KEY(`customer_profile_id`) REFERENCES `customer_profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Non-unique index, so lookups by customer_profile_id and the cascade deletes triggered
        // from customer_profile avoid scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_address_customer_profile_id` ON `address` (`customer_profile_id`)");
        // Same parent link and cascade as address. sort_order is TEXT, so ordering by it compares
        // strings: '10' sorts before '9'.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `advertising_preferences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_profile_id` INTEGER NOT NULL, `sort_order` TEXT, `value` TEXT, `web_prompt` TEXT, `web_prompt_short` TEXT, FOREIGN KEY(`customer_profile_id`) REFERENCES `customer_profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_advertising_preferences_customer_profile_id` ON `advertising_preferences` (`customer_profile_id`)");
        // Same parent link and cascade. The nullable alternate_id column shares the table's name,
        // but the row key is id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `alternate_id` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_profile_id` INTEGER NOT NULL, `alternate_id` TEXT, `division_number` TEXT, `status` TEXT, FOREIGN KEY(`customer_profile_id`) REFERENCES `customer_profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_alternate_id_customer_profile_id` ON `alternate_id` (`customer_profile_id`)");
        // Parent table of the other four; it declares no foreign keys of its own. Only id and
        // is_active are NOT NULL, so flag-like columns such as is_email_confirmed or
        // relevant_ads_opt_in are nullable INTEGERs that can hold 0, 1 or NULL. The banner_
        // columns are stored in this same row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `customer_profile` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `is_active` INTEGER NOT NULL, `email_address` TEXT, `user_id` TEXT, `loyalty_card_number` TEXT, `first_name` TEXT, `last_name` TEXT, `home_phone_number` TEXT, `mobile_phone_number` TEXT, `card_banner` TEXT, `date_last_password_changed` TEXT, `date_mobile_phone_verified` TEXT, `date_registration_confirmed` TEXT, `is_email_confirmed` INTEGER, `month_of_birth` TEXT, `preferred_division_number` TEXT, `preferred_store_number` TEXT, `preferred_store` TEXT, `relevant_ads_opt_in` INTEGER, `nearest_store` TEXT, `banner_banner_key` TEXT, `banner_community_rewards_enabled` INTEGER, `banner_preferred_store_division_number` TEXT, `banner_preferred_store_number` TEXT, `banner_preferred_store` TEXT, `banner_pickup_store_division_number` TEXT, `banner_pickup_store_number` TEXT)");
        // Unique on is_active: no two profile rows may share a value, so at most one row can have
        // is_active = 1, and a second such row violates the constraint.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_customer_profile_is_active` ON `customer_profile` (`is_active`)");
        // Unique on user_id, but SQLite treats NULLs as distinct in a unique index, so several
        // rows with a NULL user_id can coexist while two rows with the same non-null user_id
        // cannot.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_customer_profile_user_id` ON `customer_profile` (`user_id`)");
        // Same parent link and cascade as the other child tables; sort_order here is TEXT as well,
        // with the same string ordering.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `email_preferences` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_profile_id` INTEGER NOT NULL, `long_description` TEXT, `sort_order` TEXT, `banner` TEXT, `short_description` TEXT, FOREIGN KEY(`customer_profile_id`) REFERENCES `customer_profile`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_email_preferences_customer_profile_id` ON `email_preferences` (`customer_profile_id`)");
        // INSERT OR REPLACE keeps one row under that id and overwrites any earlier hash; the
        // stored value must equal the first hash passed to RoomOpenHelper below or the identity
        // check fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4391d88b472171fef78ec89a75df07dc')");
      }

      // Drops the five entity tables, with their indexes, and leaves room_master_table in place.
      // It then tells each registered callback that a destructive migration happened; when
      // mCallbacks is null, nobody is notified.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `address`");
        _db.execSQL("DROP TABLE IF EXISTS `advertising_preferences`");
        _db.execSQL("DROP TABLE IF EXISTS `alternate_id`");
        _db.execSQL("DROP TABLE IF EXISTS `customer_profile`");
        _db.execSQL("DROP TABLE IF EXISTS `email_preferences`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs when a new database has just been set up; it only forwards the event to the
      // callbacks, in list order.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs at every open, and the order matters: mDatabase must be set before the invalidation
      // tracker is initialised, and callbacks run last so they see enforcement and tracking
      // already in place.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // SQLite keeps foreign key enforcement off by default and per connection, so it is
        // switched on at every open; without it the ON DELETE CASCADE clauses do nothing.
        _db.execSQL("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migration steps run; DBUtil.dropFtsSyncTriggers removes FTS content sync
      // triggers from the database.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Builds the expected TableInfo for each table, reads the actual one with TableInfo.read and
      // compares them with equals. Tables are checked in the order address,
      // advertising_preferences, alternate_id, customer_profile, email_preferences. The first
      // mismatch returns an invalid result naming that table and its entity class, and later
      // tables go unchecked.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The map's capacity equals the column count, 19 here. Column arguments are name, SQL
        // type, NOT NULL flag, primary key position, default value and origin. id alone has
        // position 1; 0 marks a column outside the primary key.
        final HashMap<String, TableInfo.Column> _columnsAddress = new HashMap<String, TableInfo.Column>(19);
        _columnsAddress.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("customer_profile_id", new TableInfo.Column("customer_profile_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("street_address", new TableInfo.Column("street_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("address_line_2", new TableInfo.Column("address_line_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("county", new TableInfo.Column("county", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("state", new TableInfo.Column("state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("postal_code", new TableInfo.Column("postal_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("country_code", new TableInfo.Column("country_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("label", new TableInfo.Column("label", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("notes", new TableInfo.Column("notes", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("phone_number", new TableInfo.Column("phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("latitude", new TableInfo.Column("latitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("longitude", new TableInfo.Column("longitude", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("address_type", new TableInfo.Column("address_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("date_address_updated", new TableInfo.Column("date_address_updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAddress.put("address_id", new TableInfo.Column("address_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddress = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are referenced table, ON DELETE action, ON UPDATE action, local
        // columns and referenced columns; they must match the clause in createAllTables, CASCADE
        // and NO ACTION included.
        _foreignKeysAddress.add(new TableInfo.ForeignKey("customer_profile", "CASCADE", "NO ACTION",Arrays.asList("customer_profile_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAddress = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and columns; false matches the plain CREATE INDEX
        // used for this table.
        _indicesAddress.add(new TableInfo.Index("index_address_customer_profile_id", false, Arrays.asList("customer_profile_id")));
        final TableInfo _infoAddress = new TableInfo("address", _columnsAddress, _foreignKeysAddress, _indicesAddress);
        // Reads the table's columns, foreign keys and indexes as they exist in the open database,
        // for comparison with the expected description.
        final TableInfo _existingAddress = TableInfo.read(_db, "address");
        if (! _infoAddress.equals(_existingAddress)) {
          // The message shows the expected description above the one found. A column declared
          // INTEGER here but stored as TEXT on disk thus shows up side by side.
          return new RoomOpenHelper.ValidationResult(false, "address(com.taltelin.mobile.customer.profile.model.AddressEntity).\n"
                  + " Expected:\n" + _infoAddress + "\n"
                  + " Found:\n" + _existingAddress);
        }
        // Same steps for advertising_preferences: six columns, one cascading foreign key to
        // customer_profile and one non-unique index.
        final HashMap<String, TableInfo.Column> _columnsAdvertisingPreferences = new HashMap<String, TableInfo.Column>(6);
        _columnsAdvertisingPreferences.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertisingPreferences.put("customer_profile_id", new TableInfo.Column("customer_profile_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertisingPreferences.put("sort_order", new TableInfo.Column("sort_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertisingPreferences.put("value", new TableInfo.Column("value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertisingPreferences.put("web_prompt", new TableInfo.Column("web_prompt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAdvertisingPreferences.put("web_prompt_short", new TableInfo.Column("web_prompt_short", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAdvertisingPreferences = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAdvertisingPreferences.add(new TableInfo.ForeignKey("customer_profile", "CASCADE", "NO ACTION",Arrays.asList("customer_profile_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAdvertisingPreferences = new HashSet<TableInfo.Index>(1);
        _indicesAdvertisingPreferences.add(new TableInfo.Index("index_advertising_preferences_customer_profile_id", false, Arrays.asList("customer_profile_id")));
        final TableInfo _infoAdvertisingPreferences = new TableInfo("advertising_preferences", _columnsAdvertisingPreferences, _foreignKeysAdvertisingPreferences, _indicesAdvertisingPreferences);
        final TableInfo _existingAdvertisingPreferences = TableInfo.read(_db, "advertising_preferences");
        if (! _infoAdvertisingPreferences.equals(_existingAdvertisingPreferences)) {
          return new RoomOpenHelper.ValidationResult(false, "advertising_preferences(com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity).\n"
                  + " Expected:\n" + _infoAdvertisingPreferences + "\n"
                  + " Found:\n" + _existingAdvertisingPreferences);
        }
        // Same steps for alternate_id: five columns, one cascading foreign key and one non-unique
        // index.
        final HashMap<String, TableInfo.Column> _columnsAlternateId = new HashMap<String, TableInfo.Column>(5);
        _columnsAlternateId.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlternateId.put("customer_profile_id", new TableInfo.Column("customer_profile_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlternateId.put("alternate_id", new TableInfo.Column("alternate_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlternateId.put("division_number", new TableInfo.Column("division_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlternateId.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlternateId = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysAlternateId.add(new TableInfo.ForeignKey("customer_profile", "CASCADE", "NO ACTION",Arrays.asList("customer_profile_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesAlternateId = new HashSet<TableInfo.Index>(1);
        _indicesAlternateId.add(new TableInfo.Index("index_alternate_id_customer_profile_id", false, Arrays.asList("customer_profile_id")));
        final TableInfo _infoAlternateId = new TableInfo("alternate_id", _columnsAlternateId, _foreignKeysAlternateId, _indicesAlternateId);
        final TableInfo _existingAlternateId = TableInfo.read(_db, "alternate_id");
        if (! _infoAlternateId.equals(_existingAlternateId)) {
          return new RoomOpenHelper.ValidationResult(false, "alternate_id(com.taltelin.mobile.customer.profile.model.AlternateIdEntity).\n"
                  + " Expected:\n" + _infoAlternateId + "\n"
                  + " Found:\n" + _existingAlternateId);
        }
        // Same steps for customer_profile, with 27 columns; only id and is_active are expected as
        // NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCustomerProfile = new HashMap<String, TableInfo.Column>(27);
        _columnsCustomerProfile.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("email_address", new TableInfo.Column("email_address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("user_id", new TableInfo.Column("user_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("loyalty_card_number", new TableInfo.Column("loyalty_card_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("home_phone_number", new TableInfo.Column("home_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("mobile_phone_number", new TableInfo.Column("mobile_phone_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("card_banner", new TableInfo.Column("card_banner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("date_last_password_changed", new TableInfo.Column("date_last_password_changed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("date_mobile_phone_verified", new TableInfo.Column("date_mobile_phone_verified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("date_registration_confirmed", new TableInfo.Column("date_registration_confirmed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("is_email_confirmed", new TableInfo.Column("is_email_confirmed", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("month_of_birth", new TableInfo.Column("month_of_birth", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("preferred_division_number", new TableInfo.Column("preferred_division_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("preferred_store_number", new TableInfo.Column("preferred_store_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("preferred_store", new TableInfo.Column("preferred_store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("relevant_ads_opt_in", new TableInfo.Column("relevant_ads_opt_in", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("nearest_store", new TableInfo.Column("nearest_store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_banner_key", new TableInfo.Column("banner_banner_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_community_rewards_enabled", new TableInfo.Column("banner_community_rewards_enabled", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_preferred_store_division_number", new TableInfo.Column("banner_preferred_store_division_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_preferred_store_number", new TableInfo.Column("banner_preferred_store_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_preferred_store", new TableInfo.Column("banner_preferred_store", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_pickup_store_division_number", new TableInfo.Column("banner_pickup_store_division_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCustomerProfile.put("banner_pickup_store_number", new TableInfo.Column("banner_pickup_store_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty set: the parent table is expected to declare no foreign keys, so any foreign key
        // found on disk fails validation.
        final HashSet<TableInfo.ForeignKey> _foreignKeysCustomerProfile = new HashSet<TableInfo.ForeignKey>(0);
        // Both indexes are expected as unique, matching CREATE UNIQUE INDEX above; a non-unique
        // index of the same name on disk would not match.
        final HashSet<TableInfo.Index> _indicesCustomerProfile = new HashSet<TableInfo.Index>(2);
        _indicesCustomerProfile.add(new TableInfo.Index("index_customer_profile_is_active", true, Arrays.asList("is_active")));
        _indicesCustomerProfile.add(new TableInfo.Index("index_customer_profile_user_id", true, Arrays.asList("user_id")));
        final TableInfo _infoCustomerProfile = new TableInfo("customer_profile", _columnsCustomerProfile, _foreignKeysCustomerProfile, _indicesCustomerProfile);
        final TableInfo _existingCustomerProfile = TableInfo.read(_db, "customer_profile");
        if (! _infoCustomerProfile.equals(_existingCustomerProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "customer_profile(com.taltelin.mobile.customer.profile.model.CustomerProfileEntity).\n"
                  + " Expected:\n" + _infoCustomerProfile + "\n"
                  + " Found:\n" + _existingCustomerProfile);
        }
        // Same steps for email_preferences: six columns, one cascading foreign key and one
        // non-unique index.
        final HashMap<String, TableInfo.Column> _columnsEmailPreferences = new HashMap<String, TableInfo.Column>(6);
        _columnsEmailPreferences.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailPreferences.put("customer_profile_id", new TableInfo.Column("customer_profile_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailPreferences.put("long_description", new TableInfo.Column("long_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailPreferences.put("sort_order", new TableInfo.Column("sort_order", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailPreferences.put("banner", new TableInfo.Column("banner", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEmailPreferences.put("short_description", new TableInfo.Column("short_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEmailPreferences = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysEmailPreferences.add(new TableInfo.ForeignKey("customer_profile", "CASCADE", "NO ACTION",Arrays.asList("customer_profile_id"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesEmailPreferences = new HashSet<TableInfo.Index>(1);
        _indicesEmailPreferences.add(new TableInfo.Index("index_email_preferences_customer_profile_id", false, Arrays.asList("customer_profile_id")));
        final TableInfo _infoEmailPreferences = new TableInfo("email_preferences", _columnsEmailPreferences, _foreignKeysEmailPreferences, _indicesEmailPreferences);
        final TableInfo _existingEmailPreferences = TableInfo.read(_db, "email_preferences");
        if (! _infoEmailPreferences.equals(_existingEmailPreferences)) {
          return new RoomOpenHelper.ValidationResult(false, "email_preferences(com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity).\n"
                  + " Expected:\n" + _infoEmailPreferences + "\n"
                  + " Found:\n" + _existingEmailPreferences);
        }
        // Reached only when all five tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "4391d88b472171fef78ec89a75df07dc", "6da629e188deda5ad888a7d7d4fb52d2");
    // The helper gets its context and file name from configuration, and the RoomOpenHelper as the
    // callback that receives its create, upgrade and open events.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory held by configuration picks the concrete helper; this class depends only on the
    // SupportSQLiteOpenHelper interface.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Watches the five tables by name so that observers of queries on them can be told about writes.
   * Both maps are empty because no FTS shadow tables or views are declared. The names must match
   * the table names in the SQL above, or writes to a table would go unnoticed.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "address","advertising_preferences","alternate_id","customer_profile","email_preferences");
  }

  /**
   * Deletes every row from all five tables, keeps the schema and then reclaims file space.
   * assertNotMainThread rejects calls from the main thread, since the deletes and VACUUM can
   * block.
   */
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // Without defer_foreign_keys support, foreign keys are switched off for the whole clear instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // Postpones foreign key checks until commit; by then every table is empty, so no violation
        // remains whatever the delete order.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.execSQL("DELETE FROM `address`");
      _db.execSQL("DELETE FROM `advertising_preferences`");
      _db.execSQL("DELETE FROM `alternate_id`");
      // With enforcement on, this delete also cascades to any child rows still present, such as
      // those in email_preferences, which the next line then clears.
      _db.execSQL("DELETE FROM `customer_profile`");
      _db.execSQL("DELETE FROM `email_preferences`");
      // Without this, endTransaction rolls the deletes back and every table keeps its rows.
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a DELETE throws, so the transaction is always closed and enforcement
      // restored.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint writes the changes back into the main database file; the cursor is
      // closed at once because only the side effect is needed.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking: the unsynchronized read returns the cached DAO quickly; after a null
   * read, the check is repeated under the lock on this, so two racing threads build only one
   * instance.
   */
  @Override
  public CustomerProfileDao customerProfileDao() {
    if (_customerProfileDao != null) {
      return _customerProfileDao;
    } else {
      synchronized(this) {
        if(_customerProfileDao == null) {
          _customerProfileDao = new CustomerProfileDao_Impl(this);
        }
        return _customerProfileDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation as customerProfileDao, for the address DAO.
   */
  @Override
  public CustomerAddressDao customerAddressDao() {
    if (_customerAddressDao != null) {
      return _customerAddressDao;
    } else {
      synchronized(this) {
        if(_customerAddressDao == null) {
          _customerAddressDao = new CustomerAddressDao_Impl(this);
        }
        return _customerAddressDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, for the advertising preferences DAO.
   */
  @Override
  public CustomerAdvertisingPreferencesDao customerAdvertisingPreferencesDao() {
    if (_customerAdvertisingPreferencesDao != null) {
      return _customerAdvertisingPreferencesDao;
    } else {
      synchronized(this) {
        if(_customerAdvertisingPreferencesDao == null) {
          _customerAdvertisingPreferencesDao = new CustomerAdvertisingPreferencesDao_Impl(this);
        }
        return _customerAdvertisingPreferencesDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, for the alternate id DAO.
   */
  @Override
  public CustomerAlternateIdDao customerAlternateIdDao() {
    if (_customerAlternateIdDao != null) {
      return _customerAlternateIdDao;
    } else {
      synchronized(this) {
        if(_customerAlternateIdDao == null) {
          _customerAlternateIdDao = new CustomerAlternateIdDao_Impl(this);
        }
        return _customerAlternateIdDao;
      }
    }
  }

  /**
   * Same double-checked lazy creation, for the email preferences DAO; all five getters lock on
   * this, so they also wait on one another.
   */
  @Override
  public CustomerEmailPreferencesDao customerEmailPreferencesDao() {
    if (_customerEmailPreferencesDao != null) {
      return _customerEmailPreferencesDao;
    } else {
      synchronized(this) {
        if(_customerEmailPreferencesDao == null) {
          _customerEmailPreferencesDao = new CustomerEmailPreferencesDao_Impl(this);
        }
        return _customerEmailPreferencesDao;
      }
    }
  }
}
