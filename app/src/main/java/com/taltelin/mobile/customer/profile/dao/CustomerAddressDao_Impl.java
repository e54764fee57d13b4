/*
 * Implements CustomerAddressDao over the address table of the RoomDatabase passed in. The
 * constructor builds an insert adapter, delete and update adapters keyed on id, and four shared
 * statements for the bulk deletes and the date update. Reads come in two forms. The LiveData reads
 * hand Room a Callable that it reruns when a watched table changes, and the blocking reads query
 * once and release their statement at once. All four reads map the 19 columns of a row to an
 * AddressEntity in the same way, converting date_address_updated through RoomConverters.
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

import com.taltelin.mobile.customer.profile.model.AddressEntity;
import com.taltelin.mobile.customer.profile.util.RoomConverters;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room implementation of CustomerAddressDao over the address table, in the form of the other
 * DAO implementations of this database. Every write runs in its own transaction.
 */
public final class CustomerAddressDao_Impl extends CustomerAddressDao {
  private final RoomDatabase __db;

  /**
   * One converter instance serves every bind and every read. It turns the entity's Date into a
   * Long on the way in and a Long back into a Date on the way out.
   */
  private final RoomConverters __roomConverters = new RoomConverters();

  /**
   * Compiles the INSERT OR REPLACE once and binds each entity's fields in table column order.
   */
  private final EntityInsertionAdapter<AddressEntity> __insertionAdapterOfAddressEntity;

  /**
   * Deletes the row whose id equals the entity's databaseId; the entity's other fields play no
   * part.
   */
  private final EntityDeletionOrUpdateAdapter<AddressEntity> __deletionAdapterOfAddressEntity;

  /**
   * Rewrites every column of the row whose id equals the entity's databaseId.
   */
  private final EntityDeletionOrUpdateAdapter<AddressEntity> __updateAdapterOfAddressEntity;

