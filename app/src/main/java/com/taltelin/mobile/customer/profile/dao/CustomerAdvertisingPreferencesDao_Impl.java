/*
 * Maps AdvertisingPreferencesEntity rows to and from the advertising_preferences table through a
 * RoomDatabase, keeping one compiled adapter or shared statement per write operation, built in the
 * constructor and reused on every call. Each write method runs its work inside a begin,
 * setTransactionSuccessful, end sequence, so a failure partway through a list rolls back the whole
 * list. Reads come in two forms: blocking methods that query on the calling thread and return a
 * list, and LiveData methods whose query re-runs whenever the invalidation tracker reports a
 * change to the tables they name. Every read copies each cursor row into a new entity, keeping
 * NULL text columns as null.
 */
package com.taltelin.mobile.customer.profile.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.customer.profile.model.AdvertisingPreferencesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CustomerAdvertisingPreferencesDao_Impl extends CustomerAdvertisingPreferencesDao {
  /**
   * Database whose transactions, query methods and invalidation tracker every method of this class
   * goes through.
   */
  private final RoomDatabase __db;

  /**
   * Writes entities with INSERT OR REPLACE; like the adapters and statements below, it is held for
   * the life of this object and shared by every call.
   */
  private final EntityInsertionAdapter<AdvertisingPreferencesEntity> __insertionAdapterOfAdvertisingPreferencesEntity;

  private final EntityDeletionOrUpdateAdapter<AdvertisingPreferencesEntity> __deletionAdapterOfAdvertisingPreferencesEntity;

  private final EntityDeletionOrUpdateAdapter<AdvertisingPreferencesEntity> __updateAdapterOfAdvertisingPreferencesEntity;

  /**
   * Bulk-delete statements, each taken with acquire and handed back with release around a single
   * execution.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForActiveProfile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all adapters and statements up front; each compiles its SQL only when first acquired,
   * so constructing this object does not touch the database.
   */
  public CustomerAdvertisingPreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAdvertisingPreferencesEntity = new EntityInsertionAdapter<AdvertisingPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that collides with an existing one on a unique or primary key
        // replace it instead of failing. nullif(?, 0) turns an id of 0 into NULL, so an entity
        // with id 0 is written with no id of its own; for example ids 0 and 7 bind as NULL and 7.
        return "INSERT OR REPLACE INTO `advertising_preferences` (`id`,`customer_profile_id`,`sort_order`,`value`,`web_prompt`,`web_prompt_short`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          AdvertisingPreferencesEntity value) {
        // Bind positions follow the column list in the query: 1 id, 2 profile id, 3 to 6 the four
        // text fields; null text is bound with bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getSortOrder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSortOrder());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getWebPrompt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWebPrompt());
        }
        if (value.getShortWebPrompt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortWebPrompt());
        }
      }
    };
    this.__deletionAdapterOfAdvertisingPreferencesEntity = new EntityDeletionOrUpdateAdapter<AdvertisingPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `advertising_preferences` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          AdvertisingPreferencesEntity value) {
        // Only the id is bound, so rows are matched by id alone and the other fields of the passed
        // entity play no part.
        stmt.bindLong(1, value.getDatabaseId());
      }
    };
    this.__updateAdapterOfAdvertisingPreferencesEntity = new EntityDeletionOrUpdateAdapter<AdvertisingPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, which skips setTransactionSuccessful in
        // update and so undoes every row already changed earlier in the same list.
        return "UPDATE OR ABORT `advertising_preferences` SET `id` = ?,`customer_profile_id` = ?,`sort_order` = ?,`value` = ?,`web_prompt` = ?,`web_prompt_short` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt,
          AdvertisingPreferencesEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getSortOrder() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSortOrder());
        }
        if (value.getValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getValue());
        }
        if (value.getWebPrompt() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getWebPrompt());
        }
        if (value.getShortWebPrompt() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortWebPrompt());
        }
        // The id is bound again for the WHERE clause, so the row to change is found by the
        // entity's current id; an entity whose id matches no row changes nothing and raises no
        // error.
        stmt.bindLong(7, value.getDatabaseId());
      }
    };
    this.__preparedStmtOfDeleteAllForActiveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery is used as a single value: if no profile has is_active = 1 it yields NULL,
        // the comparison is never true and nothing is deleted; if several are active, SQLite
        // compares against only the first row the subquery returns.
        final String _query = "DELETE FROM advertising_preferences WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The one parameter is filled by deleteAllFor before each execution.
        final String _query = "DELETE FROM advertising_preferences WHERE customer_profile_id = ?;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM advertising_preferences;";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends AdvertisingPreferencesEntity> entities) {
    // Room rejects this blocking call when the current thread is running a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds and runs the INSERT once per entity in list order; an empty list runs nothing and
      // commits an empty transaction.
      __insertionAdapterOfAdvertisingPreferencesEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends AdvertisingPreferencesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the DELETE once per entity inside the one transaction; an id that matches no row is
      // passed over without error.
      __deletionAdapterOfAdvertisingPreferencesEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<? extends AdvertisingPreferencesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE once per entity inside the one transaction, so the list is applied all or
      // nothing.
      __updateAdapterOfAdvertisingPreferencesEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForActiveProfile() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction starts and released after endTransaction in
    // the finally block, so it goes back to the shared slot even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForActiveProfile.acquire();
    __db.beginTransaction();
    try {
      // Returns the count of deleted rows, which this method does not pass on.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForActiveProfile.release(_stmt);
    }
  }

  @Override
  public void deleteAllFor(int customerProfile) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFor.acquire();
    int _argIndex = 1;
    // The int profile id widens to long for binding; binding only fills the parameter, so it can
    // happen before the transaction begins.
    _stmt.bindLong(_argIndex, customerProfile);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllFor.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row of the table for all profiles in one statement.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AdvertisingPreferencesEntity>> getAll() {
    final String _sql = "SELECT * FROM advertising_preferences;";
    // The query object is acquired once here and reused by every re-run of the callable below; it
    // is released only in that callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing only advertising_preferences, the invalidation tracker re-runs call() on Room's
    // query executor whenever that table changes while the LiveData is active; false means the
    // query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"advertising_preferences"}, false, new Callable<List<AdvertisingPreferencesEntity>>() {
      @Override
      public List<AdvertisingPreferencesEntity> call() throws Exception {
        // false turns off copying the cursor into memory first, and null means no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per query rather than once per row, and
          // getColumnIndexOrThrow throws if a column is missing from the result.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt");
          final int _cursorIndexOfShortWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt_short");
          // Presized to the row count; a table with no rows yields an empty list, never null.
          final List<AdvertisingPreferencesEntity> _result = new ArrayList<AdvertisingPreferencesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvertisingPreferencesEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpSortOrder;
            // Each text column is checked for NULL first, so stored NULLs come back as null
            // instead of being read through getString.
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpWebPrompt;
            if (_cursor.isNull(_cursorIndexOfWebPrompt)) {
              _tmpWebPrompt = null;
            } else {
              _tmpWebPrompt = _cursor.getString(_cursorIndexOfWebPrompt);
            }
            final String _tmpShortWebPrompt;
            if (_cursor.isNull(_cursorIndexOfShortWebPrompt)) {
              _tmpShortWebPrompt = null;
            } else {
              _tmpShortWebPrompt = _cursor.getString(_cursorIndexOfShortWebPrompt);
            }
            // Constructor arguments are passed in column order: id, profile id, sort order, value,
            // web prompt, short web prompt.
            _item = new AdvertisingPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpSortOrder,_tmpValue,_tmpWebPrompt,_tmpShortWebPrompt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Hands the shared query object back to Room when this callable is garbage-collected,
        // since each re-run needs it until then.
        _statement.release();
      }
    });
  }

  @Override
  public List<AdvertisingPreferencesEntity> getAllFor(int customerProfile) {
    final String _sql = "SELECT * FROM advertising_preferences WHERE customer_profile_id = ?;";
    // One bind slot for the profile id; a profile with no rows gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerProfile);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks until every row has been read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt");
      final int _cursorIndexOfShortWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt_short");
      final List<AdvertisingPreferencesEntity> _result = new ArrayList<AdvertisingPreferencesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertisingPreferencesEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpWebPrompt;
        if (_cursor.isNull(_cursorIndexOfWebPrompt)) {
          _tmpWebPrompt = null;
        } else {
          _tmpWebPrompt = _cursor.getString(_cursorIndexOfWebPrompt);
        }
        final String _tmpShortWebPrompt;
        if (_cursor.isNull(_cursorIndexOfShortWebPrompt)) {
          _tmpShortWebPrompt = null;
        } else {
          _tmpShortWebPrompt = _cursor.getString(_cursorIndexOfShortWebPrompt);
        }
        _item = new AdvertisingPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpSortOrder,_tmpValue,_tmpWebPrompt,_tmpShortWebPrompt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData reads, this query object serves one run and is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AdvertisingPreferencesEntity>> getAllForActiveProfile() {
    // The inner join keeps only preferences whose profile row has is_active = 1, and selecting
    // advertising_preferences.* limits the result to preference columns, so the name id below
    // resolves to the preference's own id, not the profile's.
    final String _sql = "SELECT advertising_preferences.* FROM advertising_preferences INNER JOIN customer_profile ON advertising_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both joined tables are observed, so changing a profile's is_active re-runs the query even
    // when no preference row changed.
    return __db.getInvalidationTracker().createLiveData(new String[]{"advertising_preferences","customer_profile"}, false, new Callable<List<AdvertisingPreferencesEntity>>() {
      @Override
      public List<AdvertisingPreferencesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
          final int _cursorIndexOfWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt");
          final int _cursorIndexOfShortWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt_short");
          final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<AdvertisingPreferencesEntity> _result = new ArrayList<AdvertisingPreferencesEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AdvertisingPreferencesEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpSortOrder;
            if (_cursor.isNull(_cursorIndexOfSortOrder)) {
              _tmpSortOrder = null;
            } else {
              _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
            }
            final String _tmpValue;
            if (_cursor.isNull(_cursorIndexOfValue)) {
              _tmpValue = null;
            } else {
              _tmpValue = _cursor.getString(_cursorIndexOfValue);
            }
            final String _tmpWebPrompt;
            if (_cursor.isNull(_cursorIndexOfWebPrompt)) {
              _tmpWebPrompt = null;
            } else {
              _tmpWebPrompt = _cursor.getString(_cursorIndexOfWebPrompt);
            }
            final String _tmpShortWebPrompt;
            if (_cursor.isNull(_cursorIndexOfShortWebPrompt)) {
              _tmpShortWebPrompt = null;
            } else {
              _tmpShortWebPrompt = _cursor.getString(_cursorIndexOfShortWebPrompt);
            }
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId1);
            _item = new AdvertisingPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpSortOrder,_tmpValue,_tmpWebPrompt,_tmpShortWebPrompt);
            _result.add(_item);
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
  public List<AdvertisingPreferencesEntity> getAllForActiveProfileBlocking() {
    // Same join as getAllForActiveProfile, run once on the calling thread; unlike the delete for
    // the active profile, rows of every active profile are returned, and none are when no profile
    // is active.
    final String _sql = "SELECT advertising_preferences.* FROM advertising_preferences INNER JOIN customer_profile ON advertising_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Blocks the calling thread until the cursor is filled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final int _cursorIndexOfWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt");
      final int _cursorIndexOfShortWebPrompt = CursorUtil.getColumnIndexOrThrow(_cursor, "web_prompt_short");
      final int _cursorIndexOfId1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AdvertisingPreferencesEntity> _result = new ArrayList<AdvertisingPreferencesEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AdvertisingPreferencesEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpSortOrder;
        if (_cursor.isNull(_cursorIndexOfSortOrder)) {
          _tmpSortOrder = null;
        } else {
          _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
        }
        final String _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getString(_cursorIndexOfValue);
        }
        final String _tmpWebPrompt;
        if (_cursor.isNull(_cursorIndexOfWebPrompt)) {
          _tmpWebPrompt = null;
        } else {
          _tmpWebPrompt = _cursor.getString(_cursorIndexOfWebPrompt);
        }
        final String _tmpShortWebPrompt;
        if (_cursor.isNull(_cursorIndexOfShortWebPrompt)) {
          _tmpShortWebPrompt = null;
        } else {
          _tmpShortWebPrompt = _cursor.getString(_cursorIndexOfShortWebPrompt);
        }
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId1);
        _item = new AdvertisingPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpSortOrder,_tmpValue,_tmpWebPrompt,_tmpShortWebPrompt);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Released after the cursor closes, including when reading a row throws.
      _statement.release();
    }
  }
}
