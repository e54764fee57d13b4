/*
 * Stores, removes and reads rows of the alternate_id table through a RoomDatabase, mapping each
 * row's five columns to and from an AlternateIdEntity. The constructor builds one insert adapter,
 * one delete adapter, one update adapter and four shared DELETE statements, and every later call
 * reuses them. Each write method opens a transaction, runs its statement and ends the transaction
 * in a finally block, so an exception rolls the work back. Reads come as LiveData, which runs its
 * query again when the invalidation tracker reports a change to a listed table, or as plain lists
 * built on the calling thread. The "active profile" queries pick rows whose customer_profile row
 * has is_active = 1.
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

import com.taltelin.mobile.customer.profile.model.AlternateIdEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every field is built once in the constructor from the same __db, so all methods share one set of
 * compiled statements and one database.
 */
public final class CustomerAlternateIdDao_Impl extends CustomerAlternateIdDao {
  private final RoomDatabase __db;

  /**
   * Binds one entity at a time into the INSERT OR REPLACE statement; insert hands it the whole
   * list.
   */
  private final EntityInsertionAdapter<AlternateIdEntity> __insertionAdapterOfAlternateIdEntity;

  /**
   * Binds only the database id, so deletion ignores every other field of the entity.
   */
  private final EntityDeletionOrUpdateAdapter<AlternateIdEntity> __deletionAdapterOfAlternateIdEntity;

