/*
 * Runs the statements of the exceptions table on the Room coroutine executor. Writes run in one
 * transaction each, and both count queries read a single COUNT(*) row. The insert adapter and the
 * shared delete statement are built once in the constructor and reused on every call.
 */
package com.taltelin.mobile.esbg.repository;

import android.database.Cursor;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.esbg.model.SbgExceptionsItem;

import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of SbgExceptionsItemDAO over the esbg_item_exceptions table of EsbgDatabase_Impl.
 */
@SuppressWarnings("unchecked")
public final class SbgExceptionsItemDAO_Impl implements SbgExceptionsItemDAO {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SbgExceptionsItem> __insertionAdapterOfSbgExceptionsItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SbgExceptionsItemDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSbgExceptionsItem = new EntityInsertionAdapter<SbgExceptionsItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces the old row on a unique-key clash instead of aborting the batch.
        return "INSERT OR REPLACE INTO `esbg_item_exceptions` (`esbg_exception_upc`,`esbg_exception_description`,`esbg_exception_time_added`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SbgExceptionsItem value) {
        // bindString rejects null, so upc and description must be non-null; the file loader turns
        // a missing description into an empty string.
        stmt.bindString(1, value.getUpc());
        stmt.bindString(2, value.getDescription());
        stmt.bindLong(3, value.getTimeAdded());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM esbg_item_exceptions";
      }
    };
  }

  @Override
  public Object insertAll(final List<SbgExceptionsItem> items, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The whole list goes in one transaction. If any insert throws, setTransactionSuccessful
        // is skipped and endTransaction rolls every row back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfSbgExceptionsItem.insert(items);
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
        // Acquired before the transaction and released in finally after it ends, so the next call
        // can reuse the statement.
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
  public Object getCountByUpc(final String upc, final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM esbg_item_exceptions WHERE esbg_exception_upc = ?", 1);
    // The argument is bound before the query runs on the executor. The statement is released in
    // finally whether or not the read succeeds.
    _statement.bindString(1, upc);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT(*) always yields one row; 0 is only a fallback for an empty cursor.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCount(final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM esbg_item_exceptions", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // A 0 here is what makes ExceptionsCacheRepository load the resource file into the
          // table.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
