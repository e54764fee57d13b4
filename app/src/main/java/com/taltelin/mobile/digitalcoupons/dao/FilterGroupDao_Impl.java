/*
 * Reads and writes the coupon filter tables for FilterGroupDao: filter groups, their sub groups,
 * and the links from sub groups to coupons. getFilterGroups returns LiveData that rebuilds a
 * nested tree whenever any of the three tables changes: each group holds its sub groups, and each
 * sub group holds its coupons. To build it, readFilterGroups, readSubGroups and readCoupons run
 * one query per level and per parent row, all inside a single transaction. Writes go through
 * insertion adapters and a shared delete statement built once in the constructor, and each write
 * commits only if it finishes without throwing. bulkInsert and deleteAndInsert wrap the superclass
 * logic in one transaction.
 */
package com.taltelin.mobile.digitalcoupons.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.digitalcoupons.domain.CouponSubGroupMapper;
import com.taltelin.mobile.digitalcoupons.domain.FilterGroup;
import com.taltelin.mobile.digitalcoupons.domain.FilterSubGroup;
import com.taltelin.mobile.digitalcoupons.domain.wrapper.CouponData;
import com.taltelin.mobile.digitalcoupons.domain.wrapper.FilterGroupWrapper;
import com.taltelin.mobile.digitalcoupons.domain.wrapper.FilterSubGroupWrapper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written as Room writes the implementation of a DAO: the filter groups with their sub groups and
 * the coupons of each sub group.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FilterGroupDao_Impl extends FilterGroupDao {
  private final RoomDatabase __db;

  // The three adapters write with INSERT OR REPLACE, so a row whose key already exists is replaced
  // rather than rejected.
  private final EntityInsertionAdapter<FilterSubGroup> __insertionAdapterOfFilterSubGroup;

  private final EntityInsertionAdapter<CouponSubGroupMapper> __insertionAdapterOfCouponSubGroupMapper;

  private final EntityInsertionAdapter<FilterGroup> __insertionAdapterOfFilterGroup;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFilterGroup;

  public FilterGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilterSubGroup = new EntityInsertionAdapter<FilterSubGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `filter_sub_group` (`id`,`name`,`color`,`filter_group_id`,`clicklist_only`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterSubGroup value) {
        stmt.bindString(1, value.id);
        stmt.bindString(2, value.name);
        // A null color is stored as SQL NULL; readSubGroups later reads it back as an empty
        // string.
        if (value.getColor() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getColor());
        }
        stmt.bindString(4, value.filterGroupId);
        stmt.bindLong(5, value.getClicklistOnly() ? 1 : 0);
      }
    };
    this.__insertionAdapterOfCouponSubGroupMapper = new EntityInsertionAdapter<CouponSubGroupMapper>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL; any other id overwrites the row that already has it.
        return "INSERT OR REPLACE INTO `coupon_filter_sub_group` (`id`,`coupon_id`,`sub_group_id`,`addedToCard`,`couponType`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CouponSubGroupMapper value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getCouponId());
        stmt.bindString(3, value.getSubgroupId());
        stmt.bindLong(4, value.getAddedToCard() ? 1 : 0);
        stmt.bindString(5, value.getCouponType());
      }
    };
    this.__insertionAdapterOfFilterGroup = new EntityInsertionAdapter<FilterGroup>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `filter_group` (`id`,`name`,`allowSelectAll`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilterGroup value) {
        stmt.bindString(1, value.id);
        stmt.bindString(2, value.name);
        stmt.bindLong(3, value.getAllowSelectAll() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteAllFilterGroup = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM filter_group";
      }
    };
  }

  @Override
  public LiveData<List<FilterGroupWrapper>> getFilterGroups() {
    // Lists all three tables, so a change to groups, sub groups or coupon links re-runs the whole
    // read. true marks the query as transactional.
    return __db.getInvalidationTracker().createLiveData(
        new String[]{"coupon_filter_sub_group", "filter_sub_group", "filter_group"}, true,
        new Callable<List<FilterGroupWrapper>>() {
          @Override
          public List<FilterGroupWrapper> call() {
            // The nested reads share one transaction, so groups, sub groups and coupons all come
            // from the same state of the database.
            __db.beginTransaction();
            try {
              final List<FilterGroupWrapper> _result = readFilterGroups();
              __db.setTransactionSuccessful();
              return _result;
            } finally {
              __db.endTransaction();
            }
          }
        });
  }

  // Runs one sub group query per group and one coupon query per sub group. Two groups with three
  // sub groups each cost 1 + 2 + 6 = 9 queries.
  private List<FilterGroupWrapper> readFilterGroups() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_group", 0);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails the read if a column is missing from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfAllowSelectAll = _cursor.getColumnIndexOrThrow("allowSelectAll");
      final List<FilterGroupWrapper> _result = new ArrayList<FilterGroupWrapper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilterGroup _parent = new FilterGroup();
        _parent.id = _cursor.getString(_cursorIndexOfId);
        _parent.name = _cursor.getString(_cursorIndexOfName);
        _parent.setAllowSelectAll(_cursor.getInt(_cursorIndexOfAllowSelectAll) != 0);
        final FilterGroupWrapper _item = new FilterGroupWrapper();
        _item.parent = _parent;
        // Sub groups are loaded while this cursor is still open, so each group's nested queries
        // finish before the next group row is read.
        _item.setGroups(readSubGroups(_parent.id));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to Room's pool after the cursor is closed, even if a nested read
      // throws.
      _statement.release();
    }
  }

  private List<FilterSubGroupWrapper> readSubGroups(String filterGroupId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM filter_sub_group WHERE filter_group_id = ?", 1);
    _statement.bindString(1, filterGroupId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfColor = _cursor.getColumnIndexOrThrow("color");
      final int _cursorIndexOfFilterGroupId = _cursor.getColumnIndexOrThrow("filter_group_id");
      final int _cursorIndexOfClicklistOnly = _cursor.getColumnIndexOrThrow("clicklist_only");
      final List<FilterSubGroupWrapper> _result = new ArrayList<FilterSubGroupWrapper>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FilterSubGroupWrapper _item = new FilterSubGroupWrapper();
        _item.id = _cursor.getString(_cursorIndexOfId);
        _item.name = _cursor.getString(_cursorIndexOfName);
        // A NULL color becomes an empty string, so callers never see null here, even for rows
        // written with a null color.
        _item.color = _cursor.isNull(_cursorIndexOfColor) ? "" : _cursor.getString(_cursorIndexOfColor);
        _item.filterGroupId = _cursor.getString(_cursorIndexOfFilterGroupId);
        _item.setClicklistOnly(_cursor.getInt(_cursorIndexOfClicklistOnly) != 0);
        _item.coupons = readCoupons(_item.id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private List<CouponData> readCoupons(String subGroupId) {
    // Only three columns are selected, and they are read by position 0, 1 and 2 in the order the
    // SELECT names them.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT coupon_id, addedToCard, couponType FROM coupon_filter_sub_group WHERE sub_group_id = ?", 1);
    _statement.bindString(1, subGroupId);
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<CouponData> _result = new ArrayList<CouponData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // addedToCard is stored as an integer and becomes true for any non-zero value.
        _result.add(new CouponData(_cursor.getString(0), _cursor.getInt(1) != 0, _cursor.getString(2)));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(List<FilterSubGroup> filterSubGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilterSubGroup.insert(filterSubGroup);
      // setTransactionSuccessful is reached only if insert returns normally; otherwise
      // endTransaction rolls the whole list back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertCouponSubGroupMapper(List<CouponSubGroupMapper> couponSubGroupMapper) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCouponSubGroupMapper.insert(couponSubGroupMapper);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert$core_release(FilterGroup filterGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFilterGroup.insert(filterGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFilterGroup() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired once and released in finally, so the next delete can reuse
    // it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFilterGroup.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFilterGroup.release(_stmt);
    }
  }

  @Override
  public void bulkInsert(List<FilterGroup> groups) {
    __db.beginTransaction();
    try {
      // Whatever the superclass does with the list runs inside this transaction, so a failure part
      // way through keeps none of its writes.
      super.bulkInsert(groups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAndInsert(List<FilterGroup> filterGroups, List<CouponSubGroupMapper> couponSubGroups) {
    __db.beginTransaction();
    try {
      // The superclass call runs in one transaction, so if it throws, every write it made before
      // the failure is rolled back.
      super.deleteAndInsert(filterGroups, couponSubGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
