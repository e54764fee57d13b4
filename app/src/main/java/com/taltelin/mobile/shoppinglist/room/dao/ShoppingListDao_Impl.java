/*
 * Stores, changes and reads rows of shopping_list_table through the RoomDatabase passed to the
 * constructor. The constructor builds its statement objects once: an insert-or-replace adapter,
 * delete and update adapters keyed by id, and four shared SQL statements that the write methods
 * borrow and hand back on each call. Every write runs inside a database transaction. Blocking
 * methods run it on the calling thread, while methods that take a Continuation go through Room's
 * coroutine helpers; six methods only wrap a superclass body in a transaction. Reads bind their
 * arguments into a pooled query, map each cursor row column by column into a ShoppingListEntity,
 * and release the cursor and the query in finally blocks.
 */
package com.taltelin.mobile.shoppinglist.room.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.shoppinglist.domain.ShoppingList;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListTime;
import com.taltelin.mobile.shoppinglist.room.entity.ShoppingListEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Supplies the SQL behind ShoppingListDao's query methods. Methods that already have a body in the
 * superclass are overridden only to run that body inside a transaction.
 */
public final class ShoppingListDao_Impl extends ShoppingListDao {
  /**
   * Database that every statement and transaction in this class runs against; all adapters and
   * shared statements below are built on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all sixteen entity columns into one INSERT OR REPLACE statement; both the blocking and
   * the suspending insert paths use it.
   */
  private final EntityInsertionAdapter<ShoppingListEntity> __insertionAdapterOfShoppingListEntity;

  /**
   * Deletes by id alone; the entity's other fields play no part in which row goes.
   */
  private final EntityDeletionOrUpdateAdapter<ShoppingListEntity> __deletionAdapterOfShoppingListEntity;

