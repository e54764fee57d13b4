/*
 * Stores and reads weekly ads and their items in two SQLite tables through the Room library,
 * mapping each entity field to one column and back. Inserts go through two insertion adapters that
 * bind every field by position inside a transaction. Deletes with a fixed shape reuse shared
 * prepared statements, which are acquired, bound, run in a transaction and then released. Reads
 * bind their arguments, turn each cursor row back into an entity and set its id through a setter.
 * Dates and the list of UPC strings go through the two converter instances, so every write and
 * read of those columns uses the same encoding.
 */
package com.taltelin.mobile.weeklyads.repo;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.weeklyads.entity.WeeklyAd;
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem;
import com.taltelin.mobile.weeklyads.util.RoomDateConverter;
import com.taltelin.mobile.weeklyads.util.RoomStringToListOfStringConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the abstract query methods of WeeklyAdsDao against one RoomDatabase, which every
 * method uses for its transactions and queries.
 */
public final class WeeklyAdsDao_Impl extends WeeklyAdsDao {
  /**
   * All statements, queries and transactions run on this database; it is shared with the adapters
   * and prepared statements built in the constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole WeeklyAd rows with INSERT OR REPLACE, so a row that clashes on a unique or
   * primary key is replaced, not rejected.
   */
  private final EntityInsertionAdapter<WeeklyAd> __insertionAdapterOfWeeklyAd;

  private final EntityInsertionAdapter<WeeklyAdItem> __insertionAdapterOfWeeklyAdItem;

  /**
   * Three reusable DELETE statements: Room compiles each once and hands it out through acquire,
   * and the method that took it must release it again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteExpiredAfter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWeeklyAdItemsExpiredAfter;

  private final SharedSQLiteStatement __preparedStmtOfDeleteWeeklyAdItemsFor;

  /**
   * Turns Date fields into the long stored in the date columns and back; writes and reads must
   * both use it, or stored values would not match what is read.
   */
  private final RoomDateConverter __roomDateConverter = new RoomDateConverter();

  /**
   * Turns the item's UPC list into a single string column and back; the string format is defined
   * by the converter, not here.
   */
  private final RoomStringToListOfStringConverter __roomStringToListOfStringConverter = new RoomStringToListOfStringConverter();

