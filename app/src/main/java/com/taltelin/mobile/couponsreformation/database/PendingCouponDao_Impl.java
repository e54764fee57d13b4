/*
 * Carries out each PendingCouponDao operation against pending_coupon through the RoomDatabase
 * given to the constructor. The Flow and LiveData reads hand Room a Callable, which Room runs
 * again whenever pending_coupon changes. Every read goes through read, which maps the id column of
 * each row to a PendingCoupon.
 */
package com.taltelin.mobile.couponsreformation.database;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Written as Room writes the implementation of a DAO, for the pending_coupon table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PendingCouponDao_Impl implements PendingCouponDao {
  // Shared by the Flow and blocking reads; each call still acquires its own statement from this
  // text.
  private static final String SELECT_ALL = "SELECT * FROM pending_coupon";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PendingCoupon> __insertionAdapterOfPendingCoupon;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public PendingCouponDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPendingCoupon = new EntityInsertionAdapter<PendingCoupon>(__db) {
      @Override
      public String createQuery() {
        // Only the id column is written; OR REPLACE makes an insert that hits a conflict overwrite
        // the existing row instead of throwing.
        return "INSERT OR REPLACE INTO `pending_coupon` (`id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PendingCoupon value) {
        stmt.bindString(1, value.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM pending_coupon";
      }
    };
  }

  @Override
  public void addPendingCoupon(PendingCoupon pendingCoupon) {
    // Room's check that this blocking write is not being made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPendingCoupon.insert(pendingCoupon);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Flow<List<PendingCoupon>> getPendingCouponsFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
    // false runs each query outside a transaction; the table array tells Room which table's
    // changes should trigger a new list on the Flow.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"pending_coupon"}, new Callable<List<PendingCoupon>>() {
      @Override
      public List<PendingCoupon> call() {
        return read(_statement);
      }

      // The one statement serves every rerun of call, so it is released only when the Callable
      // itself is collected, not after each query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PendingCoupon> getPendingCouponsSync() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(SELECT_ALL, 0);
    __db.assertNotSuspendingTransaction();
    try {
      return read(_statement);
    } finally {
      _statement.release();
    }
  }

  @Override
  public LiveData<PendingCoupon> getPendingCoupon(String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM pending_coupon WHERE id = ? LIMIT 1", 1);
    _statement.bindString(1, id);
    return __db.getInvalidationTracker().createLiveData(new String[]{"pending_coupon"}, false, new Callable<PendingCoupon>() {
      @Override
      public PendingCoupon call() {
        final List<PendingCoupon> _result = read(_statement);
        // LIMIT 1 keeps the list to at most one row; an empty list, meaning no pending coupon has
        // that id, becomes null.
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The compiled DELETE is borrowed before the transaction and handed back in finally only after
    // the transaction ends, so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  private List<PendingCoupon> read(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      // Sized to the row count up front; the cursor is closed in finally even when the column
      // lookup throws.
      final List<PendingCoupon> _result = new ArrayList<PendingCoupon>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new PendingCoupon(_cursor.getString(_cursorIndexOfId)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }
}
