/*
 * Backs the app's SQLite database through Room. It creates, drops, validates and clears thirteen
 * tables holding product data, per-store product rows, favorites, the yellow_tag rows and shopping
 * lists, and it hands out the two DAOs. Room's open helper drives the schema callbacks: a fresh
 * file gets createAllTables then onCreate, and every open gets onOpen. A migration is wrapped in
 * onPreMigrate, onValidateSchema and onPostMigrate, while a destructive fallback runs
 * dropAllTables then createAllTables. The same table list appears in the create, drop, validation,
 * invalidation-tracker and clear steps, so adding or renaming a table means changing each of them.
 */
package com.taltelin.mobile.room;

import android.os.Build;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.taltelin.mobile.commons.room.ProductsDao;
import com.taltelin.mobile.commons.room.ProductsDao_Impl;
import com.taltelin.mobile.shoppinglist.room.dao.ShoppingListDao;
import com.taltelin.mobile.shoppinglist.room.dao.ShoppingListDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Concrete database for the abstract TaltelinAppDatabase. Room calls createOpenHelper and
 * createInvalidationTracker itself while setting the database up, so app code only uses the DAO
 * getters and clearAllTables.
 */
public final class TaltelinAppDatabase_Impl extends TaltelinAppDatabase {
  /**
   * Lazily built ProductsDao. It is volatile so that a DAO assigned inside the synchronized block
   * in productsDao() is seen fully constructed by threads reading it on the unsynchronized fast
   * path.
   */
  private volatile ProductsDao _productsDao;

  /**
   * Same lazy, volatile holder for the ShoppingListDao returned by shoppingListDao(); it is
   * guarded the same way and shares the same lock.
   */
  private volatile ShoppingListDao _shoppingListDao;

