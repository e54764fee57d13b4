/*
 * Runs the coupon_filter_sub_group queries declared by CouponSubGroupMapperDao against the given
 * RoomDatabase. The constructor builds a reusable insert adapter and a shared update statement
 * once. Each write then runs inside its own transaction and is committed only if it finishes
 * without an exception. hasCoupons returns LiveData that the invalidation tracker re-runs whenever
 * the table changes. getCouponIds builds its SQL at call time because its placeholder count
 * depends on the list.
 */
package com.taltelin.mobile.digitalcoupons.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written as Room writes the implementation of a DAO, for the coupon_filter_sub_group table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CouponSubGroupMapperDao_Impl extends CouponSubGroupMapperDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CouponSubGroupMapper> __insertionAdapterOfCouponSubGroupMapper;

  private final SharedSQLiteStatement __preparedStmtOfUpdateCouponSubGroupMapper;

  public CouponSubGroupMapperDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCouponSubGroupMapper = new EntityInsertionAdapter<CouponSubGroupMapper>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL. Any other id is written as given and, through OR
        // REPLACE, overwrites the row that already uses it.
        return "INSERT OR REPLACE INTO `coupon_filter_sub_group` (`id`,`coupon_id`,`sub_group_id`,`addedToCard`,`couponType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponSubGroupMapper value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getCouponId());
        stmt.bindString(3, value.getSubgroupId());
        // Booleans are stored as 1 or 0.
        stmt.bindLong(4, value.getAddedToCard() ? 1 : 0);
        stmt.bindString(5, value.getCouponType());
      }
    };
    this.__preparedStmtOfUpdateCouponSubGroupMapper = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE coupon_filter_sub_group SET addedToCard = ? WHERE coupon_id = ?";
      }
    };
  }

  @Override
  public LiveData<Boolean> hasCoupons() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT EXISTS(SELECT 1 FROM coupon_filter_sub_group)", 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"coupon_filter_sub_group"}, false, new Callable<Boolean>() {
      @Override
      public Boolean call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // EXISTS yields 1 or 0, so the result is true only for a non-zero value. An empty cursor
          // also gives false.
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is kept for every re-run of the query. It goes back to Room's pool only
        // when this callable is garbage collected.
        _statement.release();
      }
    });
  }

  @Override
  public void bulkInsert(List<CouponSubGroupMapper> couponSubGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCouponSubGroupMapper.insert(couponSubGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getCouponIds(List<String> subGroupIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT DISTINCT coupon_id FROM coupon_filter_sub_group WHERE sub_group_id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, subGroupIds.size());
    _stringBuilder.append(")");
    // For example, two ids build IN (?,?) and are bound to indexes 1 and 2 in list order. An empty
    // list leaves IN (), and the query returns no rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), subGroupIds.size());
    int _argIndex = 1;
    for (String _item : subGroupIds) {
      _statement.bindString(_argIndex++, _item);
    }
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
      // Closing and releasing in finally returns the query to the pool even when reading the
      // cursor fails.
      _statement.release();
    }
  }

  @Override
  public void updateCouponSubGroupMapper(String couponId, boolean addedToCard) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCouponSubGroupMapper.acquire();
    // Binding happens before the transaction starts. The statement is released in finally so the
    // next call can reuse the shared statement.
    _stmt.bindLong(1, addedToCard ? 1 : 0);
    _stmt.bindString(2, couponId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCouponSubGroupMapper.release(_stmt);
    }
  }
}
