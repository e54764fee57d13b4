/*
 * Implements the cache calls on the shared Room database: each suspend method wraps its SQL in a
 * Callable and hands it to CoroutinesRoom.execute, which runs it off the caller's thread and
 * resumes the continuation with the result. The two writes run inside a database transaction and
 * reuse statements built once in the constructor, while the two reads acquire a pooled query per
 * call and give it back, with the cursor closed, in a finally block. All four touch only
 * esbg_item_cache, whose UPC primary key is what turns a repeated insert into a replacement.
 */
package com.taltelin.mobile.esbg.repository;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.esbg.model.SbgProductCacheItem;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SbgProductCacheItemDAO over the esbg_item_cache table of EsbgDatabase_Impl.
 */
@SuppressWarnings("unchecked")
public final class SbgProductCacheItemDAO_Impl implements SbgProductCacheItemDAO {
  /**
   * The database every call runs on; its transactions and queries are shared with the other DAOs
   * built on it.
   */
  private final RoomDatabase __db;

  /**
   * Compiled once per DAO; insert(items) binds and executes this one statement for each entity in
   * the list.
   */
  private final EntityInsertionAdapter<SbgProductCacheItem> __insertionAdapterOfSbgProductCacheItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SbgProductCacheItemDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSbgProductCacheItem = new EntityInsertionAdapter<SbgProductCacheItem>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the bind indexes below (1 UPC, 2 description, 3 time added); REPLACE
        // means inserting a UPC already stored deletes the old row and writes the new one, so the
        // cache holds one row per UPC.
        return "INSERT OR REPLACE INTO `esbg_item_cache` (`esbg_item_cache_upc`,`esbg_cache_description`,`esbg_cache_time_added`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SbgProductCacheItem value) {
        // SQLite bind indexes start at 1, not 0.
        stmt.bindString(1, value.getUpc());
        stmt.bindString(2, value.getDescription());
        stmt.bindLong(3, value.getTimeAdded());
      }
    };
    // Shared statement: acquire() hands out a compiled copy and release() returns it, so repeated
    // deletes do not recompile the SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM esbg_item_cache";
      }
    };
  }

  @Override
  public Object insertAll(final List<SbgProductCacheItem> items, final Continuation<? super Unit> continuation) {
    // The true flag marks this work as running in a transaction, so Room runs it on its
    // transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list is written in one transaction: if any row throws,
        // setTransactionSuccessful is never reached and endTransaction rolls back every row of the
        // batch; an empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSbgProductCacheItem.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the transaction opens and released only after it ends, so the statement
        // is never returned while still in use.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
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
  public Object getItemByUpc(final String upc, final Continuation<? super SbgProductCacheItem> continuation) {
    // The query is taken from Room's pool and bound on the calling thread; only the cursor work
    // runs inside the Callable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM esbg_item_cache WHERE esbg_item_cache_upc = ? LIMIT 1", 1);
    _statement.bindString(1, upc);
    return CoroutinesRoom.execute(__db, false, new Callable<SbgProductCacheItem>() {
      @Override
      public SbgProductCacheItem call() throws Exception {
        // Runs the query without copying the cursor and without a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name, so a missing column throws instead of reading the wrong
          // field.
          final int _cursorIndexOfEsbgItemCacheUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_item_cache_upc");
          final int _cursorIndexOfEsbgCacheDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_cache_description");
          final int _cursorIndexOfEsbgCacheTimeAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "esbg_cache_time_added");
          // moveToFirst is false when nothing matches, giving null; with the UPC as primary key
          // and LIMIT 1 there is at most one row to map.
          return _cursor.moveToFirst() ? new SbgProductCacheItem(_cursor.getString(_cursorIndexOfEsbgItemCacheUpc), _cursor.getString(_cursorIndexOfEsbgCacheDescription), _cursor.getLong(_cursorIndexOfEsbgCacheTimeAdded)) : null;
        } finally {
          _cursor.close();
          // Returns the pooled query only after the cursor is closed, whether the mapping
          // succeeded or threw.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM esbg_item_cache", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields one row, so the 0 fallback applies only if the cursor is
          // somehow empty; an empty table reads as 0 either way.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