  /**
   * Wraps the schema callbacks below in a RoomOpenHelper and passes it, with the context and
   * database name from the configuration, to the helper factory the configuration carries. Nothing
   * is opened here. The file is opened, created or migrated on the first getWritableDatabase or
   * getReadableDatabase call, which is when these callbacks run.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The number given to the Delegate is the schema version. RoomOpenHelper compares it with the
    // version stored in the file, and on a difference it looks for migrations in the configuration
    // or, if destructive migration is allowed, drops and recreates the tables. The two strings
    // after the delegate are the identity hashes RoomOpenHelper checks against room_master_table;
    // the first is the one createAllTables writes.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2020072801) {
      // Runs only for a brand-new file, or right after dropAllTables in a destructive migration.
      // Every statement uses IF NOT EXISTS, so a table that is already present is left untouched
      // instead of causing an error.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // product_divstore is created before basic_product_detail even though it references it.
        // SQLite resolves a foreign key's parent table only when the constraint is checked on a
        // write, so creation order doesn't matter. With NO ACTION and foreign keys on, a
        // basic_product_detail row can't be deleted while a product_divstore row still points at
        // its upc.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_divstore` (`product_divstore_id` TEXT NOT NULL, `product_upc` TEXT NOT NULL, `div_store` TEXT NOT NULL, `last_updated_at` INTEGER NOT NULL, PRIMARY KEY(`product_divstore_id`), FOREIGN KEY(`product_upc`) REFERENCES `basic_product_detail`(`upc`) ON UPDATE NO ACTION ON DELETE NO ACTION )");
        // Plain, non-unique index on div_store. The validation step expects exactly this name and
        // column, so renaming it means changing both places.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_divstore_div_store` ON `product_divstore` (`div_store`)");
        // Root product table keyed by upc. NOT NULL columns must be supplied on every insert,
        // while nullable ones such as country_of_origin or the package_* sizes may be left out. It
        // declares no foreign keys itself, but product_divstore, product_image, product_coupon and
        // product_monetization all point at its upc.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `basic_product_detail` (`upc` TEXT NOT NULL, `title` TEXT NOT NULL, `sell_on_clickList` INTEGER NOT NULL, `country_of_origin` TEXT, `sold_by` TEXT, `requires_unit_sizing` INTEGER NOT NULL, `below_min_adv_price` INTEGER NOT NULL, `age_restricted` INTEGER NOT NULL, `alcohol_flag` INTEGER NOT NULL, `ebt_flag` INTEGER NOT NULL, `prop65` INTEGER NOT NULL, `tax_group_code` TEXT, `category_name` TEXT, `category_id` INTEGER NOT NULL, `size_unit` TEXT, `size_display` TEXT, `thumbnail_url` TEXT NOT NULL, `image_url` TEXT NOT NULL, `average_weight_per_unit` TEXT, `hazardous` TEXT, `heat_sensitive` INTEGER NOT NULL, `package_height` TEXT, `package_width` TEXT, `package_length` TEXT, PRIMARY KEY(`upc`))");
        // AUTOINCREMENT makes SQLite hand out ever-increasing ids that are not reused after
        // deletes. ON DELETE CASCADE removes a product's images together with its
        // basic_product_detail row, but only while foreign keys are enabled, which onOpen ensures.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_image` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_upc` TEXT NOT NULL, `image_url` TEXT, `thumbnail_url` TEXT, FOREIGN KEY(`product_upc`) REFERENCES `basic_product_detail`(`upc`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key column, so cascading deletes from basic_product_detail and
        // lookups by product_upc don't have to scan the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_image_product_upc` ON `product_image` (`product_upc`)");
        // Composite key (coupon_id, product_upc): one coupon can be stored once per product, and
        // inserting the same pair twice violates the key. saving and requirement_quantity are
        // nullable numbers, so readers must allow for NULL there.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_coupon` (`coupon_id` TEXT NOT NULL, `product_upc` TEXT NOT NULL, `description` TEXT NOT NULL, `is_special_coupon` INTEGER NOT NULL, `filter_tag_description` TEXT, `title` TEXT, `requirement_description` TEXT, `expiration_date` TEXT, `coupons_count` INTEGER NOT NULL, `is_clicklist_coupon` INTEGER NOT NULL, `image_url` TEXT, `brand_name` TEXT, `category` TEXT, `saving` REAL, `requirement_quantity` INTEGER, `redemption_allowed` TEXT, PRIMARY KEY(`coupon_id`, `product_upc`), FOREIGN KEY(`product_upc`) REFERENCES `basic_product_detail`(`upc`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Needed because product_upc is the second column of the composite key, so the primary key
        // alone can't serve lookups by product_upc.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_coupon_product_upc` ON `product_coupon` (`product_upc`)");
        // All four text columns are NOT NULL, and rows cascade away with their
        // basic_product_detail row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_monetization` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_upc` TEXT NOT NULL, `monetization_payload` TEXT NOT NULL, `feature` TEXT NOT NULL, `impression_id` TEXT NOT NULL, FOREIGN KEY(`product_upc`) REFERENCES `basic_product_detail`(`upc`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_monetization_product_upc` ON `product_monetization` (`product_upc`)");
        // Like the other per-store tables, rows here are removed when their product_divstore row
        // is deleted. No index on product_divstore_id is created for this table, and the
        // validation below expects none either.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_location` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_divstore_id` TEXT NOT NULL, `aisle_number` TEXT, `aisle_description` TEXT, `side` TEXT, `bay_in_aisle` TEXT, `aisle_sort_value` TEXT, `product_rank` INTEGER NOT NULL, FOREIGN KEY(`product_divstore_id`) REFERENCES `product_divstore`(`product_divstore_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Holds fulfillment values for a product_divstore row. Nothing in the schema stops two
        // rows with the same fulfillment text for the same parent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_fulfillment_option` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_divstore_id` TEXT NOT NULL, `fulfillment` TEXT NOT NULL, FOREIGN KEY(`product_divstore_id`) REFERENCES `product_divstore`(`product_divstore_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key column; validation expects it under exactly this name.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_fulfillment_option_product_divstore_id` ON `product_fulfillment_option` (`product_divstore_id`)");
        // product_divstore_id is both primary key and foreign key, so each product_divstore row
        // has at most one attribute row. Its flag columns are all NOT NULL integers.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_store_attributes` (`product_divstore_id` TEXT NOT NULL, `sold_in_store` INTEGER NOT NULL, `is_available_on_clicklist` INTEGER NOT NULL, `electronic_article_surveillance_flag` INTEGER NOT NULL, `women_infant_child_flag` INTEGER NOT NULL, `restricted_sale_item_flag` INTEGER NOT NULL, `quantity_required_flag` INTEGER NOT NULL, `health_saving_account_flag` INTEGER NOT NULL, PRIMARY KEY(`product_divstore_id`), FOREIGN KEY(`product_divstore_id`) REFERENCES `product_divstore`(`product_divstore_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Named index on the key column; validation lists it, so it has to stay as long as the
        // expected index set does.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_store_attributes_product_divstore_id` ON `product_store_attributes` (`product_divstore_id`)");
        // Columns are grouped by prefix: seller_info_*, promo_* and regular_* each hold an
        // optional group, and every column in those groups is nullable. Some names are camelCase
        // (groupMaxQtyLimitText, offerText, displayTemplate), and queries and validation must
        // spell them exactly so.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_fulfillment_detail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_divstore_id` TEXT NOT NULL, `modality_type` TEXT NOT NULL, `min_order_quantity` INTEGER NOT NULL, `max_order_quantity` INTEGER NOT NULL, `inventory_level_quantity` TEXT NOT NULL, `unavailable_reason_message` TEXT, `groupMaxQtyLimitText` TEXT, `offerText` TEXT, `displayTemplate` TEXT, `seller_info_sellerId` TEXT, `seller_info_sellerName` TEXT, `seller_info_offerId` TEXT, `promo_price` REAL, `promo_display_price` TEXT, `promo_pricePerUnitString` TEXT, `promo_unit_price` REAL, `promo_expiration_date` INTEGER, `regular_price` REAL, `regular_display_price` TEXT, `regular_pricePerUnitString` TEXT, `regular_unit_price` REAL, `regular_expiration_date` INTEGER, FOREIGN KEY(`product_divstore_id`) REFERENCES `product_divstore`(`product_divstore_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Index on the foreign-key column, used by the cascade from product_divstore and by
        // lookups per store product.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_fulfillment_detail_product_divstore_id` ON `product_fulfillment_detail` (`product_divstore_id`)");
        // text, color and icon are all required, and rows cascade with their product_divstore row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `product_availability_message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_divstore_id` TEXT NOT NULL, `text` TEXT NOT NULL, `color` TEXT NOT NULL, `icon` TEXT NOT NULL, FOREIGN KEY(`product_divstore_id`) REFERENCES `product_divstore`(`product_divstore_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_product_availability_message_product_divstore_id` ON `product_availability_message` (`product_divstore_id`)");
        // Repeats product_upc and div_store next to product_divstore_id but declares no foreign
        // keys. The database therefore doesn't check these values against basic_product_detail or
        // product_divstore, and deleting those rows leaves yellow_tag rows in place. rank_order is
        // a required integer.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `yellow_tag` (`product_divstore_id` TEXT NOT NULL, `product_upc` TEXT NOT NULL, `div_store` TEXT NOT NULL, `rank_order` INTEGER NOT NULL, PRIMARY KEY(`product_divstore_id`))");
        // Same three key columns as yellow_tag, without rank_order and, likewise, without foreign
        // keys. Favorites therefore stay when cached product rows elsewhere are deleted; only
        // clearAllTables or a direct delete removes them.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `favorite_product` (`product_divstore_id` TEXT NOT NULL, `product_upc` TEXT NOT NULL, `div_store` TEXT NOT NULL, PRIMARY KEY(`product_divstore_id`))");
        // Independent of the product tables. The key is the AUTOINCREMENT id. shopping_list_id is
        // nullable text, so several rows may hold NULL there and it can't identify a row on its
        // own. row_id is a separate required integer, not the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shopping_list_table` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `shopping_list_id` TEXT, `shopping_list_name` TEXT NOT NULL, `shopping_list_last_sync` INTEGER NOT NULL, `shopping_list_default_list` INTEGER NOT NULL, `shopping_list_item_count` INTEGER NOT NULL, `shopping_list_banner_name` TEXT, `shopping_list_version_key` TEXT, `shopping_list_modified_by` TEXT, `row_id` INTEGER NOT NULL, `shopping_list_sync_in_progress` INTEGER NOT NULL, `shopping_list_active_list` INTEGER NOT NULL, `shopping_list_created_value_time_zone` TEXT, `shopping_list_created_value_value` TEXT, `shopping_list_modified_value_time_zone` TEXT, `shopping_list_modified_value_value` TEXT)");
        // Holds the identity hash that RoomOpenHelper reads each time the file is opened. If it
        // doesn't match the hash given to the helper, the open fails with an error instead of
        // letting this code read tables of a different shape.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps the table at one row under its fixed id, so re-running
        // createAllTables overwrites the stored hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '93bb8d8f5fe89bb7983bc831d5092a42')");
      }

      // Called by RoomOpenHelper for a destructive migration, just before createAllTables. It
      // drops the same thirteen tables createAllTables makes, then lets each registered
      // RoomDatabase.Callback react through onDestructiveMigration. room_master_table is not
      // dropped; createAllTables rewrites its row afterwards.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // IF EXISTS lets each drop succeed on a file where only some of the tables were ever
        // created.
        _db.execSQL("DROP TABLE IF EXISTS `product_divstore`");
        _db.execSQL("DROP TABLE IF EXISTS `basic_product_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `product_image`");
        _db.execSQL("DROP TABLE IF EXISTS `product_coupon`");
        _db.execSQL("DROP TABLE IF EXISTS `product_monetization`");
        _db.execSQL("DROP TABLE IF EXISTS `product_location`");
        _db.execSQL("DROP TABLE IF EXISTS `product_fulfillment_option`");
        _db.execSQL("DROP TABLE IF EXISTS `product_store_attributes`");
        _db.execSQL("DROP TABLE IF EXISTS `product_fulfillment_detail`");
        _db.execSQL("DROP TABLE IF EXISTS `product_availability_message`");
        _db.execSQL("DROP TABLE IF EXISTS `yellow_tag`");
        _db.execSQL("DROP TABLE IF EXISTS `favorite_product`");
        _db.execSQL("DROP TABLE IF EXISTS `shopping_list_table`");
        // mCallbacks is the callback list RoomDatabase keeps from its builder and is checked for
        // null before use. The indexed loop calls the callbacks in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs once for a new file, after createAllTables, so registered callbacks see all tables
      // already in place. It issues no SQL of its own.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration has finished, and is the only place
      // foreign keys are switched on.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Storing the connection in mDatabase is what RoomDatabase's isOpen checks.
        mDatabase = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection before user callbacks run, so the
        // tracker is ready before any callback touches the tables.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called before migration steps run. DBUtil.dropFtsSyncTriggers removes Room's FTS
      // content-sync triggers, but no table in this schema is an FTS table, which matches the
      // empty shadow-table map in createInvalidationTracker.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Called by RoomOpenHelper to confirm that a migrated file matches what this code expects.
      // For each table it builds an expected TableInfo from columns, foreign keys and indices,
      // reads the real one with TableInfo.read, and returns a failure on the first table that
      // differs. RoomOpenHelper turns that failure into an exception. Tables are checked in
      // creation order, and success is returned only after all thirteen match.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives name, declared type, NOT NULL flag, position in the primary key
        // (1-based, 0 meaning not part of it), default value and origin. Here product_divstore_id
        // is key column 1 and the other three columns are 0.
        final HashMap<String, TableInfo.Column> _columnsProductDivstore = new HashMap<String, TableInfo.Column>(4);
        _columnsProductDivstore.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDivstore.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDivstore.put("div_store", new TableInfo.Column("div_store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductDivstore.put("last_updated_at", new TableInfo.Column("last_updated_at", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductDivstore = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are parent table, ON DELETE action, ON UPDATE action, child columns
        // and parent columns. This one has to match the NO ACTION / NO ACTION clause in the CREATE
        // statement.
        _foreignKeysProductDivstore.add(new TableInfo.ForeignKey("basic_product_detail", "NO ACTION", "NO ACTION", Arrays.asList("product_upc"), Arrays.asList("upc")));
        final HashSet<TableInfo.Index> _indicesProductDivstore = new HashSet<TableInfo.Index>(1);
        // Index arguments are name, unique flag and columns; false matches the plain CREATE INDEX
        // used above.
        _indicesProductDivstore.add(new TableInfo.Index("index_product_divstore_div_store", false, Arrays.asList("div_store")));
        // The expected definition combines the columns, foreign keys and indices built above under
        // the real table name.
        final TableInfo _infoProductDivstore = new TableInfo("product_divstore", _columnsProductDivstore, _foreignKeysProductDivstore, _indicesProductDivstore);
        final TableInfo _existingProductDivstore = TableInfo.read(_db, "product_divstore");
        // equals compares name, columns, foreign keys and indices. One column that differs in
        // type, nullability or key position is enough to fail.
        if (! _infoProductDivstore.equals(_existingProductDivstore)) {
          // The message names the table and its entity class, then prints the expected and found
          // definitions. That output is the main clue when a migration leaves a column, key or
          // index out of line.
          return new RoomOpenHelper.ValidationResult(false, "product_divstore(com.taltelin.mobile.commons.data.entity.ProductDivStoreEntity).\n"
                  + " Expected:\n" + _infoProductDivstore + "\n"
                  + " Found:\n" + _existingProductDivstore);
        }
        // Twenty-four columns, with upc as the only key column. No foreign keys or indices are
        // expected, so empty sets are passed rather than null.
        final HashMap<String, TableInfo.Column> _columnsBasicProductDetail = new HashMap<String, TableInfo.Column>(24);
        _columnsBasicProductDetail.put("upc", new TableInfo.Column("upc", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("sell_on_clickList", new TableInfo.Column("sell_on_clickList", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("country_of_origin", new TableInfo.Column("country_of_origin", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("sold_by", new TableInfo.Column("sold_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("requires_unit_sizing", new TableInfo.Column("requires_unit_sizing", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("below_min_adv_price", new TableInfo.Column("below_min_adv_price", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("age_restricted", new TableInfo.Column("age_restricted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("alcohol_flag", new TableInfo.Column("alcohol_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("ebt_flag", new TableInfo.Column("ebt_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("prop65", new TableInfo.Column("prop65", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("tax_group_code", new TableInfo.Column("tax_group_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("category_id", new TableInfo.Column("category_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("size_unit", new TableInfo.Column("size_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("size_display", new TableInfo.Column("size_display", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("image_url", new TableInfo.Column("image_url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("average_weight_per_unit", new TableInfo.Column("average_weight_per_unit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("hazardous", new TableInfo.Column("hazardous", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("heat_sensitive", new TableInfo.Column("heat_sensitive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("package_height", new TableInfo.Column("package_height", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("package_width", new TableInfo.Column("package_width", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBasicProductDetail.put("package_length", new TableInfo.Column("package_length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBasicProductDetail = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBasicProductDetail = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBasicProductDetail = new TableInfo("basic_product_detail", _columnsBasicProductDetail, _foreignKeysBasicProductDetail, _indicesBasicProductDetail);
        final TableInfo _existingBasicProductDetail = TableInfo.read(_db, "basic_product_detail");
        if (! _infoBasicProductDetail.equals(_existingBasicProductDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "basic_product_detail(com.taltelin.mobile.commons.data.entity.ProductBasicDetailEntity).\n"
                  + " Expected:\n" + _infoBasicProductDetail + "\n"
                  + " Found:\n" + _existingBasicProductDetail);
        }
        final HashMap<String, TableInfo.Column> _columnsProductImage = new HashMap<String, TableInfo.Column>(4);
        // The AUTOINCREMENT id is expected as key position 1 with NOT NULL set, matching INTEGER
        // PRIMARY KEY AUTOINCREMENT NOT NULL in the SQL.
        _columnsProductImage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductImage.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductImage.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductImage.put("thumbnail_url", new TableInfo.Column("thumbnail_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductImage = new HashSet<TableInfo.ForeignKey>(1);
        // The action order here is ON DELETE first: CASCADE is the delete action and NO ACTION the
        // update action. The SQL writes the same clauses the other way round (ON UPDATE NO ACTION
        // ON DELETE CASCADE).
        _foreignKeysProductImage.add(new TableInfo.ForeignKey("basic_product_detail", "CASCADE", "NO ACTION", Arrays.asList("product_upc"), Arrays.asList("upc")));
        final HashSet<TableInfo.Index> _indicesProductImage = new HashSet<TableInfo.Index>(1);
        _indicesProductImage.add(new TableInfo.Index("index_product_image_product_upc", false, Arrays.asList("product_upc")));
        final TableInfo _infoProductImage = new TableInfo("product_image", _columnsProductImage, _foreignKeysProductImage, _indicesProductImage);
        final TableInfo _existingProductImage = TableInfo.read(_db, "product_image");
        if (! _infoProductImage.equals(_existingProductImage)) {
          return new RoomOpenHelper.ValidationResult(false, "product_image(com.taltelin.mobile.commons.data.entity.ProductImageEntity).\n"
                  + " Expected:\n" + _infoProductImage + "\n"
                  + " Found:\n" + _existingProductImage);
        }
        final HashMap<String, TableInfo.Column> _columnsProductCoupon = new HashMap<String, TableInfo.Column>(16);
        // Key positions 1 for coupon_id and 2 for product_upc must follow the order in PRIMARY
        // KEY(coupon_id, product_upc); swapping them in the SQL would fail validation.
        _columnsProductCoupon.put("coupon_id", new TableInfo.Column("coupon_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("is_special_coupon", new TableInfo.Column("is_special_coupon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("filter_tag_description", new TableInfo.Column("filter_tag_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("requirement_description", new TableInfo.Column("requirement_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("expiration_date", new TableInfo.Column("expiration_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("coupons_count", new TableInfo.Column("coupons_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("is_clicklist_coupon", new TableInfo.Column("is_clicklist_coupon", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("brand_name", new TableInfo.Column("brand_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("category", new TableInfo.Column("category", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("saving", new TableInfo.Column("saving", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("requirement_quantity", new TableInfo.Column("requirement_quantity", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductCoupon.put("redemption_allowed", new TableInfo.Column("redemption_allowed", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductCoupon = new HashSet<TableInfo.ForeignKey>(1);
        // Same cascading reference to basic_product_detail as product_image, so a product's
        // coupons go with it.
        _foreignKeysProductCoupon.add(new TableInfo.ForeignKey("basic_product_detail", "CASCADE", "NO ACTION", Arrays.asList("product_upc"), Arrays.asList("upc")));
        final HashSet<TableInfo.Index> _indicesProductCoupon = new HashSet<TableInfo.Index>(1);
        _indicesProductCoupon.add(new TableInfo.Index("index_product_coupon_product_upc", false, Arrays.asList("product_upc")));
        final TableInfo _infoProductCoupon = new TableInfo("product_coupon", _columnsProductCoupon, _foreignKeysProductCoupon, _indicesProductCoupon);
        final TableInfo _existingProductCoupon = TableInfo.read(_db, "product_coupon");
        if (! _infoProductCoupon.equals(_existingProductCoupon)) {
          return new RoomOpenHelper.ValidationResult(false, "product_coupon(com.taltelin.mobile.commons.data.entity.ProductCouponEntity).\n"
                  + " Expected:\n" + _infoProductCoupon + "\n"
                  + " Found:\n" + _existingProductCoupon);
        }
        // Five NOT NULL columns and one cascading foreign key to basic_product_detail, with an
        // index on product_upc.
        final HashMap<String, TableInfo.Column> _columnsProductMonetization = new HashMap<String, TableInfo.Column>(5);
        _columnsProductMonetization.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductMonetization.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductMonetization.put("monetization_payload", new TableInfo.Column("monetization_payload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductMonetization.put("feature", new TableInfo.Column("feature", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductMonetization.put("impression_id", new TableInfo.Column("impression_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductMonetization = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProductMonetization.add(new TableInfo.ForeignKey("basic_product_detail", "CASCADE", "NO ACTION", Arrays.asList("product_upc"), Arrays.asList("upc")));
        final HashSet<TableInfo.Index> _indicesProductMonetization = new HashSet<TableInfo.Index>(1);
        _indicesProductMonetization.add(new TableInfo.Index("index_product_monetization_product_upc", false, Arrays.asList("product_upc")));
        final TableInfo _infoProductMonetization = new TableInfo("product_monetization", _columnsProductMonetization, _foreignKeysProductMonetization, _indicesProductMonetization);
        final TableInfo _existingProductMonetization = TableInfo.read(_db, "product_monetization");
        if (! _infoProductMonetization.equals(_existingProductMonetization)) {
          return new RoomOpenHelper.ValidationResult(false, "product_monetization(com.taltelin.mobile.commons.data.entity.ProductMonetizationDetailEntity).\n"
                  + " Expected:\n" + _infoProductMonetization + "\n"
                  + " Found:\n" + _existingProductMonetization);
        }
        // Eight columns. product_rank is required, and the aisle fields are all nullable text.
        final HashMap<String, TableInfo.Column> _columnsProductLocation = new HashMap<String, TableInfo.Column>(8);
        _columnsProductLocation.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("aisle_number", new TableInfo.Column("aisle_number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("aisle_description", new TableInfo.Column("aisle_description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("side", new TableInfo.Column("side", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("bay_in_aisle", new TableInfo.Column("bay_in_aisle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("aisle_sort_value", new TableInfo.Column("aisle_sort_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductLocation.put("product_rank", new TableInfo.Column("product_rank", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductLocation = new HashSet<TableInfo.ForeignKey>(1);
        // Cascading reference to product_divstore, matching the CREATE statement's ON DELETE
        // CASCADE.
        _foreignKeysProductLocation.add(new TableInfo.ForeignKey("product_divstore", "CASCADE", "NO ACTION", Arrays.asList("product_divstore_id"), Arrays.asList("product_divstore_id")));
        // An empty index set matches the product_location CREATE statement, which makes no index.
        // Adding an index in one place but not the other would fail validation.
        final HashSet<TableInfo.Index> _indicesProductLocation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProductLocation = new TableInfo("product_location", _columnsProductLocation, _foreignKeysProductLocation, _indicesProductLocation);
        final TableInfo _existingProductLocation = TableInfo.read(_db, "product_location");
        if (! _infoProductLocation.equals(_existingProductLocation)) {
          return new RoomOpenHelper.ValidationResult(false, "product_location(com.taltelin.mobile.commons.data.entity.ProductLocationEntity).\n"
                  + " Expected:\n" + _infoProductLocation + "\n"
                  + " Found:\n" + _existingProductLocation);
        }
        // Three required columns, one cascading foreign key to product_divstore and its index.
        final HashMap<String, TableInfo.Column> _columnsProductFulfillmentOption = new HashMap<String, TableInfo.Column>(3);
        _columnsProductFulfillmentOption.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentOption.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentOption.put("fulfillment", new TableInfo.Column("fulfillment", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductFulfillmentOption = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProductFulfillmentOption.add(new TableInfo.ForeignKey("product_divstore", "CASCADE", "NO ACTION", Arrays.asList("product_divstore_id"), Arrays.asList("product_divstore_id")));
        final HashSet<TableInfo.Index> _indicesProductFulfillmentOption = new HashSet<TableInfo.Index>(1);
        _indicesProductFulfillmentOption.add(new TableInfo.Index("index_product_fulfillment_option_product_divstore_id", false, Arrays.asList("product_divstore_id")));
        final TableInfo _infoProductFulfillmentOption = new TableInfo("product_fulfillment_option", _columnsProductFulfillmentOption, _foreignKeysProductFulfillmentOption, _indicesProductFulfillmentOption);
        final TableInfo _existingProductFulfillmentOption = TableInfo.read(_db, "product_fulfillment_option");
        if (! _infoProductFulfillmentOption.equals(_existingProductFulfillmentOption)) {
          return new RoomOpenHelper.ValidationResult(false, "product_fulfillment_option(com.taltelin.mobile.commons.data.entity.ProductFulfillmentOptionEntity).\n"
                  + " Expected:\n" + _infoProductFulfillmentOption + "\n"
                  + " Found:\n" + _existingProductFulfillmentOption);
        }
        final HashMap<String, TableInfo.Column> _columnsProductStoreAttributes = new HashMap<String, TableInfo.Column>(8);
        // product_divstore_id is key position 1 and also the foreign-key column, so the expected
        // table has both a primary key and a separately named index on the same column.
        _columnsProductStoreAttributes.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("sold_in_store", new TableInfo.Column("sold_in_store", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("is_available_on_clicklist", new TableInfo.Column("is_available_on_clicklist", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("electronic_article_surveillance_flag", new TableInfo.Column("electronic_article_surveillance_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("women_infant_child_flag", new TableInfo.Column("women_infant_child_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("restricted_sale_item_flag", new TableInfo.Column("restricted_sale_item_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("quantity_required_flag", new TableInfo.Column("quantity_required_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductStoreAttributes.put("health_saving_account_flag", new TableInfo.Column("health_saving_account_flag", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductStoreAttributes = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProductStoreAttributes.add(new TableInfo.ForeignKey("product_divstore", "CASCADE", "NO ACTION", Arrays.asList("product_divstore_id"), Arrays.asList("product_divstore_id")));
        final HashSet<TableInfo.Index> _indicesProductStoreAttributes = new HashSet<TableInfo.Index>(1);
        _indicesProductStoreAttributes.add(new TableInfo.Index("index_product_store_attributes_product_divstore_id", false, Arrays.asList("product_divstore_id")));
        final TableInfo _infoProductStoreAttributes = new TableInfo("product_store_attributes", _columnsProductStoreAttributes, _foreignKeysProductStoreAttributes, _indicesProductStoreAttributes);
        final TableInfo _existingProductStoreAttributes = TableInfo.read(_db, "product_store_attributes");
        if (! _infoProductStoreAttributes.equals(_existingProductStoreAttributes)) {
          return new RoomOpenHelper.ValidationResult(false, "product_store_attributes(com.taltelin.mobile.commons.data.entity.ProductStoreAttributesEntity).\n"
                  + " Expected:\n" + _infoProductStoreAttributes + "\n"
                  + " Found:\n" + _existingProductStoreAttributes);
        }
        // The 23 expected columns must match the CREATE statement exactly, including the camelCase
        // names and the nullable promo_* and regular_* groups.
        final HashMap<String, TableInfo.Column> _columnsProductFulfillmentDetail = new HashMap<String, TableInfo.Column>(23);
        _columnsProductFulfillmentDetail.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("modality_type", new TableInfo.Column("modality_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("min_order_quantity", new TableInfo.Column("min_order_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("max_order_quantity", new TableInfo.Column("max_order_quantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("inventory_level_quantity", new TableInfo.Column("inventory_level_quantity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("unavailable_reason_message", new TableInfo.Column("unavailable_reason_message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("groupMaxQtyLimitText", new TableInfo.Column("groupMaxQtyLimitText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("offerText", new TableInfo.Column("offerText", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("displayTemplate", new TableInfo.Column("displayTemplate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("seller_info_sellerId", new TableInfo.Column("seller_info_sellerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("seller_info_sellerName", new TableInfo.Column("seller_info_sellerName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("seller_info_offerId", new TableInfo.Column("seller_info_offerId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("promo_price", new TableInfo.Column("promo_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("promo_display_price", new TableInfo.Column("promo_display_price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("promo_pricePerUnitString", new TableInfo.Column("promo_pricePerUnitString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("promo_unit_price", new TableInfo.Column("promo_unit_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("promo_expiration_date", new TableInfo.Column("promo_expiration_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("regular_price", new TableInfo.Column("regular_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("regular_display_price", new TableInfo.Column("regular_display_price", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("regular_pricePerUnitString", new TableInfo.Column("regular_pricePerUnitString", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("regular_unit_price", new TableInfo.Column("regular_unit_price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductFulfillmentDetail.put("regular_expiration_date", new TableInfo.Column("regular_expiration_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductFulfillmentDetail = new HashSet<TableInfo.ForeignKey>(1);
        // Cascading reference to product_divstore, so fulfillment details vanish with their store
        // product.
        _foreignKeysProductFulfillmentDetail.add(new TableInfo.ForeignKey("product_divstore", "CASCADE", "NO ACTION", Arrays.asList("product_divstore_id"), Arrays.asList("product_divstore_id")));
        final HashSet<TableInfo.Index> _indicesProductFulfillmentDetail = new HashSet<TableInfo.Index>(1);
        _indicesProductFulfillmentDetail.add(new TableInfo.Index("index_product_fulfillment_detail_product_divstore_id", false, Arrays.asList("product_divstore_id")));
        final TableInfo _infoProductFulfillmentDetail = new TableInfo("product_fulfillment_detail", _columnsProductFulfillmentDetail, _foreignKeysProductFulfillmentDetail, _indicesProductFulfillmentDetail);
        final TableInfo _existingProductFulfillmentDetail = TableInfo.read(_db, "product_fulfillment_detail");
        if (! _infoProductFulfillmentDetail.equals(_existingProductFulfillmentDetail)) {
          return new RoomOpenHelper.ValidationResult(false, "product_fulfillment_detail(com.taltelin.mobile.commons.data.entity.ProductFulfilmentDetailsEntity).\n"
                  + " Expected:\n" + _infoProductFulfillmentDetail + "\n"
                  + " Found:\n" + _existingProductFulfillmentDetail);
        }
        // Five columns, all NOT NULL, with the cascading product_divstore reference and its index.
        final HashMap<String, TableInfo.Column> _columnsProductAvailabilityMessage = new HashMap<String, TableInfo.Column>(5);
        _columnsProductAvailabilityMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAvailabilityMessage.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAvailabilityMessage.put("text", new TableInfo.Column("text", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAvailabilityMessage.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProductAvailabilityMessage.put("icon", new TableInfo.Column("icon", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProductAvailabilityMessage = new HashSet<TableInfo.ForeignKey>(1);
        _foreignKeysProductAvailabilityMessage.add(new TableInfo.ForeignKey("product_divstore", "CASCADE", "NO ACTION", Arrays.asList("product_divstore_id"), Arrays.asList("product_divstore_id")));
        final HashSet<TableInfo.Index> _indicesProductAvailabilityMessage = new HashSet<TableInfo.Index>(1);
        _indicesProductAvailabilityMessage.add(new TableInfo.Index("index_product_availability_message_product_divstore_id", false, Arrays.asList("product_divstore_id")));
        final TableInfo _infoProductAvailabilityMessage = new TableInfo("product_availability_message", _columnsProductAvailabilityMessage, _foreignKeysProductAvailabilityMessage, _indicesProductAvailabilityMessage);
        final TableInfo _existingProductAvailabilityMessage = TableInfo.read(_db, "product_availability_message");
        if (! _infoProductAvailabilityMessage.equals(_existingProductAvailabilityMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "product_availability_message(com.taltelin.mobile.commons.data.entity.ProductAvailabilityMessageEntity).\n"
                  + " Expected:\n" + _infoProductAvailabilityMessage + "\n"
                  + " Found:\n" + _existingProductAvailabilityMessage);
        }
        // yellow_tag expects no foreign keys and no indices, matching its CREATE statement; only
        // product_divstore_id is a key column.
        final HashMap<String, TableInfo.Column> _columnsYellowTag = new HashMap<String, TableInfo.Column>(4);
        _columnsYellowTag.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYellowTag.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYellowTag.put("div_store", new TableInfo.Column("div_store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsYellowTag.put("rank_order", new TableInfo.Column("rank_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysYellowTag = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesYellowTag = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoYellowTag = new TableInfo("yellow_tag", _columnsYellowTag, _foreignKeysYellowTag, _indicesYellowTag);
        final TableInfo _existingYellowTag = TableInfo.read(_db, "yellow_tag");
        if (! _infoYellowTag.equals(_existingYellowTag)) {
          return new RoomOpenHelper.ValidationResult(false, "yellow_tag(com.taltelin.mobile.commons.data.entity.YellowTagEntity).\n"
                  + " Expected:\n" + _infoYellowTag + "\n"
                  + " Found:\n" + _existingYellowTag);
        }
        // Same shape as yellow_tag minus rank_order, with empty foreign-key and index sets.
        final HashMap<String, TableInfo.Column> _columnsFavoriteProduct = new HashMap<String, TableInfo.Column>(3);
        _columnsFavoriteProduct.put("product_divstore_id", new TableInfo.Column("product_divstore_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteProduct.put("product_upc", new TableInfo.Column("product_upc", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFavoriteProduct.put("div_store", new TableInfo.Column("div_store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFavoriteProduct = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFavoriteProduct = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFavoriteProduct = new TableInfo("favorite_product", _columnsFavoriteProduct, _foreignKeysFavoriteProduct, _indicesFavoriteProduct);
        final TableInfo _existingFavoriteProduct = TableInfo.read(_db, "favorite_product");
        if (! _infoFavoriteProduct.equals(_existingFavoriteProduct)) {
          return new RoomOpenHelper.ValidationResult(false, "favorite_product(com.taltelin.mobile.commons.data.entity.FavoritesEntity).\n"
                  + " Expected:\n" + _infoFavoriteProduct + "\n"
                  + " Found:\n" + _existingFavoriteProduct);
        }
        // Last table checked, and the one from the shopping-list package. id is key position 1;
        // shopping_list_id is not part of the key and is nullable. It too expects no foreign keys
        // or indices.
        final HashMap<String, TableInfo.Column> _columnsShoppingListTable = new HashMap<String, TableInfo.Column>(16);
        _columnsShoppingListTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_id", new TableInfo.Column("shopping_list_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_name", new TableInfo.Column("shopping_list_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_last_sync", new TableInfo.Column("shopping_list_last_sync", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_default_list", new TableInfo.Column("shopping_list_default_list", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_item_count", new TableInfo.Column("shopping_list_item_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_banner_name", new TableInfo.Column("shopping_list_banner_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_version_key", new TableInfo.Column("shopping_list_version_key", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_modified_by", new TableInfo.Column("shopping_list_modified_by", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("row_id", new TableInfo.Column("row_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_sync_in_progress", new TableInfo.Column("shopping_list_sync_in_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_active_list", new TableInfo.Column("shopping_list_active_list", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_created_value_time_zone", new TableInfo.Column("shopping_list_created_value_time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_created_value_value", new TableInfo.Column("shopping_list_created_value_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_modified_value_time_zone", new TableInfo.Column("shopping_list_modified_value_time_zone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsShoppingListTable.put("shopping_list_modified_value_value", new TableInfo.Column("shopping_list_modified_value_value", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingListTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingListTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingListTable = new TableInfo("shopping_list_table", _columnsShoppingListTable, _foreignKeysShoppingListTable, _indicesShoppingListTable);
        final TableInfo _existingShoppingListTable = TableInfo.read(_db, "shopping_list_table");
        if (! _infoShoppingListTable.equals(_existingShoppingListTable)) {
          return new RoomOpenHelper.ValidationResult(false, "shopping_list_table(com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity).\n"
                  + " Expected:\n" + _infoShoppingListTable + "\n"
                  + " Found:\n" + _existingShoppingListTable);
        }
        // Reached only when every table above compared equal.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Left empty, so nothing extra runs on the connection after migration steps and validation.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "93bb8d8f5fe89bb7983bc831d5092a42", "e84399bf3ca946fc92270a5ca61cf57f");
    // The configuration's name becomes the file name. With SupportSQLiteOpenHelper a null name
    // gives an in-memory database, which Room's in-memory builder relies on.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration builds the real helper, by default the
    // framework-backed one. RoomOpenHelper only acts as its callback.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Tells Room which tables observers can watch. The shadow-table map would link FTS tables to
   * their content tables, and the view map would link views to the tables they read; both are
   * empty because the schema has neither.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the created tables. Changes to a table left out here aren't reported
    // to observers, and Room rejects an observer that names a table it doesn't know.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "product_divstore","basic_product_detail","product_image","product_coupon","product_monetization","product_location","product_fulfillment_option","product_store_attributes","product_fulfillment_detail","product_availability_message","yellow_tag","favorite_product","shopping_list_table");
  }

  /**
   * Empties all thirteen tables in one transaction, then checkpoints and compacts the file.
   * room_master_table is not touched, so the stored schema hash survives and the next open still
   * passes its identity check.
   */
  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    // Uses the writable connection, opening the database first if needed, which may run creation
    // or migration callbacks.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    final boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.execSQL("PRAGMA foreign_keys = FALSE");
      }
      // Going through RoomDatabase rather than the raw connection keeps the invalidation tracker
      // informed, so observers hear about the cleared tables when the transaction ends.
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys is reset by SQLite at the next COMMIT or ROLLBACK, so unlike
        // foreign_keys it needs no restoring afterwards.
        _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // With enforcement on, deleting product_divstore cascades to its five child tables, and
      // deleting basic_product_detail next cascades to images, coupons and monetization rows. The
      // later DELETEs then find those tables already empty. Below API 21 there are no cascades,
      // and each table is emptied by its own statement. Deferred checks mean the order need not
      // satisfy product_divstore's NO ACTION reference midway.
      _db.execSQL("DELETE FROM `product_divstore`");
      _db.execSQL("DELETE FROM `basic_product_detail`");
      _db.execSQL("DELETE FROM `product_image`");
      _db.execSQL("DELETE FROM `product_coupon`");
      _db.execSQL("DELETE FROM `product_monetization`");
      _db.execSQL("DELETE FROM `product_location`");
      _db.execSQL("DELETE FROM `product_fulfillment_option`");
      _db.execSQL("DELETE FROM `product_store_attributes`");
      _db.execSQL("DELETE FROM `product_fulfillment_detail`");
      _db.execSQL("DELETE FROM `product_availability_message`");
      _db.execSQL("DELETE FROM `yellow_tag`");
      _db.execSQL("DELETE FROM `favorite_product`");
      _db.execSQL("DELETE FROM `shopping_list_table`");
      // Marks the transaction for commit only if every DELETE succeeded. An exception skips this
      // line, and endTransaction then rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so a failed DELETE still ends the transaction. If the caller already had
      // a transaction open, only the nested level ends here and nothing is committed yet.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        // Enforcement is restored after the transaction on older versions, even when a DELETE
        // failed.
        _db.execSQL("PRAGMA foreign_keys = TRUE");
      }
      // A FULL write-ahead-log checkpoint copies logged pages back into the main file. The cursor
      // is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it runs only when no outer transaction is still
      // open. It rebuilds the file and releases the space the deleted rows held.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation. The unsynchronized read returns an existing DAO cheaply, and the
   * second check inside the lock stops two threads that both saw null from building two instances.
   * Every caller of one database object therefore gets the same ProductsDao, bound to this
   * database.
   */
  @Override
  public ProductsDao productsDao() {
    if (_productsDao != null) {
      return _productsDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock because another thread may have assigned the field between the
        // first read and entering the block.
        if(_productsDao == null) {
          _productsDao = new ProductsDao_Impl(this);
        }
        return _productsDao;
      }
    }
  }

  /**
   * Same pattern as productsDao with its own field. Both getters lock on this object, so the first
   * creation of one DAO briefly blocks the first creation of the other.
   */
  @Override
  public ShoppingListDao shoppingListDao() {
    if (_shoppingListDao != null) {
      return _shoppingListDao;
    } else {
      synchronized(this) {
        // Re-checked under the lock for the same reason as in productsDao; the DAO is built once
        // and reused afterwards.
        if(_shoppingListDao == null) {
          _shoppingListDao = new ShoppingListDao_Impl(this);
        }
        return _shoppingListDao;
      }
    }
  }
}
