/*
 * Runs the two filter_sub_group look-ups against the Room database given at construction. The name
 * look-up binds its single argument, then runs on Room's coroutine executor and reads the first
 * column of the first row. The id look-up builds an IN list with one placeholder per id and runs
 * on the calling thread. Both close the cursor and release the pooled statement in a finally
 * block, once the rows are read.
 */
package com.taltelin.mobile.digitalcoupons.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

/**
 * Written as Room writes the implementation of a DAO, for look-ups in the filter_sub_group table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterSubGroupDao_Impl extends FilterSubGroupDao {
  private final RoomDatabase __db;

  public FilterSubGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public Object getCategoryId(final String categoryName, Continuation<? super String> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT id FROM filter_sub_group WHERE name = ? LIMIT 1", 1);
    _statement.bindString(1, categoryName);
    // Runs the callable outside a transaction (the false argument) and resumes the continuation
    // with its result.
    return CoroutinesRoom.execute(__db, false, new Callable<String>() {
      @Override
      public String call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // With no matching row the result is null; LIMIT 1 keeps a single row when several share
          // the name.
          return _cursor.moveToFirst() ? _cursor.getString(0) : null;
        } finally {
          _cursor.close();
          // The statement is released only after it has run, because it was bound before the
          // callable was handed off.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<String> getCategories(List<String> subGroupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT id FROM filter_sub_group WHERE id IN (");
    // Adds one placeholder per id, so three ids give "IN (?,?,?)", bound in list order from index
    // 1 below.
    StringUtil.appendPlaceholders(_stringBuilder, subGroupIds.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), subGroupIds.size());
    int _argIndex = 1;
    for (String _item : subGroupIds) {
      _statement.bindString(_argIndex++, _item);
    }
    // Fails if a suspending transaction is open on this thread, because this query blocks the
    // caller.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(_cursor.getString(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