  /**
   * Binds all five columns plus the id again for the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<AlternateIdEntity> __updateAdapterOfAlternateIdEntity;

  /**
   * Each SharedSQLiteStatement keeps one compiled statement for reuse; every acquire below is
   * paired with a release in a finally block so the statement is handed back even when execution
   * throws.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForActiveProfile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAltId;

  public CustomerAlternateIdDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAlternateIdEntity = new EntityInsertionAdapter<AlternateIdEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a database id of 0 into NULL, so SQLite assigns a fresh rowid: an
        // entity with id 0 becomes a new row, while an entity with id 7 replaces the existing row
        // 7. OR REPLACE means a key conflict overwrites the old row instead of failing.
        return "INSERT OR REPLACE INTO `alternate_id` (`id`,`customer_profile_id`,`alternate_id`,`division_number`,`status`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlternateIdEntity value) {
        // Parameter indexes 1 to 5 follow the column order in the INSERT text; changing one side
        // without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        // Null string fields are bound as SQL NULL rather than passed to bindString, so a missing
        // alternate id, division number or status is stored as NULL.
        if (value.getAlternateId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlternateId());
        }
        if (value.getDivisionNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDivisionNumber());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
      }
    };
    this.__deletionAdapterOfAlternateIdEntity = new EntityDeletionOrUpdateAdapter<AlternateIdEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone; an entity whose id has no row deletes nothing and raises no error.
        return "DELETE FROM `alternate_id` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlternateIdEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
      }
    };
    this.__updateAdapterOfAlternateIdEntity = new EntityDeletionOrUpdateAdapter<AlternateIdEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops this statement on a constraint conflict. The id is written back to itself
        // and also used in WHERE, so an update never moves a row to a different key.
        return "UPDATE OR ABORT `alternate_id` SET `id` = ?,`customer_profile_id` = ?,`alternate_id` = ?,`division_number` = ?,`status` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AlternateIdEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getAlternateId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlternateId());
        }
        if (value.getDivisionNumber() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDivisionNumber());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getStatus());
        }
        // Parameter 6 is the WHERE id; it must equal parameter 1 or the row's key would change.
        stmt.bindLong(6, value.getDatabaseId());
      }
    };
    this.__preparedStmtOfDeleteAllForActiveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // If no profile is active the subquery yields NULL and nothing is deleted. If several are
        // active, SQLite's scalar subquery uses only its first row, so only that profile's rows
        // go.
        final String _query = "DELETE FROM alternate_id WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The single parameter is bound in deleteAllFor before the statement runs.
        final String _query = "DELETE FROM alternate_id WHERE customer_profile_id = ?;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears the table for every profile, active or not.
        final String _query = "DELETE FROM alternate_id;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAltId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches the alternate_id text column, not the row id; binding NULL matches no row,
        // because NULL = NULL is not true in SQL.
        final String _query = "DELETE FROM alternate_id WHERE alternate_id = ?;";
        return _query;
      }
    };
  }

  @Override
  public void insert(List<? extends AlternateIdEntity> entities) {
    // Room checks the calling context before blocking work and throws if a coroutine-based
    // transaction is in progress here.
    __db.assertNotSuspendingTransaction();
    // All entities go in one transaction: if any insert throws, setTransactionSuccessful is
    // skipped and endTransaction rolls back every row of the list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAlternateIdEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<? extends AlternateIdEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the compiled DELETE once per entity; an empty list runs nothing and
      // commits an empty transaction.
      __deletionAdapterOfAlternateIdEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(List<? extends AlternateIdEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One UPDATE per entity, all or none committed; an entity whose id matches no row changes
      // nothing.
      __updateAdapterOfAlternateIdEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForActiveProfile() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released only after it ends,
    // both in the finally block, so it is never handed back while still in use.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllForActiveProfile.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllForActiveProfile.release(_stmt);
    }
  }

  @Override
  public void deleteAllFor(int customerProfileId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFor.acquire();
    int _argIndex = 1;
    // Index 1 is the only placeholder in the statement built for __preparedStmtOfDeleteAllFor.
    _stmt.bindLong(_argIndex, customerProfileId);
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
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAltId(String alternateId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAltId.acquire();
    int _argIndex = 1;
    // A null alternateId is bound as NULL, which, per the comparison above, deletes nothing.
    if (alternateId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, alternateId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAltId.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AlternateIdEntity>> getAll() {
    final String _sql = "SELECT * FROM alternate_id;";
    // Zero arguments: the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The array lists the tables whose changes trigger a new query run; false means the query is
    // not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"alternate_id"}, false, new Callable<List<AlternateIdEntity>>() {
      @Override
      public List<AlternateIdEntity> call() throws Exception {
        // call runs each time the LiveData needs fresh data, reusing the same _statement, which is
        // why it is not released here.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once per run; a missing column throws instead of
          // reading the wrong one.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
          final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "division_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // Sizing the list by the row count avoids regrowth; zero rows yield an empty list, never
          // null.
          final List<AlternateIdEntity> _result = new ArrayList<AlternateIdEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlternateIdEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpAlternateId;
            _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
            final String _tmpDivisionNumber;
            _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item = new AlternateIdEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpAlternateId,_tmpDivisionNumber,_tmpStatus);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, even when building an entity throws.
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
  public List<AlternateIdEntity> getAllFor(int customerProfileId) {
    final String _sql = "SELECT * FROM alternate_id WHERE customer_profile_id = ?;";
    // One argument slot for the customer_profile_id placeholder.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerProfileId);
    __db.assertNotSuspendingTransaction();
    // Runs on the calling thread and blocks it until all rows are read.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "division_number");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final List<AlternateIdEntity> _result = new ArrayList<AlternateIdEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlternateIdEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpAlternateId;
        _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item = new AlternateIdEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpAlternateId,_tmpDivisionNumber,_tmpStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the LiveData queries, this statement serves one call, so it is released right after
      // the cursor closes.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AlternateIdEntity>> getAllForActiveProfile() {
    // Selecting alternate_id.* keeps only the alternate table's columns, so the same five-column
    // mapping applies; profiles without alternate ids add no rows.
    final String _sql = "SELECT alternate_id.* FROM alternate_id INNER JOIN customer_profile ON alternate_id.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both tables are observed, so switching the active profile in customer_profile also refreshes
    // the list, not only edits to alternate_id.
    return __db.getInvalidationTracker().createLiveData(new String[]{"alternate_id","customer_profile"}, false, new Callable<List<AlternateIdEntity>>() {
      @Override
      public List<AlternateIdEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
          final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "division_number");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<AlternateIdEntity> _result = new ArrayList<AlternateIdEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final AlternateIdEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpAlternateId;
            _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
            final String _tmpDivisionNumber;
            _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            _item = new AlternateIdEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpAlternateId,_tmpDivisionNumber,_tmpStatus);
            final int _tmpDatabaseId_1;
            _tmpDatabaseId_1 = _cursor.getInt(_cursorIndexOfId_1);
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
  public List<AlternateIdEntity> getAllForActiveProfileBlocking() {
    // Same join as getAllForActiveProfile, but run once on the caller's thread with no change
    // tracking.
    final String _sql = "SELECT alternate_id.* FROM alternate_id INNER JOIN customer_profile ON alternate_id.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfAlternateId = CursorUtil.getColumnIndexOrThrow(_cursor, "alternate_id");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "division_number");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<AlternateIdEntity> _result = new ArrayList<AlternateIdEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AlternateIdEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpAlternateId;
        _tmpAlternateId = _cursor.getString(_cursorIndexOfAlternateId);
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        _item = new AlternateIdEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpAlternateId,_tmpDivisionNumber,_tmpStatus);
        final int _tmpDatabaseId_1;
        _tmpDatabaseId_1 = _cursor.getInt(_cursorIndexOfId_1);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released after this single use, also when reading throws.
      _statement.release();
    }
  }
}
