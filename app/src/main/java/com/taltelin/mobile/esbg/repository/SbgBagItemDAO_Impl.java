/*
 * Each write runs on the Room coroutine executor inside its own transaction. Each read builds
 * SbgBagItem objects through readItems, and the live query runs again whenever esbg_bag_item
 * changes. The insert and update statements share one fixed column order, and bind must follow it
 * placeholder by placeholder. A new SbgBagItem field therefore needs a matching change in the
 * insert, the update and readItems.
 */
package com.taltelin.mobile.esbg.repository;

import android.database.Cursor;
import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.esbg.model.SbgBagItem;

import com.taltelin.mobile.esbg.room.EsbgRoomConverters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SbgBagItemDAO over the esbg_bag_item table of EsbgDatabase_Impl; the price status is text, through EsbgRoomConverters.
 */
@SuppressWarnings("unchecked")
public final class SbgBagItemDAO_Impl implements SbgBagItemDAO {
  /**
   * Every statement below runs against this database, and the constructor ties each adapter and
   * shared statement to it.
   */
  private final RoomDatabase __db;

  /**
   * Both insert and insertAll use this adapter, so single and batch writes share one statement and
   * one binding.
   */
  private final EntityInsertionAdapter<SbgBagItem> __insertionAdapterOfSbgBagItem;

  /**
   * The deletion and update adapters find a row by esbg_bag_unique_upc alone.
   */
  private final EntityDeletionOrUpdateAdapter<SbgBagItem> __deletionAdapterOfSbgBagItem;

