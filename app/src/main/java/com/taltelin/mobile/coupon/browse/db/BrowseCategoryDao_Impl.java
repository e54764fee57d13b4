/*
 * Implements the browse category DAO on Room. Three insertion adapters write categories, coupons
 * and errors with insert-or-replace. Reads load each category row together with its errors and
 * coupons. deleteAllAndInsert runs the parent class's steps inside one Room transaction, so the
 * replacement either happens completely or not at all. The two flows rerun their query whenever
 * any of the three tables changes, and every suspend method runs its work through CoroutinesRoom.
 */
package com.taltelin.mobile.coupon.browse.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryEntity;
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorEntity;
import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity;
import com.taltelin.mobile.coupon.browse.db.model.BrowseCouponEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Written as Room writes the implementation of a DAO: the browse categories with their coupons
 * and errors.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BrowseCategoryDao_Impl extends BrowseCategoryDao {
  // These are the tables both flows watch. Each result combines all three tables, so a write to
  // any one of them makes the flows query again.
  private static final String[] TABLES = {"browse_coupon", "browse_category_error", "browse_category"};

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BrowseCategoryEntity> __insertionAdapterOfBrowseCategoryEntity;

  private final EntityInsertionAdapter<BrowseCouponEntity> __insertionAdapterOfBrowseCouponEntity;

  private final EntityInsertionAdapter<BrowseCategoryErrorEntity> __insertionAdapterOfBrowseCategoryErrorEntity;

  public BrowseCategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBrowseCategoryEntity = new EntityInsertionAdapter<BrowseCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Insert-or-replace on the row's key, so a category whose id already exists overwrites the
        // old row.
        return "INSERT OR REPLACE INTO `browse_category` (`id`,`title`,`short_title`,`image_url`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowseCategoryEntity value) {
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getTitle());
        // Short title and image url may be null; they are bound as SQL NULL rather than passed to
        // bindString.
        bindNullable(stmt, 3, value.getShortTitle());
        bindNullable(stmt, 4, value.getImageUrl());
      }
    };
    this.__insertionAdapterOfBrowseCouponEntity = new EntityInsertionAdapter<BrowseCouponEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL. Entities built with id 0 are therefore inserted
        // without an explicit key, instead of all sharing key 0 and replacing one another.
        return "INSERT OR REPLACE INTO `browse_coupon` (`id`,`browse_category_id`,`coupon_id`,`couponType`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowseCouponEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindString(2, value.getBrowseCategoryId());
        stmt.bindString(3, value.getCouponId());
        stmt.bindString(4, value.getCouponType());
      }
    };
    this.__insertionAdapterOfBrowseCategoryErrorEntity = new EntityInsertionAdapter<BrowseCategoryErrorEntity>(__db) {
      @Override
      public String createQuery() {
        // Same handling of id 0 as for coupons. The error transform builds every entity with id 0,
        // so this is the path every new error takes.
        return "INSERT OR REPLACE INTO `browse_category_error` (`id`,`browse_category_id`,`code`,`reason`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BrowseCategoryErrorEntity value) {
        stmt.bindLong(1, value.getId());
        // An error without a category is stored with a NULL category id. These are exactly the
        // rows that deleteGenericErrors and getGenericErrors select.
        bindNullable(stmt, 2, value.getBrowseCategoryId());
        stmt.bindString(3, value.getCode());
        stmt.bindString(4, value.getReason());
      }
    };
  }

  // bindString does not accept null, so null values go through bindNull instead.
  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public Object deleteAllAndInsert(final List<BrowseCategoryEntity> browseCategories,
      final List<BrowseCouponEntity> browseCoupons, final List<BrowseCategoryErrorEntity> errors,
      Continuation<? super Unit> continuation) {
    // withTransaction runs the parent's delete-and-insert steps as one transaction. If any step
    // throws, the transaction rolls back and the previous rows stay in place.
    return RoomDatabaseKt.withTransaction(__db,
        (__cont) -> BrowseCategoryDao_Impl.super.deleteAllAndInsert(browseCategories, browseCoupons, errors, __cont),
        continuation);
  }

  @Override
  public Object deleteAll(Continuation<? super Unit> continuation) {
    return update("DELETE FROM browse_category", continuation);
  }

  @Override
  public Object deleteGenericErrors(Continuation<? super Unit> continuation) {
    return update("DELETE FROM browse_category_error WHERE browse_category_id IS NULL", continuation);
  }

  // Runs one write statement in its own transaction on Room's write path. When called from inside
  // deleteAllAndInsert, this transaction is nested in the outer one, so nothing is committed until
  // the outer transaction ends.
  private Object update(final String sql, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __db.compileStatement(sql);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The statement is closed after the transaction ends, including when the update throws.
          _stmt.close();
        }
      }
    }, continuation);
  }

  @Override
  public Object getGenericErrors(Continuation<? super List<BrowseCategoryErrorEntity>> continuation) {
    // Reads only the errors tied to no category. This runs once and returns a list, not a flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM browse_category_error WHERE browse_category_id IS NULL", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<BrowseCategoryErrorEntity>>() {
      @Override
      public List<BrowseCategoryErrorEntity> call() {
        try {
          return readErrors(_statement);
        } finally {
          // Released after reading, even on failure, so the pooled query object can be reused.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<BrowseCategoryErrorsCouponsEntity>> fetchAllCategoriesFlow() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM browse_category", 0);
    // true marks the query as run inside a transaction, which readCategories also opens itself.
    return CoroutinesRoom.createFlow(__db, true, TABLES, new Callable<List<BrowseCategoryErrorsCouponsEntity>>() {
      @Override
      public List<BrowseCategoryErrorsCouponsEntity> call() {
        return readCategories(_statement);
      }

      @Override
      protected void finalize() {
        // The statement is needed for every rerun of the flow, so it is released only when the
        // callable itself is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<BrowseCategoryErrorsCouponsEntity> fetchCategoryFlow(String browseCategoryId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM browse_category WHERE id = ? LIMIT 1", 1);
    // The id is bound once, so every rerun of this flow reads the same category.
    _statement.bindString(1, browseCategoryId);
    return CoroutinesRoom.createFlow(__db, true, TABLES, new Callable<BrowseCategoryErrorsCouponsEntity>() {
      @Override
      public BrowseCategoryErrorsCouponsEntity call() {
        final List<BrowseCategoryErrorsCouponsEntity> _result = readCategories(_statement);
        // A category that does not exist, or that was deleted, is emitted as null rather than
        // failing.
        return _result.isEmpty() ? null : _result.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Reads the category rows first, then runs two more queries for each category. All of these run
  // in one transaction, so the three tables are read as one consistent state. With n categories
  // this makes 1 + 2n queries; for example, 10 categories make 21.
  private List<BrowseCategoryErrorsCouponsEntity> readCategories(RoomSQLiteQuery statement) {
    __db.beginTransaction();
    try {
      final List<BrowseCategoryEntity> _categories = new ArrayList<BrowseCategoryEntity>();
      final Cursor _cursor = DBUtil.query(__db, statement, false, null);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
        final int _cursorIndexOfShortTitle = _cursor.getColumnIndexOrThrow("short_title");
        final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("image_url");
        while (_cursor.moveToNext()) {
          _categories.add(new BrowseCategoryEntity(_cursor.getString(_cursorIndexOfId),
              _cursor.getString(_cursorIndexOfTitle), _cursor.getString(_cursorIndexOfShortTitle),
              _cursor.getString(_cursorIndexOfImageUrl)));
        }
      } finally {
        // The category cursor is closed before the per-category queries start, so only one cursor
        // is open at a time.
        _cursor.close();
      }
      final List<BrowseCategoryErrorsCouponsEntity> _result = new ArrayList<BrowseCategoryErrorsCouponsEntity>(_categories.size());
      for (BrowseCategoryEntity _category : _categories) {
        final RoomSQLiteQuery _errors = RoomSQLiteQuery.acquire("SELECT * FROM browse_category_error WHERE browse_category_id = ?", 1);
        _errors.bindString(1, _category.getId());
        final RoomSQLiteQuery _coupons = RoomSQLiteQuery.acquire("SELECT * FROM browse_coupon WHERE browse_category_id = ?", 1);
        _coupons.bindString(1, _category.getId());
        try {
          // Results keep the order of the category query. Errors and coupons are matched to a
          // category by its id.
          _result.add(new BrowseCategoryErrorsCouponsEntity(_category, readErrors(_errors), readCoupons(_coupons)));
        } finally {
          _errors.release();
          _coupons.release();
        }
      }
      // The transaction is marked successful only after every read has finished; an exception ends
      // it without this mark.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  private List<BrowseCategoryErrorEntity> readErrors(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBrowseCategoryId = _cursor.getColumnIndexOrThrow("browse_category_id");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfReason = _cursor.getColumnIndexOrThrow("reason");
      // getCount gives the number of rows, which sizes the list before filling it.
      final List<BrowseCategoryErrorEntity> _result = new ArrayList<BrowseCategoryErrorEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new BrowseCategoryErrorEntity(_cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfBrowseCategoryId), _cursor.getString(_cursorIndexOfCode),
            _cursor.getString(_cursorIndexOfReason)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private List<BrowseCouponEntity> readCoupons(RoomSQLiteQuery statement) {
    final Cursor _cursor = DBUtil.query(__db, statement, false, null);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBrowseCategoryId = _cursor.getColumnIndexOrThrow("browse_category_id");
      final int _cursorIndexOfCouponId = _cursor.getColumnIndexOrThrow("coupon_id");
      final int _cursorIndexOfCouponType = _cursor.getColumnIndexOrThrow("couponType");
      final List<BrowseCouponEntity> _result = new ArrayList<BrowseCouponEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(new BrowseCouponEntity(_cursor.getInt(_cursorIndexOfId),
            _cursor.getString(_cursorIndexOfBrowseCategoryId), _cursor.getString(_cursorIndexOfCouponId),
            _cursor.getString(_cursorIndexOfCouponType)));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  // Each insert runs in its own transaction on the write path; an empty list inserts nothing.
  @Override
  protected Object insert(final List<BrowseCategoryEntity> browseCategories, Continuation<? super Unit> continuation) {
    return insertAll(__insertionAdapterOfBrowseCategoryEntity, browseCategories, continuation);
  }

  @Override
  protected Object insertCoupons(final List<BrowseCouponEntity> couponIds, Continuation<? super Unit> continuation) {
    return insertAll(__insertionAdapterOfBrowseCouponEntity, couponIds, continuation);
  }

  @Override
  protected Object insertErrors(final List<BrowseCategoryErrorEntity> errors, Continuation<? super Unit> continuation) {
    return insertAll(__insertionAdapterOfBrowseCategoryErrorEntity, errors, continuation);
  }

  private <T> Object insertAll(final EntityInsertionAdapter<T> adapter, final List<T> entities,
      Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        // The adapter inserts the whole list inside one transaction, so a row that fails leaves
        // none of that list written.
        __db.beginTransaction();
        try {
          adapter.insert(entities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