  /**
   * Each shared statement wraps one SQL text; a method borrows the compiled form with acquire and
   * returns it with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllForActiveProfile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFor;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDateLastUpdated;

  /**
   * Builds every adapter and shared statement once against __db; none of them runs SQL until a DAO
   * method uses it.
   */
  public CustomerAddressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAddressEntity = new EntityInsertionAdapter<AddressEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds NULL when databaseId is 0. When id is an INTEGER PRIMARY KEY, SQLite
        // then assigns a fresh key instead of storing 0. Any other id is kept, and OR REPLACE lets
        // it overwrite an existing row with that id rather than fail.
        return "INSERT OR REPLACE INTO `address` (`id`,`customer_profile_id`,`street_address`,`address_line_2`,`county`,`city`,`state`,`postal_code`,`country_code`,`label`,`notes`,`first_name`,`last_name`,`phone_number`,`latitude`,`longitude`,`address_type`,`date_address_updated`,`address_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
        // Positions 1 and 2 are always bound from the entity's ints. Each text column after them
        // binds NULL when its getter returns null, because bindString does not accept null.
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getStreetAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreetAddress());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressLine2());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCounty());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getState());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostalCode());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryCode());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLabel());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhoneNumber());
        }
        // Latitude and longitude go in as text, bound with bindString like the other string
        // fields.
        if (value.getLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLongitude());
        }
        if (value.getAddressType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressType());
        }
        // The date is converted first; a null Long from the converter is stored as NULL rather
        // than as a number.
        final Long _tmp = __roomConverters.dateToTimestamp(value.getDateAddressUpdated());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        // address_id is bound last. It is the text id that updateDateLastUpdated matches on, kept
        // apart from the integer id bound first.
        if (value.getAddressId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddressId());
        }
      }
    };
    this.__deletionAdapterOfAddressEntity = new EntityDeletionOrUpdateAdapter<AddressEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the key is bound, so an entity whose id matches no row deletes nothing and raises
        // no error.
        return "DELETE FROM `address` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
        stmt.bindLong(1, value.getDatabaseId());
      }
    };
    this.__updateAdapterOfAddressEntity = new EntityDeletionOrUpdateAdapter<AddressEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation stop this statement with an error. The WHERE id
        // gets the same databaseId as the SET id, so the row key itself never changes.
        return "UPDATE OR ABORT `address` SET `id` = ?,`customer_profile_id` = ?,`street_address` = ?,`address_line_2` = ?,`county` = ?,`city` = ?,`state` = ?,`postal_code` = ?,`country_code` = ?,`label` = ?,`notes` = ?,`first_name` = ?,`last_name` = ?,`phone_number` = ?,`latitude` = ?,`longitude` = ?,`address_type` = ?,`date_address_updated` = ?,`address_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AddressEntity value) {
        // Positions 1 to 19 are bound exactly as in the insert adapter, so a change to the column
        // order must be made in both.
        stmt.bindLong(1, value.getDatabaseId());
        stmt.bindLong(2, value.getCustomerProfileDatabaseId());
        if (value.getStreetAddress() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getStreetAddress());
        }
        if (value.getAddressLine2() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getAddressLine2());
        }
        if (value.getCounty() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCounty());
        }
        if (value.getCity() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCity());
        }
        if (value.getState() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getState());
        }
        if (value.getPostalCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPostalCode());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCountryCode());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getLabel());
        }
        if (value.getNotes() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getNotes());
        }
        if (value.getFirstName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFirstName());
        }
        if (value.getLastName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getLastName());
        }
        if (value.getPhoneNumber() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getPhoneNumber());
        }
        if (value.getLatitude() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getLatitude());
        }
        if (value.getLongitude() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getLongitude());
        }
        if (value.getAddressType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getAddressType());
        }
        final Long _tmp = __roomConverters.dateToTimestamp(value.getDateAddressUpdated());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        if (value.getAddressId() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getAddressId());
        }
        // Position 20 fills the WHERE clause with the same databaseId as position 1.
        stmt.bindLong(20, value.getDatabaseId());
      }
    };
    // This DELETE finds its profile with a subquery on customer_profile, so it takes no argument.
    this.__preparedStmtOfDeleteAllForActiveProfile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM address WHERE customer_profile_id = (SELECT customer_profile.id FROM customer_profile WHERE is_active = 1);";
      }
    };
    // One parameter, the profile id, which deleteAllFor binds.
    this.__preparedStmtOfDeleteAllFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM address WHERE customer_profile_id = ?;";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM address;";
      }
    };
    // Two parameters: the timestamp first, then address_id.
    this.__preparedStmtOfUpdateDateLastUpdated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE address SET date_address_updated = ? WHERE address_id = ?;";
      }
    };
  }

  @Override
  public void insert(final List<? extends AddressEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The compiled INSERT runs once per entity, and all rows commit together. If one insert
      // throws, setTransactionSuccessful is skipped and endTransaction rolls back the rows already
      // inserted. An empty list commits an empty transaction.
      __insertionAdapterOfAddressEntity.insert(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final List<? extends AddressEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple deletes the entities one after another; the count of deleted rows it
      // returns is dropped.
      __deletionAdapterOfAddressEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final List<? extends AddressEntity> entities) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An ABORT on any entity throws out of the try, so endTransaction rolls back the updates
      // already made for earlier entities in the list.
      __updateAdapterOfAddressEntity.handleMultiple(entities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllForActiveProfile() {
    __db.assertNotSuspendingTransaction();
    // The statement has no parameters. The shared compiled DELETE is borrowed here and returned in
    // finally, after the transaction has ended.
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
    // The profile id is bound before the transaction opens. A profile id with no addresses deletes
    // no rows and does not fail.
    _stmt.bindLong(1, customerProfileId);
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
    // Empties the whole address table whatever profile each row belongs to, in a single statement.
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
  public void updateDateLastUpdated(final long timestamp, final String addressId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDateLastUpdated.acquire();
    // The timestamp is bound as a raw long, bypassing RoomConverters. Readers still pass the
    // stored value back through fromTimestamp.
    _stmt.bindLong(1, timestamp);
    // A null addressId is bound as NULL. Because address_id = NULL is never true in SQL, the
    // update then touches no row.
    if (addressId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, addressId);
    }
    __db.beginTransaction();
    try {
      // The returned count of changed rows is dropped, so an addressId that matches nothing gives
      // no sign to the caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDateLastUpdated.release(_stmt);
    }
  }

  @Override
  public LiveData<List<AddressEntity>> getAll() {
    final String _sql = "SELECT * FROM address;";
    // Acquired once and shared by every run of the Callable below; it is released only in
    // finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only the address table. false runs each query without opening a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"address"}, false, new Callable<List<AddressEntity>>() {
      @Override
      public List<AddressEntity> call() throws Exception {
        // Each time Room reruns this Callable, it opens a fresh cursor and closes it in finally,
        // while the statement outlives it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run, before the loop. A missing name
          // throws here instead of reading the wrong column.
          final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line_2");
          final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
          final int _cursorIndexOfDateAddressUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_address_updated");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
          // Sized to the row count, so the list does not grow while it fills.
          final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            // id and customer_profile_id are read with getInt; the other text columns are read
            // with getString and passed straight to the constructor.
            final int _tmpDatabaseId = _cursor.getInt(_cursorIndexOfDatabaseId);
            final int _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
            final String _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
            final String _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
            final String _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            final String _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            final String _tmpAddressType = _cursor.getString(_cursorIndexOfAddressType);
            // isNull is checked first so that a NULL date stays null instead of being read through
            // getLong as a number. fromTimestamp then turns the Long into the entity's Date.
            final Long _tmpTimestamp = _cursor.isNull(_cursorIndexOfDateAddressUpdated) ? null : _cursor.getLong(_cursorIndexOfDateAddressUpdated);
            final Date _tmpDateAddressUpdated = __roomConverters.fromTimestamp(_tmpTimestamp);
            final String _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
            // The constructor takes the 19 values in table column order, the same order the insert
            // binds them.
            _result.add(new AddressEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpStreetAddress,_tmpAddressLine2,_tmpCounty,_tmpCity,_tmpState,_tmpPostalCode,_tmpCountryCode,_tmpLabel,_tmpNotes,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpAddressType,_tmpDateAddressUpdated,_tmpAddressId));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Runs when the Callable is collected, which is the only point where this shared statement
        // is given back.
        _statement.release();
      }
    });
  }

  @Override
  public List<AddressEntity> getAllFor(final int customerProfileId) {
    final String _sql = "SELECT * FROM address WHERE customer_profile_id = ?;";
    // Bound as a long from the int id. This read runs once on the calling thread and returns the
    // full list; an id with no addresses gives an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, customerProfileId);
    // Room's guard against blocking reads made from within a suspending transaction, checked
    // before any query runs.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line_2");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
      final int _cursorIndexOfDateAddressUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_address_updated");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
      final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpDatabaseId = _cursor.getInt(_cursorIndexOfDatabaseId);
        final int _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
        final String _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        final String _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        final String _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpState = _cursor.getString(_cursorIndexOfState);
        final String _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final String _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpAddressType = _cursor.getString(_cursorIndexOfAddressType);
        final Long _tmpTimestamp = _cursor.isNull(_cursorIndexOfDateAddressUpdated) ? null : _cursor.getLong(_cursorIndexOfDateAddressUpdated);
        final Date _tmpDateAddressUpdated = __roomConverters.fromTimestamp(_tmpTimestamp);
        final String _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
        _result.add(new AddressEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpStreetAddress,_tmpAddressLine2,_tmpCounty,_tmpCity,_tmpState,_tmpPostalCode,_tmpCountryCode,_tmpLabel,_tmpNotes,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpAddressType,_tmpDateAddressUpdated,_tmpAddressId));
      }
      // The list holds every address of the given profile, in the order the cursor returns them.
      return _result;
    } finally {
      // Both the cursor and the statement are released here, because this statement serves only
      // this one call, unlike in the LiveData reads.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<AddressEntity>> getAllForActiveProfile() {
    // Joined on customer_profile, so the result depends on which profile has is_active = 1. An
    // address whose profile row is missing is left out.
    final String _sql = "SELECT address.* FROM address INNER JOIN customer_profile ON address.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches both tables, so switching the active profile reruns the query and emits the new
    // profile's addresses even when the address table is untouched.
    return __db.getInvalidationTracker().createLiveData(new String[]{"address","customer_profile"}, false, new Callable<List<AddressEntity>>() {
      @Override
      public List<AddressEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
          final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
          final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line_2");
          final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
          final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
          final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
          final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
          final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
          final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
          final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
          final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
          final int _cursorIndexOfDateAddressUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_address_updated");
          final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
          final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
          // If no profile is active, the join yields no rows and the LiveData emits an empty list.
          while (_cursor.moveToNext()) {
            final int _tmpDatabaseId = _cursor.getInt(_cursorIndexOfDatabaseId);
            final int _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
            final String _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
            final String _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
            final String _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
            final String _tmpCity = _cursor.getString(_cursorIndexOfCity);
            final String _tmpState = _cursor.getString(_cursorIndexOfState);
            final String _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
            final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            final String _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
            final String _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
            final String _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
            final String _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
            final String _tmpAddressType = _cursor.getString(_cursorIndexOfAddressType);
            final Long _tmpTimestamp = _cursor.isNull(_cursorIndexOfDateAddressUpdated) ? null : _cursor.getLong(_cursorIndexOfDateAddressUpdated);
            final Date _tmpDateAddressUpdated = __roomConverters.fromTimestamp(_tmpTimestamp);
            final String _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
            _result.add(new AddressEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpStreetAddress,_tmpAddressLine2,_tmpCounty,_tmpCity,_tmpState,_tmpPostalCode,_tmpCountryCode,_tmpLabel,_tmpNotes,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpAddressType,_tmpDateAddressUpdated,_tmpAddressId));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the Callable is collected, since every rerun of the query reuses this
        // statement.
        _statement.release();
      }
    });
  }

  @Override
  public List<AddressEntity> getAllForActiveProfileBlocking() {
    // The same join as getAllForActiveProfile, run once on the calling thread with nothing
    // observing later changes.
    final String _sql = "SELECT address.* FROM address INNER JOIN customer_profile ON address.customer_profile_id = customer_profile.id WHERE customer_profile.is_active = 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Checked before querying so a blocking call from within a suspending transaction fails at
    // once.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerProfileDatabaseId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_profile_id");
      final int _cursorIndexOfStreetAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "street_address");
      final int _cursorIndexOfAddressLine2 = CursorUtil.getColumnIndexOrThrow(_cursor, "address_line_2");
      final int _cursorIndexOfCounty = CursorUtil.getColumnIndexOrThrow(_cursor, "county");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfState = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
      final int _cursorIndexOfPostalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "postal_code");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "country_code");
      final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
      final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
      final int _cursorIndexOfFirstName = CursorUtil.getColumnIndexOrThrow(_cursor, "first_name");
      final int _cursorIndexOfLastName = CursorUtil.getColumnIndexOrThrow(_cursor, "last_name");
      final int _cursorIndexOfPhoneNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "phone_number");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfAddressType = CursorUtil.getColumnIndexOrThrow(_cursor, "address_type");
      final int _cursorIndexOfDateAddressUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_address_updated");
      final int _cursorIndexOfAddressId = CursorUtil.getColumnIndexOrThrow(_cursor, "address_id");
      final List<AddressEntity> _result = new ArrayList<AddressEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final int _tmpDatabaseId = _cursor.getInt(_cursorIndexOfDatabaseId);
        final int _tmpCustomerProfileDatabaseId = _cursor.getInt(_cursorIndexOfCustomerProfileDatabaseId);
        final String _tmpStreetAddress = _cursor.getString(_cursorIndexOfStreetAddress);
        final String _tmpAddressLine2 = _cursor.getString(_cursorIndexOfAddressLine2);
        final String _tmpCounty = _cursor.getString(_cursorIndexOfCounty);
        final String _tmpCity = _cursor.getString(_cursorIndexOfCity);
        final String _tmpState = _cursor.getString(_cursorIndexOfState);
        final String _tmpPostalCode = _cursor.getString(_cursorIndexOfPostalCode);
        final String _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        final String _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
        final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
        final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
        final String _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
        final String _tmpLatitude = _cursor.getString(_cursorIndexOfLatitude);
        final String _tmpLongitude = _cursor.getString(_cursorIndexOfLongitude);
        final String _tmpAddressType = _cursor.getString(_cursorIndexOfAddressType);
        // As in the other reads, a NULL date cell stays null rather than being converted from a
        // number.
        final Long _tmpTimestamp = _cursor.isNull(_cursorIndexOfDateAddressUpdated) ? null : _cursor.getLong(_cursorIndexOfDateAddressUpdated);
        final Date _tmpDateAddressUpdated = __roomConverters.fromTimestamp(_tmpTimestamp);
        final String _tmpAddressId = _cursor.getString(_cursorIndexOfAddressId);
        _result.add(new AddressEntity(_tmpDatabaseId,_tmpCustomerProfileDatabaseId,_tmpStreetAddress,_tmpAddressLine2,_tmpCounty,_tmpCity,_tmpState,_tmpPostalCode,_tmpCountryCode,_tmpLabel,_tmpNotes,_tmpFirstName,_tmpLastName,_tmpPhoneNumber,_tmpLatitude,_tmpLongitude,_tmpAddressType,_tmpDateAddressUpdated,_tmpAddressId));
      }
      return _result;
    } finally {
      // Released at once, unlike the LiveData version, since nothing reruns this statement.
      _cursor.close();
      _statement.release();
    }
  }
}
