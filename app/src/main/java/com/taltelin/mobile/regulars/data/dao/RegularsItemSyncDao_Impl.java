/*
 * Stores RepurchaseRegularItem records in the repurchase_regulars table of a Room database. Each
 * item's sync action, item id and nested RegularsItem fields are flattened into five columns on
 * write and rebuilt into objects on read. Whole-object inserts, deletes and updates go through
 * entity adapters, and selection flags, sync-state changes and deletions by upc go through cached
 * single-purpose statements; each of these runs in its own transaction on the shared RoomDatabase.
 * Reads either return a result at once or return LiveData whose query reruns whenever
 * repurchase_regulars is invalidated. Two methods wrap inherited multi-step logic from
 * RegularsItemSyncDao in one transaction so its steps commit or roll back together.
 */
package com.taltelin.mobile.regulars.data.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.regulars.data.model.RegularsItem;
import com.taltelin.mobile.regulars.data.model.RepurchaseRegularItem;
import com.taltelin.mobile.regulars.data.model.SyncActionConverter;
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class RegularsItemSyncDao_Impl extends RegularsItemSyncDao {
  // Every adapter, cached statement, transaction and query below goes through this one database,
  // so they all share its transaction state.
  private final RoomDatabase __db;

  // Binds an item to the five-column INSERT OR REPLACE, so inserting an item whose row conflicts
  // with an existing one replaces that row instead of failing.
  private final EntityInsertionAdapter<RepurchaseRegularItem> __insertionAdapterOfRepurchaseRegularItem;

  // Turns ShoppingListItemSyncAction into the integer stored in sync_action and back again; this
  // single instance serves the write adapters and every read mapping, so both directions stay
  // consistent.
  private final SyncActionConverter __syncActionConverter = new SyncActionConverter();

  // Deletes match rows on upc alone, taken from the item's nested RegularsItem; the item's other
  // fields play no part.
  private final EntityDeletionOrUpdateAdapter<RepurchaseRegularItem> __deletionAdapterOfRepurchaseRegularItem;

  // Updates overwrite all five columns of the row whose upc equals the item's own upc.
  private final EntityDeletionOrUpdateAdapter<RepurchaseRegularItem> __updateAdapterOfRepurchaseRegularItem;

  // Each SharedSQLiteStatement compiles its SQL once and hands the statement out through acquire,
  // which must be paired with release after use so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfSetSelectedState;

  private final SharedSQLiteStatement __preparedStmtOfSetSyncState;

  private final SharedSQLiteStatement __preparedStmtOfSetSyncStateForAll;

  private final SharedSQLiteStatement __preparedStmtOfSetSelectedForAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByUpc;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public RegularsItemSyncDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRepurchaseRegularItem = new EntityInsertionAdapter<RepurchaseRegularItem>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `repurchase_regulars` (`sync_action`,`item_id`,`upc`,`quantity_on_collection`,`is_selected`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RepurchaseRegularItem value) {
        // Parameter indices are 1-based and follow the column order written in the INSERT text
        // above.
        stmt.bindLong(1, __syncActionConverter.toInt(value.getSyncAction()));
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }

        // A null RegularsItem writes NULL to upc, quantity_on_collection and is_selected; the read
        // paths turn a row whose three columns are all NULL back into a null RegularsItem, so that
        // case survives a round trip.
        final RegularsItem _tmpRegularsItem = value.getRegularsItem();
        if (_tmpRegularsItem != null) {
          if (_tmpRegularsItem.getUpc() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpRegularsItem.getUpc());
          }

          stmt.bindLong(4, _tmpRegularsItem.getQuantityOnCollection());
          final int _tmp;
          // The boolean is stored as 1 or 0 because SQLite has no boolean type; the readers treat
          // any non-zero value as true.
          _tmp = _tmpRegularsItem.isSelected() ? 1 : 0;
          stmt.bindLong(5, _tmp);
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
      }
    };
    this.__deletionAdapterOfRepurchaseRegularItem = new EntityDeletionOrUpdateAdapter<RepurchaseRegularItem>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `repurchase_regulars` WHERE `upc` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RepurchaseRegularItem value) {
        // With no RegularsItem or no upc, NULL is bound, and since upc = NULL is never true in
        // SQL, such a delete removes no row.
        final RegularsItem _tmpRegularsItem = value.getRegularsItem();
        if (_tmpRegularsItem != null) {
          if (_tmpRegularsItem.getUpc() == null) {
            stmt.bindNull(1);
          } else {
            stmt.bindString(1, _tmpRegularsItem.getUpc());
          }
        } else {
          stmt.bindNull(1);
        }
      }
    };
    this.__updateAdapterOfRepurchaseRegularItem = new EntityDeletionOrUpdateAdapter<RepurchaseRegularItem>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes SQLite cancel this one statement and undo its changes on a constraint
        // violation, so the surrounding transaction then fails.
        return "UPDATE OR ABORT `repurchase_regulars` SET `sync_action` = ?,`item_id` = ?,`upc` = ?,`quantity_on_collection` = ?,`is_selected` = ? WHERE `upc` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RepurchaseRegularItem value) {
        // Indices 1 to 5 carry the new column values in the same order as the insert adapter;
        // index 6 is the WHERE key.
        stmt.bindLong(1, __syncActionConverter.toInt(value.getSyncAction()));
        if (value.getItemId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getItemId());
        }

        final RegularsItem _tmpRegularsItem = value.getRegularsItem();
        if (_tmpRegularsItem != null) {
          if (_tmpRegularsItem.getUpc() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpRegularsItem.getUpc());
          }

          stmt.bindLong(4, _tmpRegularsItem.getQuantityOnCollection());
          final int _tmp;
          _tmp = _tmpRegularsItem.isSelected() ? 1 : 0;
          stmt.bindLong(5, _tmp);
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
        }
        // The WHERE parameter takes the same upc that was bound as the new value, so an update can
        // rewrite every other column but never moves a row to a new upc. If no row has that upc,
        // nothing changes and no error is raised.
        final RegularsItem _tmpRegularsItem_1 = value.getRegularsItem();
        if (_tmpRegularsItem_1 != null) {
          if (_tmpRegularsItem_1.getUpc() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpRegularsItem_1.getUpc());
          }
        } else {
          stmt.bindNull(6);
        }
      }
    };
    this.__preparedStmtOfSetSelectedState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = " UPDATE repurchase_regulars SET is_selected = ? WHERE upc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSyncState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A compare-and-set: the row changes only if its sync_action still equals the expected old
        // value.
        final String _query = " UPDATE repurchase_regulars SET sync_action = ? WHERE upc = ? and  sync_action = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSyncStateForAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The same compare-and-set applied to every row at once, with no upc filter.
        final String _query = " UPDATE repurchase_regulars SET sync_action = ? WHERE sync_action = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetSelectedForAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row in the table receives the flag.
        final String _query = "UPDATE repurchase_regulars SET is_selected = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByUpc = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM repurchase_regulars WHERE upc = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row, whatever its sync_action.
        final String _query = "DELETE FROM repurchase_regulars";
        return _query;
      }
    };
  }

  @Override
  public void insert(final RepurchaseRegularItem... entities) {
    // Throws if called while a suspending transaction is in progress on this database.
    __db.assertNotSuspendingTransaction();
    // All varargs entities are written in one transaction; if any insert throws, the finally block
    // ends the transaction without it being marked successful and every insert from this call is
    // rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRepurchaseRegularItem.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final RepurchaseRegularItem repurchaseRegular) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity to the delete statement and runs it; an entity matching no row is
      // silently ignored.
      __deletionAdapterOfRepurchaseRegularItem.handle(repurchaseRegular);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final RepurchaseRegularItem entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity to the update statement and runs it; an entity whose upc matches
      // no row changes nothing.
      __updateAdapterOfRepurchaseRegularItem.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateQuantity(String upc, int quantity, ResultListener onUpdated) {
    // The inherited body runs inside this transaction, so the DAO calls it makes nest within it
    // and commit together. If any of them throws, ending without setTransactionSuccessful rolls
    // all of them back.
    __db.beginTransaction();
    try {
      // The qualified super call runs RegularsItemSyncDao's own body; an unqualified call to
      // updateQuantity here would recurse into this override.
      RegularsItemSyncDao_Impl.super.updateQuantity(upc, quantity, onUpdated);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRepurchaseRegularWithSelection(String upc, int currentCount,
      ResultListener resultListener, boolean setSelected) {
    // Same wrapping as updateQuantity: every step of the inherited method commits together or is
    // rolled back together.
    __db.beginTransaction();
    try {
      RegularsItemSyncDao_Impl.super.insertRepurchaseRegularWithSelection(upc, currentCount, resultListener, setSelected);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSelectedState(String upc, boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before binding and released in the finally block after the
    // transaction ends, so it returns to the cache even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelectedState.acquire();
    int _argIndex = 1;
    final int _tmp;
    // true binds 1 and false binds 0, matching how the adapters store is_selected.
    _tmp = isSelected ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null upc binds NULL, which matches no row, so the call then updates nothing.
    if (upc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSelectedState.release(_stmt);
    }
  }

  @Override
  public void setSyncState(String upc, int oldState, int currentState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSyncState.acquire();
    int _argIndex = 1;
    // Parameters bind in SQL order, not argument order: currentState fills the SET value at index
    // 1 and oldState the WHERE test at index 3. For example, setSyncState("x", 1, 2) moves row x
    // from 1 to 2, but leaves it untouched if its sync_action is 0.
    _stmt.bindLong(_argIndex, currentState);
    _argIndex = 2;
    if (upc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upc);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, oldState);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSyncState.release(_stmt);
    }
  }

  @Override
  public void setSyncStateForAll(int oldState, int currentState) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSyncStateForAll.acquire();
    int _argIndex = 1;
    // currentState goes to the SET value and oldState to the WHERE test; only rows already at
    // oldState change, and passing equal values leaves the table as it was.
    _stmt.bindLong(_argIndex, currentState);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, oldState);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSyncStateForAll.release(_stmt);
    }
  }

  @Override
  public void setSelectedForAll(boolean isSelected) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetSelectedForAll.acquire();
    int _argIndex = 1;
    final int _tmp;
    _tmp = isSelected ? 1 : 0;
    // A single bound value is applied to all rows in one statement.
    _stmt.bindLong(_argIndex, _tmp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetSelectedForAll.release(_stmt);
    }
  }

  @Override
  public void deleteByUpc(String upc) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUpc.acquire();
    int _argIndex = 1;
    // A null upc binds NULL and therefore deletes nothing.
    if (upc == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, upc);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUpc.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of affected rows, which this method discards.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public LiveData<List<RepurchaseRegularItem>> getRepurchaseRegulars() {
    // Rows whose sync_action is 3 are left out; the number is compared exactly as stored.
    final String _sql = "SELECT * FROM repurchase_regulars WHERE sync_action <> 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns on a background executor each time repurchase_regulars is invalidated
    // while the LiveData is active; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"repurchase_regulars"}, false, new Callable<List<RepurchaseRegularItem>>() {
      @Override
      public List<RepurchaseRegularItem> call() throws Exception {
        // Each run opens a fresh cursor and closes it in finally, while the bound statement is
        // kept and reused across runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once per run; a missing column throws instead of
          // reading from a wrong index.
          final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          // Presized to the row count; an empty result yields an empty list, never null.
          final List<RepurchaseRegularItem> _result = new ArrayList<RepurchaseRegularItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RepurchaseRegularItem _item;
            final ShoppingListItemSyncAction _tmpSyncAction;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
            _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final RegularsItem _tmpRegularsItem;
            // A nested RegularsItem is built unless all three of its columns are NULL; if only
            // some are NULL, it is still built from whatever the cursor returns for them.
            if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
              final String _tmpUpc;
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
              final int _tmpQuantityOnCollection;
              _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
              final boolean _tmpIsSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
              // Any non-zero is_selected reads as true.
              _tmpIsSelected = _tmp_1 != 0;
              _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
            } else {
              _tmpRegularsItem = null;
            }
            // The constructor takes the nested item first, then the sync action, then the item id,
            // which differs from the column order.
            _item = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is shared by every rerun, so it is released only when the callable itself is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public RepurchaseRegularItem getRepurchaseRegularByUpcSync(String upc) {
    final String _sql = "SELECT * FROM repurchase_regulars WHERE upc = ?";
    // One bind argument, the upc; unlike the LiveData variant this query runs immediately on the
    // calling thread.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (upc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upc);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final RepurchaseRegularItem _result;
      // Only the first matching row is read; with no match the method returns null.
      if(_cursor.moveToFirst()) {
        final ShoppingListItemSyncAction _tmpSyncAction;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
        _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final RegularsItem _tmpRegularsItem;
        if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
          final String _tmpUpc;
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
          final int _tmpQuantityOnCollection;
          _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
          final boolean _tmpIsSelected;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
          _tmpIsSelected = _tmp_1 != 0;
          _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
        } else {
          _tmpRegularsItem = null;
        }
        _result = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // This one-shot statement is released right after use, unlike the statements held by the
      // LiveData queries.
      _statement.release();
    }
  }

  @Override
  public LiveData<RepurchaseRegularItem> getRepurchaseRegularByUpc(String upc) {
    final String _sql = "SELECT * FROM repurchase_regulars WHERE upc = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (upc == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, upc);
    }
    // The LiveData emits null whenever no row has that upc, including after a matching row has
    // been deleted.
    return __db.getInvalidationTracker().createLiveData(new String[]{"repurchase_regulars"}, false, new Callable<RepurchaseRegularItem>() {
      @Override
      public RepurchaseRegularItem call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          final RepurchaseRegularItem _result;
          // Only the first matching row is mapped on each run; further rows are ignored.
          if(_cursor.moveToFirst()) {
            final ShoppingListItemSyncAction _tmpSyncAction;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
            _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final RegularsItem _tmpRegularsItem;
            if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
              final String _tmpUpc;
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
              final int _tmpQuantityOnCollection;
              _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
              final boolean _tmpIsSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
              _tmpIsSelected = _tmp_1 != 0;
              _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
            } else {
              _tmpRegularsItem = null;
            }
            _result = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<RepurchaseRegularItem>> getRepurchaseRegularsLiveDataByUpcs(
      List<String> upcs) {
    // Builds the IN list at call time with one placeholder per element; for example, ["a","b","c"]
    // gives WHERE upc IN (?,?,?) with "a" bound at index 1 through "c" at index 3.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM repurchase_regulars WHERE upc IN (");
    // upcs must be non-null. Its elements are bound now, so changing the list afterwards does not
    // change what the LiveData queries.
    final int _inputSize = upcs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : upcs) {
      // A null element binds NULL, which matches no row, though it still takes a placeholder.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"repurchase_regulars"}, false, new Callable<List<RepurchaseRegularItem>>() {
      @Override
      public List<RepurchaseRegularItem> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
          final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
          final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
          final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
          final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
          // Presized to the row count; an input list with no matching upcs yields an empty list.
          final List<RepurchaseRegularItem> _result = new ArrayList<RepurchaseRegularItem>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final RepurchaseRegularItem _item_1;
            final ShoppingListItemSyncAction _tmpSyncAction;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
            _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
            final String _tmpItemId;
            _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
            final RegularsItem _tmpRegularsItem;
            if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
              final String _tmpUpc;
              _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
              final int _tmpQuantityOnCollection;
              _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
              final boolean _tmpIsSelected;
              final int _tmp_1;
              _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
              _tmpIsSelected = _tmp_1 != 0;
              _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
            } else {
              _tmpRegularsItem = null;
            }
            // Rows come back in whatever order SQLite returns them, not in the order of upcs, and
            // duplicate input upcs do not duplicate rows.
            _item_1 = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<RepurchaseRegularItem> getRepurchaseRegularsByUpcs(List<String> upcs) {
    // Same IN-list construction as the LiveData variant, but the query runs once and its statement
    // is released afterwards.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM repurchase_regulars WHERE upc IN (");
    final int _inputSize = upcs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (String _item : upcs) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      // One entry per matching row; an upc with no row simply has no entry.
      final List<RepurchaseRegularItem> _result = new ArrayList<RepurchaseRegularItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RepurchaseRegularItem _item_1;
        final ShoppingListItemSyncAction _tmpSyncAction;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
        _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final RegularsItem _tmpRegularsItem;
        if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
          final String _tmpUpc;
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
          final int _tmpQuantityOnCollection;
          _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
          final boolean _tmpIsSelected;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
          _tmpIsSelected = _tmp_1 != 0;
          _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
        } else {
          _tmpRegularsItem = null;
        }
        _item_1 = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<RepurchaseRegularItem> getRegularsToSync(int excludeState) {
    // Returns every row whose sync_action differs from excludeState, in no guaranteed order.
    final String _sql = "SELECT * FROM repurchase_regulars WHERE sync_action <> ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The excluded state is bound as a plain integer, so the caller supplies the stored form
    // rather than a ShoppingListItemSyncAction.
    _statement.bindLong(_argIndex, excludeState);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSyncAction = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_action");
      final int _cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "item_id");
      final int _cursorIndexOfUpc = CursorUtil.getColumnIndexOrThrow(_cursor, "upc");
      final int _cursorIndexOfQuantityOnCollection = CursorUtil.getColumnIndexOrThrow(_cursor, "quantity_on_collection");
      final int _cursorIndexOfIsSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "is_selected");
      final List<RepurchaseRegularItem> _result = new ArrayList<RepurchaseRegularItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final RepurchaseRegularItem _item;
        final ShoppingListItemSyncAction _tmpSyncAction;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfSyncAction);
        _tmpSyncAction = __syncActionConverter.toSyncAction(_tmp);
        final String _tmpItemId;
        _tmpItemId = _cursor.getString(_cursorIndexOfItemId);
        final RegularsItem _tmpRegularsItem;
        if (!(_cursor.isNull(_cursorIndexOfUpc) && _cursor.isNull(_cursorIndexOfQuantityOnCollection) && _cursor.isNull(_cursorIndexOfIsSelected))) {
          final String _tmpUpc;
          _tmpUpc = _cursor.getString(_cursorIndexOfUpc);
          final int _tmpQuantityOnCollection;
          _tmpQuantityOnCollection = _cursor.getInt(_cursorIndexOfQuantityOnCollection);
          final boolean _tmpIsSelected;
          final int _tmp_1;
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsSelected);
          _tmpIsSelected = _tmp_1 != 0;
          _tmpRegularsItem = new RegularsItem(_tmpUpc,_tmpQuantityOnCollection,_tmpIsSelected);
        } else {
          _tmpRegularsItem = null;
        }
        _item = new RepurchaseRegularItem(_tmpRegularsItem,_tmpSyncAction,_tmpItemId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getNonDeletedRowCount() {
    // COUNT(upc) skips rows whose upc is NULL, so such rows are not counted even when their
    // sync_action is not 3.
    final String _sql = "SELECT COUNT(upc) FROM repurchase_regulars WHERE sync_action <> 3";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // An aggregate query always yields one row; the 0 fallback covers a cursor with no rows.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