  /**
   * Rewrites all sixteen columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<ShoppingListEntity> __updateAdapterOfShoppingListEntity;

  /**
   * Sets shopping_list_active_list on every row at once; the blocking and suspending flag methods
   * share it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateActiveListFlags;

  /**
   * Renames the rows that match a shopping_list_id; updateName and updateShoppingListName share
   * it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  /**
   * Deletes rows whose name matches the same LIKE pattern that getRegulars reads with.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRegulars;

  /**
   * Empties the whole table.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds each adapter and shared statement once. A SharedSQLiteStatement reuses one compiled
   * statement while it is free and builds a fresh one when another call holds it, so every method
   * below must pair acquire with release.
   */
  public ShoppingListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfShoppingListEntity = new EntityInsertionAdapter<ShoppingListEntity>(__db) {
      // Bind positions 1 to 16 follow the column list in createQuery one for one; adding, removing
      // or moving a column means changing both in step.
      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEntity value) {
        // The id goes in as a plain long; the nullif in the SQL then turns an id of 0 into NULL.
        stmt.bindLong(1, value.getId());
        // A null string field stores SQL NULL instead of a string; each nullable column below
        // follows the same pattern.
        if (value.getShoppingListId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShoppingListId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        // lastSync is stored as a long with no conversion, and the readers get it back with
        // getLong.
        stmt.bindLong(4, value.getLastSync());
        // Booleans are stored as integers, true as 1 and false as 0; the readers turn any nonzero
        // value back into true.
        final int _tmp = value.getDefaultList() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        // The item count is stored exactly as the entity holds it; nothing here checks it against
        // the item rows.
        stmt.bindLong(6, value.getItemCount());
        if (value.getBannerName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBannerName());
        }
        if (value.getVersionKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersionKey());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedBy());
        }
        // row_id is its own column, bound from the entity's rowId, and is separate from the id key
        // used by delete and update.
        stmt.bindLong(10, value.getRowId());
        final int _tmp_1 = value.getSyncInProgress() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2 = value.getActiveList() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        // The created time is flattened into two columns: its timezone goes to position 13 and its
        // value to position 14.
        final ShoppingListTime _tmpCreated = value.getCreated();
        if (_tmpCreated != null) {
          // Each part of the time is checked for null on its own, so a time with only a timezone
          // stores NULL in the value column.
          if (_tmpCreated.getTimezone() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCreated.getTimezone());
          }
          if (_tmpCreated.getValue() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCreated.getValue());
          }
        } else {
          // A null created time stores NULL in both columns. The readers turn two NULLs back into
          // a null ShoppingListTime, so a null time survives a write and a read.
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // The modified time uses positions 15 and 16 with the same null rules as the created time.
        final ShoppingListTime _tmpModified = value.getModified();
        if (_tmpModified != null) {
          if (_tmpModified.getTimezone() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpModified.getTimezone());
          }
          if (_tmpModified.getValue() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpModified.getValue());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as an existing id, is removed
        // and replaced instead of raising an error. nullif(?, 0) makes an id of 0 insert NULL,
        // leaving the key to the table's own rules; ids 0 and 7, for example, bind as NULL and 7.
        return "INSERT OR REPLACE INTO `shopping_list_table` (`id`,`shopping_list_id`,`shopping_list_name`,`shopping_list_last_sync`,`shopping_list_default_list`,`shopping_list_item_count`,`shopping_list_banner_name`,`shopping_list_version_key`,`shopping_list_modified_by`,`row_id`,`shopping_list_sync_in_progress`,`shopping_list_active_list`,`shopping_list_created_value_time_zone`,`shopping_list_created_value_value`,`shopping_list_modified_value_time_zone`,`shopping_list_modified_value_value`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    this.__deletionAdapterOfShoppingListEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEntity value) {
        // Only the id is bound, so an entity with stale fields still deletes the stored row, and
        // an id that has no row deletes nothing.
        stmt.bindLong(1, value.getId());
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `shopping_list_table` WHERE `id` = ?";
      }
    };
    this.__updateAdapterOfShoppingListEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEntity>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, ShoppingListEntity value) {
        // Positions 1 to 16 mirror the insert binding exactly; position 17 repeats the id for the
        // WHERE clause.
        stmt.bindLong(1, value.getId());
        if (value.getShoppingListId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getShoppingListId());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        stmt.bindLong(4, value.getLastSync());
        final int _tmp = value.getDefaultList() ? 1 : 0;
        stmt.bindLong(5, _tmp);
        stmt.bindLong(6, value.getItemCount());
        if (value.getBannerName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBannerName());
        }
        if (value.getVersionKey() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersionKey());
        }
        if (value.getModifiedBy() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getModifiedBy());
        }
        stmt.bindLong(10, value.getRowId());
        final int _tmp_1 = value.getSyncInProgress() ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2 = value.getActiveList() ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        final ShoppingListTime _tmpCreated = value.getCreated();
        if (_tmpCreated != null) {
          if (_tmpCreated.getTimezone() == null) {
            stmt.bindNull(13);
          } else {
            stmt.bindString(13, _tmpCreated.getTimezone());
          }
          if (_tmpCreated.getValue() == null) {
            stmt.bindNull(14);
          } else {
            stmt.bindString(14, _tmpCreated.getValue());
          }
        } else {
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        final ShoppingListTime _tmpModified = value.getModified();
        if (_tmpModified != null) {
          if (_tmpModified.getTimezone() == null) {
            stmt.bindNull(15);
          } else {
            stmt.bindString(15, _tmpModified.getTimezone());
          }
          if (_tmpModified.getValue() == null) {
            stmt.bindNull(16);
          } else {
            stmt.bindString(16, _tmpModified.getValue());
          }
        } else {
          stmt.bindNull(15);
          stmt.bindNull(16);
        }
        // The same id is bound again for WHERE id = ?, so SET id = ? writes back the key unchanged
        // and the update targets that single row.
        stmt.bindLong(17, value.getId());
      }

      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict stop this statement with an error. An entity whose
        // id has no row matches nothing and changes nothing, with no error.
        return "UPDATE OR ABORT `shopping_list_table` SET `id` = ?,`shopping_list_id` = ?,`shopping_list_name` = ?,`shopping_list_last_sync` = ?,`shopping_list_default_list` = ?,`shopping_list_item_count` = ?,`shopping_list_banner_name` = ?,`shopping_list_version_key` = ?,`shopping_list_modified_by` = ?,`row_id` = ?,`shopping_list_sync_in_progress` = ?,`shopping_list_active_list` = ?,`shopping_list_created_value_time_zone` = ?,`shopping_list_created_value_value` = ?,`shopping_list_modified_value_time_zone` = ?,`shopping_list_modified_value_value` = ? WHERE `id` = ?";
      }
    };
    this.__preparedStmtOfUpdateActiveListFlags = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so binding 0 clears the flag on all rows and binding 1 sets it
        // on all rows.
        final String _query = "UPDATE shopping_list_table SET shopping_list_active_list = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The name is the first placeholder and shopping_list_id the second; both binding methods
        // must keep this order.
        final String _query = "UPDATE shopping_list_table SET shopping_list_name = ? WHERE shopping_list_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRegulars = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In LIKE, each underscore matches any single character, and SQLite matches ASCII letters
        // without regard to case by default. Names such as 'My Regulars List' or
        // 'my-regulars-list' therefore match too and are deleted.
        final String _query = "DELETE from shopping_list_table WHERE shopping_list_name like 'My_Regulars_List'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Deletes every row, since there is no filter.
        final String _query = "DELETE from shopping_list_table";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one row synchronously on the calling thread.
   */
  @Override
  public void insertShoppingList(final ShoppingListEntity shoppingList) {
    // This blocking path fails fast when it is called from inside a suspending transaction, the
    // kind that the coroutine variants below open through withTransaction.
    __db.assertNotSuspendingTransaction();
    // The transaction commits only if setTransactionSuccessful runs. An exception from insert
    // skips that call, so endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfShoppingListEntity.insert(shoppingList);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally, so the transaction is always closed, whether it commits or
      // rolls back.
      __db.endTransaction();
    }
  }

  /**
   * Suspending twin of insertShoppingList. CoroutinesRoom.execute runs the callable with
   * inTransaction true and resumes the continuation with Unit. The returned Object follows
   * Kotlin's suspend convention: either the result or a marker that the call suspended.
   */
  @Override
  public Object insert(final ShoppingListEntity shoppingList,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The callable still begins and ends its own transaction around the insert, with the same
        // commit-or-rollback rule as the blocking path.
        __db.beginTransaction();
        try {
          __insertionAdapterOfShoppingListEntity.insert(shoppingList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Deletes the row whose id equals shoppingList's id. handle returns the number of rows removed,
   * which this method drops.
   */
  @Override
  public void deleteShoppingList(final ShoppingListEntity shoppingList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfShoppingListEntity.handle(shoppingList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Overwrites the stored row that has the same id. If no row has that id, nothing is written and
   * no error is raised.
   */
  @Override
  public void updateShoppingList(final ShoppingListEntity shoppingList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfShoppingListEntity.handle(shoppingList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending version of updateShoppingList, with the same WHERE id rule, run through
   * CoroutinesRoom.execute.
   */
  @Override
  public Object update(final ShoppingListEntity shoppingList,
      Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfShoppingListEntity.handle(shoppingList);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Runs the superclass body of updateActiveList in one transaction, so whatever it writes commits
   * together, or is rolled back if it throws. Unlike the direct writes, this method makes no
   * assertNotSuspendingTransaction check.
   */
  @Override
  public void updateActiveList() {
    __db.beginTransaction();
    try {
      super.updateActiveList();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object updateActiveShoppingList(Continuation<? super Unit> $completion) {
    // withTransaction runs the superclass suspend body inside a transaction, and the lambda passes
    // Room's continuation through so that body may itself suspend. Calling
    // updateActiveShoppingList on this, instead of on the superclass, would re-enter this override
    // and recurse without end.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ShoppingListDao_Impl.super.updateActiveShoppingList(__cont), $completion);
  }

  @Override
  public Object addActiveShoppingList(final ShoppingList shoppingList,
      Continuation<? super Unit> $completion) {
    // Wraps the superclass addActiveShoppingList the same way; the lambda captures shoppingList
    // and hands it on unchanged.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ShoppingListDao_Impl.super.addActiveShoppingList(shoppingList, __cont), $completion);
  }

  /**
   * Blocking counterpart of addActiveShoppingList: it runs the superclass addActiveList body in a
   * transaction on the calling thread.
   */
  @Override
  public void addActiveList(final ShoppingList list) {
    __db.beginTransaction();
    try {
      super.addActiveList(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the superclass setActiveList in a transaction. shoppingListId is passed through without
   * any check, so whatever happens on null is decided by the superclass.
   */
  @Override
  public void setActiveList(final String shoppingListId) {
    __db.beginTransaction();
    try {
      super.setActiveList(shoppingListId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object setActiveShoppingList(final String shoppingListId,
      Continuation<? super Unit> $completion) {
    // Suspending form of setActiveList, wrapped by withTransaction, which commits only when the
    // superclass body returns without throwing.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> ShoppingListDao_Impl.super.setActiveShoppingList(shoppingListId, __cont), $completion);
  }

  /**
   * Writes the given flag to every row, because the shared statement has no WHERE clause.
   */
  @Override
  public void updateActiveListFlags(final boolean value) {
    __db.assertNotSuspendingTransaction();
    // acquire returns the shared compiled statement, or a new one if another call holds it. The
    // binding below overwrites any value left from an earlier use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveListFlags.acquire();
    int _argIndex = 1;
    final int _tmp = value ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows changed; this method discards that count.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release comes after endTransaction in finally, so the statement is handed back even when
      // execution throws. Without it the shared statement would stay marked as in use, and every
      // later call would build a fresh one.
      __preparedStmtOfUpdateActiveListFlags.release(_stmt);
    }
  }

  @Override
  public Object updateActiveShoppingListFlags(final boolean activeList,
      Continuation<? super Unit> $completion) {
    // Suspending form of updateActiveListFlags. The acquire and release both happen inside the
    // callable, on the thread that CoroutinesRoom.execute runs it on.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateActiveListFlags.acquire();
        int _argIndex = 1;
        final int _tmp = activeList ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateActiveListFlags.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Renames every row whose shopping_list_id equals id: if several rows match, all are renamed,
   * and if none match, nothing changes.
   */
  @Override
  public void updateName(final String id, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
    int _argIndex = 1;
    // name binds to the first placeholder even though it is the method's second parameter.
    if (name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, name);
    }
    _argIndex = 2;
    // A null id binds NULL, and shopping_list_id = NULL is never true in SQL, so the update then
    // touches no rows.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateName.release(_stmt);
    }
  }

  @Override
  public Object updateShoppingListName(final String shoppingListId, final String name,
      Continuation<? super Unit> $completion) {
    // Suspending form of updateName, with the id passed as shoppingListId. It keeps the same
    // placeholder order and the same null rule.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateName.acquire();
        int _argIndex = 1;
        if (name == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, name);
        }
        _argIndex = 2;
        if (shoppingListId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, shoppingListId);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfUpdateName.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes every row that matches the LIKE pattern, not only the single row that getRegulars
   * would return.
   */
  @Override
  public void deleteRegulars() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRegulars.acquire();
    __db.beginTransaction();
    try {
      // The statement binds no arguments, so it runs as compiled.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRegulars.release(_stmt);
    }
  }

  /**
   * Clears every row of this table in one transaction on the calling thread.
   */
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns every row as a new entity. An empty table yields an empty list, never null.
   */
  @Override
  public List<ShoppingListEntity> getAllShoppingList() {
    final String _sql = "SELECT * FROM shopping_list_table";
    // RoomSQLiteQuery.acquire takes a pooled query sized for zero arguments; the release in
    // finally hands it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // DBUtil.query runs the query with no cursor copy and no cancellation signal, which is what
    // the false and null arguments mean.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the reads do not rely on
      // the column order of SELECT *. A column missing from the table makes this lookup throw.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      // The list is pre-sized to the cursor's row count, so adding the rows does not need to grow
      // it.
      final List<ShoppingListEntity> _result = new ArrayList<ShoppingListEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ShoppingListEntity _item;
        final int _tmpId;
        // id is read with getInt, which matches the int the entity constructor takes here.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        // A stored 1 or 0 becomes true or false; any nonzero integer reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        final ShoppingListTime _tmpCreated;
        // created stays null only when both time columns are NULL. If just one is NULL, a
        // ShoppingListTime is still built with null in that part: a NULL timezone and value "x"
        // give ShoppingListTime(null, "x").
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        // The constructor order differs from the column order: created and modified come right
        // after bannerName and before versionKey. Arguments must be matched by meaning, not by
        // their place in the table.
        _item = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, whether mapping succeeded or
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses LIMIT 1 with no ORDER BY, so SQL does not fix which row comes back; an empty table
   * returns null.
   */
  @Override
  public ShoppingListEntity getFirstShoppingList() {
    final String _sql = "SELECT * FROM shopping_list_table LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread, just after the check that no suspending transaction is
    // open.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      // moveToFirst returns false on an empty result, which leads to the null return further down.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        // The embedded times follow the same both-NULL rule as in getAllShoppingList.
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same LIKE pattern as deleteRegulars, so the single-character wildcard and case rules
   * apply. With several matching rows, LIMIT 1 picks one in no defined order.
   */
  @Override
  public ShoppingListEntity getRegulars() {
    final String _sql = "SELECT * FROM shopping_list_table WHERE shopping_list_name like 'My_Regulars_List' LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      // When no name matches, the method returns null instead of throwing.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        // The mapped entity carries every stored field, so passing it to updateShoppingList writes
        // the same values back.
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the first row with the given shopping_list_id. A null id binds NULL, which = never
   * matches, so the result is then null.
   */
  @Override
  public ShoppingListEntity getShoppingList(final String shoppingListId) {
    final String _sql = "SELECT * FROM shopping_list_table WHERE shopping_list_id = ? LIMIT 1";
    // Pooled query sized for one argument, with the id bound at position 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (shoppingListId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shoppingListId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      // The row-to-entity mapping below is repeated in every reader, so a column change must be
      // made in each copy.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a row by row_id instead of id. rowId is bound as a primitive long, so this lookup has
   * no null case.
   */
  @Override
  public ShoppingListEntity getShoppingList(final long rowId) {
    final String _sql = "SELECT * FROM shopping_list_table WHERE row_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same row_id query as getShoppingList(long) and returns the same result for the same
   * argument. It matches the row_id column, not the id column.
   */
  @Override
  public ShoppingListEntity getShoppingListByID(final long rowId) {
    final String _sql = "SELECT * FROM shopping_list_table WHERE row_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, rowId);
    __db.assertNotSuspendingTransaction();
    // The same null-on-no-row and finally cleanup rules apply here as in the other single-row
    // readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_1 != 0;
        final boolean _tmpActiveList;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_2 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * isDefault becomes 1 or 0, so passing false returns some row that is not a default list, not
   * null. With no ORDER BY, the choice among several such rows is left open.
   */
  @Override
  public ShoppingListEntity getDefaultList(final boolean isDefault) {
    final String _sql = "SELECT * FROM shopping_list_table WHERE shopping_list_default_list = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isDefault ? 1 : 0;
    // The flag is bound as an integer because the column stores booleans as 1 and 0.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      // If no row has the requested flag value, moveToFirst is false and the method returns null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp_1 != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_2 != 0;
        final boolean _tmpActiveList;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_3 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Works like getDefaultList on the active flag: if several rows carry the flag, which one
   * returns is unspecified, and if none do, the result is null.
   */
  @Override
  public ShoppingListEntity getActiveList(final boolean isActive) {
    final String _sql = "SELECT * FROM shopping_list_table WHERE shopping_list_active_list = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp = isActive ? 1 : 0;
    // Binding true gives 1; because updateActiveListFlags writes the same 1 or 0 encoding, rows it
    // marks are found here.
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_name");
      final int _cursorIndexOfLastSync = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_last_sync");
      final int _cursorIndexOfDefaultList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_default_list");
      final int _cursorIndexOfItemCount = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_item_count");
      final int _cursorIndexOfBannerName = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_banner_name");
      final int _cursorIndexOfVersionKey = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_version_key");
      final int _cursorIndexOfModifiedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_by");
      final int _cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(_cursor, "row_id");
      final int _cursorIndexOfSyncInProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_sync_in_progress");
      final int _cursorIndexOfActiveList = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_active_list");
      final int _cursorIndexOfCreatedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_time_zone");
      final int _cursorIndexOfCreatedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_created_value_value");
      final int _cursorIndexOfModifiedTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_time_zone");
      final int _cursorIndexOfModifiedValue = CursorUtil.getColumnIndexOrThrow(_cursor, "shopping_list_modified_value_value");
      final ShoppingListEntity _result;
      // A false moveToFirst means no row had the requested flag value.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpShoppingListId;
        _tmpShoppingListId = _cursor.getString(_cursorIndexOfShoppingListId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final long _tmpLastSync;
        _tmpLastSync = _cursor.getLong(_cursorIndexOfLastSync);
        final boolean _tmpDefaultList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDefaultList);
        _tmpDefaultList = _tmp_1 != 0;
        final int _tmpItemCount;
        _tmpItemCount = _cursor.getInt(_cursorIndexOfItemCount);
        final String _tmpBannerName;
        _tmpBannerName = _cursor.getString(_cursorIndexOfBannerName);
        final String _tmpVersionKey;
        _tmpVersionKey = _cursor.getString(_cursorIndexOfVersionKey);
        final String _tmpModifiedBy;
        _tmpModifiedBy = _cursor.getString(_cursorIndexOfModifiedBy);
        final long _tmpRowId;
        _tmpRowId = _cursor.getLong(_cursorIndexOfRowId);
        final boolean _tmpSyncInProgress;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfSyncInProgress);
        _tmpSyncInProgress = _tmp_2 != 0;
        final boolean _tmpActiveList;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfActiveList);
        _tmpActiveList = _tmp_3 != 0;
        final ShoppingListTime _tmpCreated;
        if (_cursor.isNull(_cursorIndexOfCreatedTimezone) && _cursor.isNull(_cursorIndexOfCreatedValue)) {
          _tmpCreated = null;
        } else {
          final String _tmpTimezone;
          _tmpTimezone = _cursor.getString(_cursorIndexOfCreatedTimezone);
          final String _tmpValue;
          _tmpValue = _cursor.getString(_cursorIndexOfCreatedValue);
          _tmpCreated = new ShoppingListTime(_tmpTimezone,_tmpValue);
        }
        final ShoppingListTime _tmpModified;
        if (_cursor.isNull(_cursorIndexOfModifiedTimezone) && _cursor.isNull(_cursorIndexOfModifiedValue)) {
          _tmpModified = null;
        } else {
          final String _tmpTimezone_1;
          _tmpTimezone_1 = _cursor.getString(_cursorIndexOfModifiedTimezone);
          final String _tmpValue_1;
          _tmpValue_1 = _cursor.getString(_cursorIndexOfModifiedValue);
          _tmpModified = new ShoppingListTime(_tmpTimezone_1,_tmpValue_1);
        }
        // The entity keeps syncInProgress, rowId and every other stored field as read, so an
        // update made from it changes only what the caller altered.
        _result = new ShoppingListEntity(_tmpId,_tmpShoppingListId,_tmpName,_tmpLastSync,_tmpDefaultList,_tmpItemCount,_tmpBannerName,_tmpCreated,_tmpModified,_tmpVersionKey,_tmpModifiedBy,_tmpRowId,_tmpSyncInProgress,_tmpActiveList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query here happens even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