  /**
   * Builds the adapters and prepared statements only; nothing reaches the database until one of
   * the DAO methods runs.
   */
  public WeeklyAdsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeeklyAd = new EntityInsertionAdapter<WeeklyAd>(__db) {
      @Override
      public String createQuery() {
        // Column order fixes the placeholder positions that bind uses below: id is 1, circularId
        // 2, and so on up to primaryCircular at 13.
        return "INSERT OR REPLACE INTO `weekly_ad` (`id`,`circularId`,`thumbnailUrl`,`title`,`imageUrl`,`flyerId`,`divisionNumber`,`storeNumber`,`startDate`,`endDate`,`flyerBanner`,`flyerDivision`,`primaryCircular`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyAd value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getCircularId());
        if (value.getThumbnailUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getThumbnailUrl());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageUrl());
        }
        stmt.bindLong(6, value.getFlyerId());
        if (value.getDivisionNumber() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDivisionNumber());
        }
        if (value.getStoreNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getStoreNumber());
        }
        // Both dates are bound as longs from the converter; the delete and read methods compare
        // endDate against a long timestamp, so those numbers must use the same unit.
        stmt.bindLong(9, __roomDateConverter.convertToTimestamp(value.getStartDate()));
        stmt.bindLong(10, __roomDateConverter.convertToTimestamp(value.getEndDate()));
        if (value.getFlyerBanner() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getFlyerBanner());
        }
        if (value.getFlyerDivision() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getFlyerDivision());
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers turn any nonzero value back into true.
        final int _tmp;
        _tmp = value.getPrimaryCircular() ? 1 : 0;
        stmt.bindLong(13, _tmp);
      }
    };
    this.__insertionAdapterOfWeeklyAdItem = new EntityInsertionAdapter<WeeklyAdItem>(__db) {
      @Override
      public String createQuery() {
        // Seventeen placeholders, in the same order the bind method below fills them; weeklyAdId
        // is first and circularId last.
        return "INSERT OR REPLACE INTO `weekly_ad_item` (`weeklyAdId`,`circularItemId`,`categoryId`,`categoryName`,`description`,`endDate`,`startDate`,`imageFile`,`thumbnailFile`,`title`,`priceString`,`upcs`,`relevanceScore`,`canBeAddedToList`,`divisionNumber`,`storeNumber`,`circularId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WeeklyAdItem value) {
        if (value.getWeeklyAdId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getWeeklyAdId());
        }
        stmt.bindLong(2, value.getCircularItemId());
        stmt.bindLong(3, value.getCategoryId());
        if (value.getCategoryName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCategoryName());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDescription());
        }
        stmt.bindLong(6, __roomDateConverter.convertToTimestamp(value.getEndDate()));
        stmt.bindLong(7, __roomDateConverter.convertToTimestamp(value.getStartDate()));
        if (value.getImageFile() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageFile());
        }
        if (value.getThumbnailFile() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailFile());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTitle());
        }
        if (value.getPriceString() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPriceString());
        }
        // The UPC list is stored as one string; if the converter returns null, the column gets SQL
        // NULL instead of a string.
        final String _tmp;
        _tmp = __roomStringToListOfStringConverter.convertFromListOfString(value.getUpcs());
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, _tmp);
        }
        if (value.getRelevanceScore() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRelevanceScore());
        }
        // canBeAddedToList is stored as 1 or 0, the same way as primaryCircular on the ad table.
        final int _tmp_1;
        _tmp_1 = value.getCanBeAddedToList() ? 1 : 0;
        stmt.bindLong(14, _tmp_1);
        if (value.getDivisionNumber() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDivisionNumber());
        }
        if (value.getStoreNumber() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getStoreNumber());
        }
        stmt.bindLong(17, value.getCircularId());
      }
    };
    // Removes ads whose endDate is strictly less than the bound timestamp; with timestamp 1000, an
    // ad ending at 999 goes and one ending at 1000 stays.
    this.__preparedStmtOfDeleteExpiredAfter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weekly_ad WHERE ? > endDate;";
        return _query;
      }
    };
    // Same strict comparison as above, on the item table; items are removed on their own endDate,
    // so they can outlive or predate the ad they belong to.
    this.__preparedStmtOfDeleteWeeklyAdItemsExpiredAfter = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weekly_ad_item WHERE ? > endDate;";
        return _query;
      }
    };
    // Removes every item of one circular whatever its dates.
    this.__preparedStmtOfDeleteWeeklyAdItemsFor = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weekly_ad_item WHERE circularId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction: if one row fails, endTransaction runs without
   * setTransactionSuccessful and every row of this call is rolled back.
   */
  @Override
  public void insertWeeklyAds(List<WeeklyAd> weeklyAds) {
    // Room throws here if the thread is inside a suspending transaction, before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeeklyAd.insert(weeklyAds);
      // Marking success must be the last step in the try, so that an exception in insert leaves
      // the transaction unmarked and it rolls back in finally.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same all-or-nothing rule as insertWeeklyAds, applied to item rows through the item adapter.
   */
  @Override
  public void insertWeeklyAdItems(List<WeeklyAdItem> weeklyAdItems) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeeklyAdItem.insert(weeklyAdItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes expired ads with the shared statement; the number of deleted rows is discarded.
   */
  @Override
  public void deleteExpiredAfter(long timestamp) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement belongs to this call until it is released in finally, which runs even
    // if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpiredAfter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction so the statement is handed back only once the transaction is
      // closed.
      __preparedStmtOfDeleteExpiredAfter.release(_stmt);
    }
  }

  /**
   * Deletes items whose endDate is below the timestamp and returns how many rows were removed, 0
   * if none matched.
   */
  @Override
  public int deleteWeeklyAdItemsExpiredAfter(long timestamp) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWeeklyAdItemsExpiredAfter.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, timestamp);
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      // The count is returned from inside try, but finally still ends the transaction and releases
      // the statement before the caller gets it.
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWeeklyAdItemsExpiredAfter.release(_stmt);
    }
  }

  /**
   * Deletes all items of the given circularId in one transaction; nothing is deleted if no item
   * carries that id.
   */
  @Override
  public void deleteWeeklyAdItemsFor(long circularId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWeeklyAdItemsFor.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, circularId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWeeklyAdItemsFor.release(_stmt);
    }
  }

  /**
   * Returns the ads of one store, division and banner that are still running after thresholdDate,
   * in the order SQLite returns them; an empty list if none match.
   */
  @Override
  public List<WeeklyAd> getWeeklyAds(String storeNumber, String divisionNumber, String flyerBanner,
      long thresholdDate) {
    // The date test is strict: with thresholdDate 1000, an ad ending at 1000 is not returned,
    // which matches deleteExpiredAfter(1000) keeping it.
    final String _sql = "SELECT * FROM weekly_ad WHERE storeNumber = ? AND divisionNumber = ? AND flyerBanner = ? AND ? < endDate;";
    // Room pools query objects; this one is released in finally after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Arguments are bound by their placeholder number, so binding 3, 2, 1, 4 in this order gives
    // the same query as 1 to 4; the numbers must follow the WHERE clause, not the method
    // signature.
    int _argIndex = 3;
    // A null argument binds SQL NULL, and a column = NULL test is never true, so a null store,
    // division or banner returns an empty list.
    if (flyerBanner == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, flyerBanner);
    }
    _argIndex = 2;
    if (divisionNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, divisionNumber);
    }
    _argIndex = 1;
    if (storeNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, storeNumber);
    }
    _argIndex = 4;
    _statement.bindLong(_argIndex, thresholdDate);
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal; the cursor must be
    // closed in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index once by name before the loop; a missing column throws here
      // instead of giving wrong values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCircularId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularId");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFlyerId = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerId");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionNumber");
      final int _cursorIndexOfStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "storeNumber");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfFlyerBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerBanner");
      final int _cursorIndexOfFlyerDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerDivision");
      final int _cursorIndexOfPrimaryCircular = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCircular");
      // The row count sizes the list up front; the loop still adds one entity per row.
      final List<WeeklyAd> _result = new ArrayList<WeeklyAd>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpCircularId;
        _tmpCircularId = _cursor.getLong(_cursorIndexOfCircularId);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFlyerId;
        _tmpFlyerId = _cursor.getLong(_cursorIndexOfFlyerId);
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStoreNumber;
        _tmpStoreNumber = _cursor.getString(_cursorIndexOfStoreNumber);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate_1;
        _tmpStartDate_1 = __roomDateConverter.convertFromTimestamp(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate_1;
        _tmpEndDate_1 = __roomDateConverter.convertFromTimestamp(_tmpEndDate);
        final String _tmpFlyerBanner;
        _tmpFlyerBanner = _cursor.getString(_cursorIndexOfFlyerBanner);
        final String _tmpFlyerDivision;
        _tmpFlyerDivision = _cursor.getString(_cursorIndexOfFlyerDivision);
        final boolean _tmpPrimaryCircular;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPrimaryCircular);
        // Any nonzero stored value reads back as true, matching the 1 or 0 written by the
        // insertion adapter.
        _tmpPrimaryCircular = _tmp != 0;
        // id is not a constructor argument, so it is read separately and set after the entity is
        // built.
        final WeeklyAd _item = new WeeklyAd(_tmpCircularId,_tmpThumbnailUrl,_tmpTitle,_tmpImageUrl,_tmpFlyerId,_tmpDivisionNumber,_tmpStoreNumber,_tmpStartDate_1,_tmpEndDate_1,_tmpFlyerBanner,_tmpFlyerDivision,_tmpPrimaryCircular);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns items of one circular for a store and division that end after thresholdDate; an empty
   * list when none match or when a string argument is null.
   */
  @Override
  public List<WeeklyAdItem> getWeeklyAdItems(String weeklyAdDivisionNumber,
      String weeklyAdStoreNumber, long thresholdDate, long circularId) {
    final String _sql = "SELECT * FROM weekly_ad_item WHERE storeNumber = ? AND divisionNumber = ? AND ? < endDate AND circularId = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // The method takes division before store, but the SQL tests storeNumber first, so store is
    // bound to placeholder 1 and division to 2.
    int _argIndex = 1;
    if (weeklyAdStoreNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weeklyAdStoreNumber);
    }
    _argIndex = 2;
    if (weeklyAdDivisionNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weeklyAdDivisionNumber);
    }
    _argIndex = 3;
    // Strict comparison again: items with endDate equal to thresholdDate are excluded.
    _statement.bindLong(_argIndex, thresholdDate);
    _argIndex = 4;
    _statement.bindLong(_argIndex, circularId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWeeklyAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "weeklyAdId");
      final int _cursorIndexOfCircularItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularItemId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfImageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFile");
      final int _cursorIndexOfThumbnailFile = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFile");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPriceString = CursorUtil.getColumnIndexOrThrow(_cursor, "priceString");
      final int _cursorIndexOfUpcs = CursorUtil.getColumnIndexOrThrow(_cursor, "upcs");
      final int _cursorIndexOfRelevanceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "relevanceScore");
      final int _cursorIndexOfCanBeAddedToList = CursorUtil.getColumnIndexOrThrow(_cursor, "canBeAddedToList");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionNumber");
      final int _cursorIndexOfStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "storeNumber");
      final int _cursorIndexOfCircularId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularId");
      final List<WeeklyAdItem> _result = new ArrayList<WeeklyAdItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final long _tmpCircularItemId;
        _tmpCircularItemId = _cursor.getLong(_cursorIndexOfCircularItemId);
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate_1;
        _tmpEndDate_1 = __roomDateConverter.convertFromTimestamp(_tmpEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate_1;
        _tmpStartDate_1 = __roomDateConverter.convertFromTimestamp(_tmpStartDate);
        final String _tmpImageFile;
        _tmpImageFile = _cursor.getString(_cursorIndexOfImageFile);
        final String _tmpThumbnailFile;
        _tmpThumbnailFile = _cursor.getString(_cursorIndexOfThumbnailFile);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPriceString;
        _tmpPriceString = _cursor.getString(_cursorIndexOfPriceString);
        final List<String> _tmpUpcs;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUpcs);
        // The stored string goes back through the same converter that wrote it, giving the item's
        // UPC list.
        _tmpUpcs = __roomStringToListOfStringConverter.covertToListOfString(_tmp);
        final String _tmpRelevanceScore;
        _tmpRelevanceScore = _cursor.getString(_cursorIndexOfRelevanceScore);
        final boolean _tmpCanBeAddedToList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanBeAddedToList);
        _tmpCanBeAddedToList = _tmp_1 != 0;
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStoreNumber;
        _tmpStoreNumber = _cursor.getString(_cursorIndexOfStoreNumber);
        final long _tmpCircularId;
        _tmpCircularId = _cursor.getLong(_cursorIndexOfCircularId);
        // weeklyAdId is not a constructor argument, so it is set on the item afterwards, like id
        // on WeeklyAd.
        final WeeklyAdItem _item = new WeeklyAdItem(_tmpCircularItemId,_tmpCategoryId,_tmpCategoryName,_tmpDescription,_tmpEndDate_1,_tmpStartDate_1,_tmpImageFile,_tmpThumbnailFile,_tmpTitle,_tmpPriceString,_tmpUpcs,_tmpRelevanceScore,_tmpCanBeAddedToList,_tmpDivisionNumber,_tmpStoreNumber,_tmpCircularId);
        final String _tmpWeeklyAdId;
        _tmpWeeklyAdId = _cursor.getString(_cursorIndexOfWeeklyAdId);
        _item.setWeeklyAdId(_tmpWeeklyAdId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one item by circularItemId and returns null if no row matches.
   */
  @Override
  public WeeklyAdItem getWeeklyAdItem(long circularItemId) {
    // LIMIT 1 keeps at most one row even if several items share the id; without ORDER BY, SQL does
    // not fix which of them comes back.
    final String _sql = "SELECT * FROM weekly_ad_item WHERE circularItemId = ? LIMIT 1;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, circularItemId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfWeeklyAdId = CursorUtil.getColumnIndexOrThrow(_cursor, "weeklyAdId");
      final int _cursorIndexOfCircularItemId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularItemId");
      final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfImageFile = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFile");
      final int _cursorIndexOfThumbnailFile = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailFile");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPriceString = CursorUtil.getColumnIndexOrThrow(_cursor, "priceString");
      final int _cursorIndexOfUpcs = CursorUtil.getColumnIndexOrThrow(_cursor, "upcs");
      final int _cursorIndexOfRelevanceScore = CursorUtil.getColumnIndexOrThrow(_cursor, "relevanceScore");
      final int _cursorIndexOfCanBeAddedToList = CursorUtil.getColumnIndexOrThrow(_cursor, "canBeAddedToList");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionNumber");
      final int _cursorIndexOfStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "storeNumber");
      final int _cursorIndexOfCircularId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularId");
      final WeeklyAdItem _result;
      // moveToFirst is false on an empty cursor, which is what leads to the null result.
      if(_cursor.moveToFirst()) {
        final long _tmpCircularItemId;
        _tmpCircularItemId = _cursor.getLong(_cursorIndexOfCircularItemId);
        final long _tmpCategoryId;
        _tmpCategoryId = _cursor.getLong(_cursorIndexOfCategoryId);
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpDescription;
        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate_1;
        _tmpEndDate_1 = __roomDateConverter.convertFromTimestamp(_tmpEndDate);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate_1;
        _tmpStartDate_1 = __roomDateConverter.convertFromTimestamp(_tmpStartDate);
        final String _tmpImageFile;
        _tmpImageFile = _cursor.getString(_cursorIndexOfImageFile);
        final String _tmpThumbnailFile;
        _tmpThumbnailFile = _cursor.getString(_cursorIndexOfThumbnailFile);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpPriceString;
        _tmpPriceString = _cursor.getString(_cursorIndexOfPriceString);
        final List<String> _tmpUpcs;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfUpcs);
        _tmpUpcs = __roomStringToListOfStringConverter.covertToListOfString(_tmp);
        final String _tmpRelevanceScore;
        _tmpRelevanceScore = _cursor.getString(_cursorIndexOfRelevanceScore);
        final boolean _tmpCanBeAddedToList;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfCanBeAddedToList);
        _tmpCanBeAddedToList = _tmp_1 != 0;
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStoreNumber;
        _tmpStoreNumber = _cursor.getString(_cursorIndexOfStoreNumber);
        final long _tmpCircularId;
        _tmpCircularId = _cursor.getLong(_cursorIndexOfCircularId);
        _result = new WeeklyAdItem(_tmpCircularItemId,_tmpCategoryId,_tmpCategoryName,_tmpDescription,_tmpEndDate_1,_tmpStartDate_1,_tmpImageFile,_tmpThumbnailFile,_tmpTitle,_tmpPriceString,_tmpUpcs,_tmpRelevanceScore,_tmpCanBeAddedToList,_tmpDivisionNumber,_tmpStoreNumber,_tmpCircularId);
        final String _tmpWeeklyAdId;
        _tmpWeeklyAdId = _cursor.getString(_cursorIndexOfWeeklyAdId);
        _result.setWeeklyAdId(_tmpWeeklyAdId);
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
   * Returns the first ad of a store and division whose primaryCircular flag equals the given
   * value, or null if there is none.
   */
  @Override
  public WeeklyAd getPrimaryWeeklyAd(String weeklyAdStoreNumber, String weeklyAdDivisionNumber,
      boolean isPrimaryCircular) {
    // No ORDER BY or LIMIT: if several ads match, only the first cursor row is mapped and which
    // row comes first is not fixed by SQL.
    final String _sql = "SELECT * FROM weekly_ad WHERE storeNumber = ? AND divisionNumber = ? AND primaryCircular = ?;";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (weeklyAdStoreNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weeklyAdStoreNumber);
    }
    _argIndex = 2;
    if (weeklyAdDivisionNumber == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, weeklyAdDivisionNumber);
    }
    _argIndex = 3;
    final int _tmp;
    // The boolean argument is bound as 1 or 0, the same encoding the insertion adapter writes.
    _tmp = isPrimaryCircular ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCircularId = CursorUtil.getColumnIndexOrThrow(_cursor, "circularId");
      final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFlyerId = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerId");
      final int _cursorIndexOfDivisionNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "divisionNumber");
      final int _cursorIndexOfStoreNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "storeNumber");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfFlyerBanner = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerBanner");
      final int _cursorIndexOfFlyerDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "flyerDivision");
      final int _cursorIndexOfPrimaryCircular = CursorUtil.getColumnIndexOrThrow(_cursor, "primaryCircular");
      final WeeklyAd _result;
      if(_cursor.moveToFirst()) {
        final long _tmpCircularId;
        _tmpCircularId = _cursor.getLong(_cursorIndexOfCircularId);
        final String _tmpThumbnailUrl;
        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFlyerId;
        _tmpFlyerId = _cursor.getLong(_cursorIndexOfFlyerId);
        final String _tmpDivisionNumber;
        _tmpDivisionNumber = _cursor.getString(_cursorIndexOfDivisionNumber);
        final String _tmpStoreNumber;
        _tmpStoreNumber = _cursor.getString(_cursorIndexOfStoreNumber);
        final long _tmpStartDate;
        _tmpStartDate = _cursor.getLong(_cursorIndexOfStartDate);
        final Date _tmpStartDate_1;
        _tmpStartDate_1 = __roomDateConverter.convertFromTimestamp(_tmpStartDate);
        final long _tmpEndDate;
        _tmpEndDate = _cursor.getLong(_cursorIndexOfEndDate);
        final Date _tmpEndDate_1;
        _tmpEndDate_1 = __roomDateConverter.convertFromTimestamp(_tmpEndDate);
        final String _tmpFlyerBanner;
        _tmpFlyerBanner = _cursor.getString(_cursorIndexOfFlyerBanner);
        final String _tmpFlyerDivision;
        _tmpFlyerDivision = _cursor.getString(_cursorIndexOfFlyerDivision);
        final boolean _tmpPrimaryCircular;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPrimaryCircular);
        _tmpPrimaryCircular = _tmp_1 != 0;
        // The same column-to-field mapping as getWeeklyAds, done for one row at most.
        _result = new WeeklyAd(_tmpCircularId,_tmpThumbnailUrl,_tmpTitle,_tmpImageUrl,_tmpFlyerId,_tmpDivisionNumber,_tmpStoreNumber,_tmpStartDate_1,_tmpEndDate_1,_tmpFlyerBanner,_tmpFlyerDivision,_tmpPrimaryCircular);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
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
   * Deletes the ads of one store and division whose circularId is not in the given list, in one
   * transaction; items are not touched.
   */
  @Override
  public void deleteNotMatching(String storeNumber, String divisionNumber, List<Long> circularIds) {
    __db.assertNotSuspendingTransaction();
    // The SQL is built on each call because the number of placeholders depends on the list size,
    // so it cannot use a shared prepared statement.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM weekly_ad WHERE divisionNumber = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND storeNumber = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND circularId NOT IN (");
    // For a list of 3 ids, the built clause is NOT IN (?,?,?), filled from placeholder 3 on; an
    // empty list gives NOT IN (), which SQLite treats as true, so every ad of that store and
    // division is deleted.
    final int _inputSize = circularIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(");");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    // The SQL tests divisionNumber first, so storeNumber goes to placeholder 2 and divisionNumber
    // to 1.
    int _argIndex = 2;
    if (storeNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, storeNumber);
    }
    _argIndex = 1;
    if (divisionNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, divisionNumber);
    }
    _argIndex = 3;
    // Ids are bound from placeholder 3 upward in list order; a null id binds SQL NULL, and then
    // NOT IN is never true for any row, so nothing is deleted.
    for (Long _item : circularIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // The transaction starts only after the statement is compiled and bound, so a failure while
    // binding never opens one.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
