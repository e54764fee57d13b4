/*
 * Implements the email preferences DAO on a Room database. It offers batch insert, update and
 * delete of EmailPreferencesEntity rows, bulk deletes by profile, and reads that return either
 * plain lists or LiveData. The constructor builds every write statement once, and each write
 * method wraps its work in a transaction on __db, so a batch either commits fully or rolls back.
 * Reads map each cursor row to an entity in the order id, customer profile id, long description,
 * sort order, banner, short description. Queries on the active profile find it through
 * customer_profile rows whose is_active equals 1.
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

import com.taltelin.mobile.customer.profile.model.EmailPreferencesEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CustomerEmailPreferencesDao_Impl extends CustomerEmailPreferencesDao {
  /**
   * Every statement is compiled against this database, and every write method opens and closes its
   * transactions on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole entities with INSERT OR REPLACE and is shared by every insert call.
   */
  private final EntityInsertionAdapter<EmailPreferencesEntity> __insertionAdapterOfEmailPreferencesEntity;

  /**
   * Deletes by id alone; the entity's other fields are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<EmailPreferencesEntity> __deletionAdapterOfEmailPreferencesEntity;

  /**
   * Rewrites all six columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<EmailPreferencesEntity> __updateAdapterOfEmailPreferencesEntity;

  /**
   * The shared statements are acquired and released around each bulk delete, so repeated calls
   * reuse one compiled copy.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForActiveProfile;

  /**
   * Takes one bound argument, the customer profile id.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter and shared statement is tied to __db here and reused by every later call.
   */
  public CustomerEmailPreferencesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEmailPreferencesEntity = new EntityInsertionAdapter<EmailPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity built with id 0 is written without
        // an explicit id. OR REPLACE makes a row that clashes with an existing key overwrite that
        // row instead of failing; for example, id 5 replaces an existing row 5.
        return "INSERT OR REPLACE INTO `email_preferences` (`id`,`customer_profile_id`,`long_description`,`sort_order`,`banner`,`short_description`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmailPreferencesEntity value) {
        // Placeholders are 1-based and follow the column list above; each of the four text fields
        // binds NULL when its getter returns null.
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getLongDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongDescription());
        }
        if (value.getSortOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSortOrder());
        }
        if (value.getBanner() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBanner());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortDescription());
        }
      }
    };
    this.__deletionAdapterOfEmailPreferencesEntity = new EntityDeletionOrUpdateAdapter<EmailPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `email_preferences` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmailPreferencesEntity value) {
        // Only the id is bound; an entity whose row is already gone affects zero rows and raises
        // no error.
        stmt.bindLong(1, value.getDatabaseId());
      }
    };
    this.__updateAdapterOfEmailPreferencesEntity = new EntityDeletionOrUpdateAdapter<EmailPreferencesEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint failure throw. Because the calling method runs inside a
        // transaction, that exception also rolls back every earlier update in the batch.
        return "UPDATE OR ABORT `email_preferences` SET `id` = ?,`customer_profile_id` = ?,`long_description` = ?,`sort_order` = ?,`banner` = ?,`short_description` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EmailPreferencesEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getLongDescription() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLongDescription());
        }
        if (value.getSortOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSortOrder());
        }
        if (value.getBanner() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBanner());
        }
        if (value.getShortDescription() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getShortDescription());
        }
        // The seventh argument is the WHERE id, so the same id is written back and the row keeps
        // its key.
        stmt.bindLong(7, value.getDatabaseId());
      }
    };
    this.__preparedStmtOfDeleteAllForActiveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The scalar subquery yields at most one profile id. When no profile is active it is NULL,
        // the comparison is never true, and nothing is deleted.
        final String _query = "DELETE FROM email_preferences WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM email_preferences WHERE customer_profile_id = ?;";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM email_preferences;";
        return _query;
      }
    };
  }

  /**
   * Inserts each entity in list order inside one transaction. If any insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls back all earlier ones. An empty
   * list commits an empty transaction.
   */
  @Override
  public void insert(final List<? extends EmailPreferencesEntity> entities) {
    // Room throws here if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfEmailPreferencesEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the delete statement once per entity inside one transaction; rows are matched only by id.
   */
  @Override
  public void delete(final List<? extends EmailPreferencesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfEmailPreferencesEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Follows the same batch pattern as delete; an entity whose id has no row updates nothing.
   */
  @Override
  public void update(final List<? extends EmailPreferencesEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfEmailPreferencesEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released after endTransaction in the
   * finally block, so it is returned even when the delete throws.
   */
  @Override
  public void deleteAllForActiveProfile() {
    __db.assertNotSuspendingTransaction();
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
  public void deleteAllFor(final int customerProfileId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFor.acquire();
    int _argIndex = 1;
    // The int profile id widens to the long that SQLite binds; placeholder numbering starts at 1.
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

  /**
   * Empties the table for every profile with one statement.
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
   * Returns a LiveData that re-runs the query whenever a write invalidates the email_preferences
   * table, delivering the whole table each time. The false flag means the query is not wrapped in
   * a transaction.
   */
  @Override
  public LiveData<List<EmailPreferencesEntity>> getAll() {
    final String _sql = "SELECT * FROM email_preferences;";
    // The query object outlives this method because the callable reuses it on every refresh, so it
    // is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"email_preferences"}, false, new Callable<List<EmailPreferencesEntity>>() {
      @Override
      public List<EmailPreferencesEntity> call() throws Exception {
        // Each refresh opens a new cursor on the reused query and closes it in finally, so no
        // cursor stays open between refreshes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
          // getCount presizes the list. A NULL text column reads back as null, and a NULL integer
          // reads back as 0.
          final List<EmailPreferencesEntity> _result = new ArrayList<EmailPreferencesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmailPreferencesEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpLongDescription;
            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
            final String _tmpSortOrder;
            _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
            final String _tmpBanner;
            _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
            final String _tmpShortDescription;
            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            // The constructor arguments follow the entity's column order; changing its signature
            // means changing the matching call in all four read methods.
            _item = new EmailPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpLongDescription,_tmpSortOrder,_tmpBanner,_tmpShortDescription);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Runs when the callable is garbage-collected and returns the query object to Room's pool.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * A synchronous, single-shot read for one profile. It blocks the calling thread and returns an
   * empty list when the profile has no rows.
   */
  @Override
  public List<EmailPreferencesEntity> getAllFor(final int customerProfileId) {
    final String _sql = "SELECT * FROM email_preferences WHERE customer_profile_id = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerProfileId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final List<EmailPreferencesEntity> _result = new ArrayList<EmailPreferencesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailPreferencesEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpLongDescription;
        _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
        final String _tmpSortOrder;
        _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
        final String _tmpBanner;
        _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        _item = new EmailPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpLongDescription,_tmpSortOrder,_tmpBanner,_tmpShortDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released here because, unlike in the LiveData variants, it is used only once.
      _statement.release();
    }
  }

  /**
   * Observes both tables, so toggling is_active on customer_profile refreshes the list as well as
   * edits to preferences do. The inner join returns preferences for every profile with is_active =
   * 1 and selects only email_preferences columns.
   */
  @Override
  public LiveData<List<EmailPreferencesEntity>> getAllForActiveProfile() {
    final String _sql = "SELECT email_preferences.* FROM email_preferences INNER JOIN customer_profile ON email_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"email_preferences","customer_profile"}, false, new Callable<List<EmailPreferencesEntity>>() {
      @Override
      public List<EmailPreferencesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Because only email_preferences.* is selected, "id" resolves to the preference row's
          // own id, not the profile's id.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
          final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
          final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
          final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
          final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final List<EmailPreferencesEntity> _result = new ArrayList<EmailPreferencesEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EmailPreferencesEntity _item;
            final int _tmpDatabaseId;
            _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerProfileDatabaseId;
            _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpLongDescription;
            _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
            final String _tmpSortOrder;
            _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
            final String _tmpBanner;
            _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
            final String _tmpShortDescription;
            _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId_1);
            _item = new EmailPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpLongDescription,_tmpSortOrder,_tmpBanner,_tmpShortDescription);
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

  /**
   * Runs the same query as getAllForActiveProfile, but once on the caller's thread and with no
   * change tracking; the result is a snapshot that later writes do not update.
   */
  @Override
  public List<EmailPreferencesEntity> getAllForActiveProfileBlocking() {
    final String _sql = "SELECT email_preferences.* FROM email_preferences INNER JOIN customer_profile ON email_preferences.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The cursor is opened only after the transaction check, so a call that is not allowed fails
    // before any database work begins.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfLongDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "long_description");
      final int _cursorIndexOfSortOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "sort_order");
      final int _cursorIndexOfBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "banner");
      final int _cursorIndexOfShortDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "short_description");
      final int _cursorIndexOfId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<EmailPreferencesEntity> _result = new ArrayList<EmailPreferencesEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final EmailPreferencesEntity _item;
        final int _tmpDatabaseId;
        _tmpDatabaseId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerProfileDatabaseId;
        _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpLongDescription;
        _tmpLongDescription = _cursor.getString(_cursorIndexOfLongDescription);
        final String _tmpSortOrder;
        _tmpSortOrder = _cursor.getString(_cursorIndexOfSortOrder);
        final String _tmpBanner;
        _tmpBanner = _cursor.getString(_cursorIndexOfBanner);
        final String _tmpShortDescription;
        _tmpShortDescription = _cursor.getString(_cursorIndexOfShortDescription);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId_1);
        _item = new EmailPreferencesEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpLongDescription,_tmpSortOrder,_tmpBanner,_tmpShortDescription);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