  private final EntityDeletionOrUpdateAdapter<SbgBagItem> __updateAdapterOfSbgBagItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUniqueUpc;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only prepares the statement holders; nothing reaches the database until a DAO method runs.
   */
  public SbgBagItemDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSbgBagItem = new EntityInsertionAdapter<SbgBagItem>(__db) {
      @Override
      public String createQuery() {
        // The 22 column names must stay in the order that bind fills the 22 placeholders. OR
        // REPLACE makes an insert with an existing unique UPC overwrite that row.
        return "INSERT OR REPLACE INTO `esbg_bag_item` (`esbg_bag_unique_upc`,`esbg_bag_raw_upc`,`esbg_bag_upc`,`esbg_bag_description`,`esbg_bag_quantity`,`esbg_bag_regular_unit_price`,`esbg_bag_promo_unit_price`,`esbg_bag_has_exceptions`,`esbg_bag_restricted`,`esbg_bag_weight_required`,`esbg_bag_weighed`,`esbg_bag_barcode_symbology`,`esbg_bag_time_added`,`esbg_bag_division`,`esbg_bag_store`,`esbg_bag_price_status`,`esbg_bag_woohoo`,`esbg_bag_deli`,`esbg_bag_item_weight`,`esbg_bag_mt_quantity`,`esbg_bag_quantity_restrictions`,`esbg_bag_need_attention`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SbgBagItem value) {
        // Placeholders start at 1. bindString rejects null, so every text getter bound here must
        // return a non-null value.
        stmt.bindString(1, value.getUniqueUpc());
        stmt.bindString(2, value.getRawUpc());
        stmt.bindString(3, value.getUpc());
        stmt.bindString(4, value.getDescription());
        // Quantity and time are stored as integers, and prices and weight as doubles.
        stmt.bindLong(5, value.getProductQuantityInBag());
        stmt.bindDouble(6, value.getRegularUnitPrice());
        stmt.bindDouble(7, value.getPromoUnitPrice());
        // Booleans are stored as 1 or 0, and readItems maps any non-zero value back to true.
        stmt.bindLong(8, value.getHasExceptions() ? 1 : 0);
        stmt.bindLong(9, value.getRestrictedItem() ? 1 : 0);
        stmt.bindLong(10, value.getWeightRequiredItem() ? 1 : 0);
        stmt.bindLong(11, value.isWeighed() ? 1 : 0);
        stmt.bindString(12, value.getBarcodeSymbology());
        // timeAdded is the value the list queries sort on, newest first.
        stmt.bindLong(13, value.getTimeAdded());
        stmt.bindString(14, value.getDivisionNumber());
        stmt.bindString(15, value.getStoreNumber());
        // The status string written here is read back through stringToBagPriceStatus in readItems,
        // so the two conversions must stay inverse.
        stmt.bindString(16, EsbgRoomConverters.bagPriceStatusToString(value.getPriceStatus()));
        stmt.bindLong(17, value.getWooHooItem() ? 1 : 0);
        stmt.bindLong(18, value.getDeliItem() ? 1 : 0);
        stmt.bindDouble(19, value.getItemWeight());
        stmt.bindLong(20, value.getMtQuantity() ? 1 : 0);
        stmt.bindLong(21, value.getQuantityRestrictions() ? 1 : 0);
        stmt.bindLong(22, value.getNeedAttention() ? 1 : 0);
      }
    };
    this.__deletionAdapterOfSbgBagItem = new EntityDeletionOrUpdateAdapter<SbgBagItem>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so the other fields of the passed item play no part in a delete.
        return "DELETE FROM `esbg_bag_item` WHERE `esbg_bag_unique_upc` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SbgBagItem value) {
        stmt.bindString(1, value.getUniqueUpc());
      }
    };
    this.__updateAdapterOfSbgBagItem = new EntityDeletionOrUpdateAdapter<SbgBagItem>(__db) {
      @Override
      public String createQuery() {
        // On a constraint conflict, OR ABORT stops and undoes this statement. The WHERE clause
        // takes the key from placeholder 23.
        return "UPDATE OR ABORT `esbg_bag_item` SET `esbg_bag_unique_upc` = ?,`esbg_bag_raw_upc` = ?,`esbg_bag_upc` = ?,`esbg_bag_description` = ?,`esbg_bag_quantity` = ?,`esbg_bag_regular_unit_price` = ?,`esbg_bag_promo_unit_price` = ?,`esbg_bag_has_exceptions` = ?,`esbg_bag_restricted` = ?,`esbg_bag_weight_required` = ?,`esbg_bag_weighed` = ?,`esbg_bag_barcode_symbology` = ?,`esbg_bag_time_added` = ?,`esbg_bag_division` = ?,`esbg_bag_store` = ?,`esbg_bag_price_status` = ?,`esbg_bag_woohoo` = ?,`esbg_bag_deli` = ?,`esbg_bag_item_weight` = ?,`esbg_bag_mt_quantity` = ?,`esbg_bag_quantity_restrictions` = ?,`esbg_bag_need_attention` = ? WHERE `esbg_bag_unique_upc` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SbgBagItem value) {
        // Placeholders 1 to 22 repeat the insert binding in the same order.
        stmt.bindString(1, value.getUniqueUpc());
        stmt.bindString(2, value.getRawUpc());
        stmt.bindString(3, value.getUpc());
        stmt.bindString(4, value.getDescription());
        stmt.bindLong(5, value.getProductQuantityInBag());
        stmt.bindDouble(6, value.getRegularUnitPrice());
        stmt.bindDouble(7, value.getPromoUnitPrice());
        stmt.bindLong(8, value.getHasExceptions() ? 1 : 0);
        stmt.bindLong(9, value.getRestrictedItem() ? 1 : 0);
        stmt.bindLong(10, value.getWeightRequiredItem() ? 1 : 0);
        stmt.bindLong(11, value.isWeighed() ? 1 : 0);
        stmt.bindString(12, value.getBarcodeSymbology());
        stmt.bindLong(13, value.getTimeAdded());
        stmt.bindString(14, value.getDivisionNumber());
        stmt.bindString(15, value.getStoreNumber());
        stmt.bindString(16, EsbgRoomConverters.bagPriceStatusToString(value.getPriceStatus()));
        stmt.bindLong(17, value.getWooHooItem() ? 1 : 0);
        stmt.bindLong(18, value.getDeliItem() ? 1 : 0);
        stmt.bindDouble(19, value.getItemWeight());
        stmt.bindLong(20, value.getMtQuantity() ? 1 : 0);
        stmt.bindLong(21, value.getQuantityRestrictions() ? 1 : 0);
        stmt.bindLong(22, value.getNeedAttention() ? 1 : 0);
        // The key is bound again for WHERE, and placeholder 1 sets the same value, so an update
        // never changes a row's unique UPC. An item whose key is absent updates nothing.
        stmt.bindString(23, value.getUniqueUpc());
      }
    };
    // A shared statement is compiled once and reused; each call must acquire it and release it
    // when done.
    this.__preparedStmtOfDeleteByUniqueUpc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes by key without needing an SbgBagItem, for callers that hold only the unique UPC.
        return "DELETE FROM esbg_bag_item WHERE esbg_bag_unique_upc = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM esbg_bag_item";
      }
    };
  }

  @Override
  public Object insert(final SbgBagItem item, final Continuation<? super Unit> continuation) {
    // The true flag sends the write to the Room transaction executor, and the caller suspends
    // until it finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction in finally
        // rolls the row back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSbgBagItem.insert(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<SbgBagItem> items, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Every row goes in one transaction, so a failure partway leaves none of the list
          // stored; an empty list commits nothing.
          __insertionAdapterOfSbgBagItem.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SbgBagItem item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows changed, and that number is dropped here, so a
          // missing row goes unreported.
          __updateAdapterOfSbgBagItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final SbgBagItem item, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Deletes by the item's unique UPC; zero matching rows is not an error.
          __deletionAdapterOfSbgBagItem.handle(item);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByUniqueUpc(final String uniqueUpc, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The key is bound before the transaction opens. release in finally hands the statement
        // back for the next call even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUniqueUpc.acquire();
        _stmt.bindString(1, uniqueUpc);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteByUniqueUpc.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          // Empties the bag table in one statement; the live query then runs again and emits an
          // empty list.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public LiveData<List<SbgBagItem>> getAllItemsLiveData() {
    // This statement is acquired once and reused for every re-query, so it is released only in
    // finalize below and not after each read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM esbg_bag_item ORDER BY esbg_bag_time_added DESC", 0);
    // The invalidation tracker watches the table named here, and false means the query runs
    // outside a transaction. While observed, any write to esbg_bag_item runs call again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"esbg_bag_item"}, false, new Callable<List<SbgBagItem>>() {
      @Override
      public List<SbgBagItem> call() throws Exception {
        return readItems(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllItems(final Continuation<? super List<SbgBagItem>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM esbg_bag_item ORDER BY esbg_bag_time_added DESC", 0);
    // false marks a plain read, which runs on the Room query executor and not in a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<SbgBagItem>>() {
      @Override
      public List<SbgBagItem> call() throws Exception {
        try {
          return readItems(_statement);
        } finally {
          // Released right after a single read, unlike the statement of the live query.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getItemByUniqueUpc(final String uniqueUpc, final Continuation<? super SbgBagItem> continuation) {
    // The 1 is the argument count and matches the single placeholder bound on the next line.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM esbg_bag_item WHERE esbg_bag_unique_upc = ? LIMIT 1", 1);
    _statement.bindString(1, uniqueUpc);
    return CoroutinesRoom.execute(__db, false, new Callable<SbgBagItem>() {
      @Override
      public SbgBagItem call() throws Exception {
        try {
          final List<SbgBagItem> _items = readItems(_statement);
          // LIMIT 1 leaves zero or one row, and an empty result becomes null, which the DAO's
          // nullable return type allows.
          return _items.isEmpty() ? null : _items.get(0);
        } finally {
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getItemCount(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM esbg_bag_item", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Reads the count straight from column 0 instead of going through readItems.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always returns one row; 0 is only a fallback for an empty cursor.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Reads every row of the query as a SbgBagItem; the caller releases the statement.
   */
  private List<SbgBagItem> readItems(RoomSQLiteQuery _statement) {
    // false and null mean the cursor is not copied and has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once per query, not once per row. getColumnIndexOrThrow
      // throws IllegalArgumentException if the result lacks a column.
      final int _cursorIndexOfEsbgBagUniqueUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_unique_upc");
      final int _cursorIndexOfEsbgBagRawUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_raw_upc");
      final int _cursorIndexOfEsbgBagUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_upc");
      final int _cursorIndexOfEsbgBagDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_description");
      final int _cursorIndexOfEsbgBagQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_quantity");
      final int _cursorIndexOfEsbgBagRegularUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_regular_unit_price");
      final int _cursorIndexOfEsbgBagPromoUnitPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_promo_unit_price");
      final int _cursorIndexOfEsbgBagHasExceptions = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_has_exceptions");
      final int _cursorIndexOfEsbgBagRestricted = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_restricted");
      final int _cursorIndexOfEsbgBagWeightRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_weight_required");
      final int _cursorIndexOfEsbgBagWeighed = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_weighed");
      final int _cursorIndexOfEsbgBagBarcodeSymbology = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_barcode_symbology");
      final int _cursorIndexOfEsbgBagTimeAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_time_added");
      final int _cursorIndexOfEsbgBagDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_division");
      final int _cursorIndexOfEsbgBagStore = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_store");
      final int _cursorIndexOfEsbgBagPriceStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_price_status");
      final int _cursorIndexOfEsbgBagWoohoo = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_woohoo");
      final int _cursorIndexOfEsbgBagDeli = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_deli");
      final int _cursorIndexOfEsbgBagItemWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_item_weight");
      final int _cursorIndexOfEsbgBagMtQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_mt_quantity");
      final int _cursorIndexOfEsbgBagQuantityRestrictions = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_quantity_restrictions");
      final int _cursorIndexOfEsbgBagNeedAttention = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_bag_need_attention");
      // The list is sized to the row count, so adding rows never resizes it; an empty table gives
      // an empty list, not null.
      final List<SbgBagItem> _result = new ArrayList<SbgBagItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The arguments follow the parameter order of the SbgBagItem constructor. A swap between
        // two fields of the same type would not be caught and would put values in the wrong
        // fields.
        _result.add(new SbgBagItem(_cursor.getString(_cursorIndexOfEsbgBagUniqueUpc),
            _cursor.getString(_cursorIndexOfEsbgBagRawUpc),
            _cursor.getString(_cursorIndexOfEsbgBagUpc),
            _cursor.getString(_cursorIndexOfEsbgBagDescription),
            _cursor.getInt(_cursorIndexOfEsbgBagQuantity),
            _cursor.getDouble(_cursorIndexOfEsbgBagRegularUnitPrice),
            _cursor.getDouble(_cursorIndexOfEsbgBagPromoUnitPrice),
            _cursor.getInt(_cursorIndexOfEsbgBagHasExceptions) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagRestricted) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagWeightRequired) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagWeighed) != 0,
            _cursor.getString(_cursorIndexOfEsbgBagBarcodeSymbology),
            _cursor.getLong(_cursorIndexOfEsbgBagTimeAdded),
            _cursor.getString(_cursorIndexOfEsbgBagDivision),
            _cursor.getString(_cursorIndexOfEsbgBagStore), EsbgRoomConverters.stringToBagPriceStatus(_cursor.getString(_cursorIndexOfEsbgBagPriceStatus)),
            _cursor.getInt(_cursorIndexOfEsbgBagWoohoo) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagDeli) != 0,
            _cursor.getDouble(_cursorIndexOfEsbgBagItemWeight),
            _cursor.getInt(_cursorIndexOfEsbgBagMtQuantity) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagQuantityRestrictions) != 0,
            _cursor.getInt(_cursorIndexOfEsbgBagNeedAttention) != 0));
      }
      return _result;
    } finally {
      // Closed in finally, so a failing column lookup or constructor call does not leave the
      // cursor open.
      _cursor.close();
    }
  }
}
