/*
 * Stores polygon geofences in SQLite through Room and answers division-scoped and
 * nearest-to-a-point queries over them. Writes go through an INSERT OR REPLACE insertion adapter
 * and two reusable DELETE statements, each run inside its own transaction. Reads build a pooled
 * RoomSQLiteQuery and map the rows back through readPolygons, which also releases the query. Every
 * suspend method hands its work to CoroutinesRoom.execute, or to withTransaction, with the
 * Continuation it was given. The geofence type and polygon plots are kept as text via
 * PolygonGeofenceTypeConverter, and the query point is split into lat and lng columns.
 */
package com.taltelin.mobile.polygon_geofences.room;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.polygon_geofences.domain.GeoFenceQueryPoints;
import com.taltelin.mobile.polygon_geofences.domain.GeofenceLocation;
import com.taltelin.mobile.polygon_geofences.domain.PolygonGeofence;
import com.taltelin.mobile.polygon_geofences.domain.PolygonType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room implementation of PolygonGeofenceDao over the polygon_geo_fences table of
 * PolygonDatabase_Impl. The enum and polygon columns are text, through PolygonGeofenceTypeConverter.
 */
@SuppressWarnings("unchecked")
public final class PolygonGeofenceDao_Impl implements PolygonGeofenceDao {
  private final RoomDatabase __db;

  /**
   * Binds one PolygonGeofence to the eight placeholders of its INSERT statement, and is reused for
   * every row that insertAll writes.
   */
  private final EntityInsertionAdapter<PolygonGeofence> __insertionAdapterOfPolygonGeofence;

  /**
   * Compiled once and handed out by acquire and release, so repeated deletes reuse one statement
   * while it is not already in use.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByDivision;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PolygonGeofenceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolygonGeofence = new EntityInsertionAdapter<PolygonGeofence>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that conflicts on a unique key overwrite the stored one instead
        // of failing the insert.
        return "INSERT OR REPLACE INTO `polygon_geo_fences` (`id`,`division`,`store`,`geofenceType`,`polygonPlots`,`ttl`,`lat`,`lng`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PolygonGeofence value) {
        // Placeholder indexes are 1-based and follow the column order of the INSERT above.
        stmt.bindString(1, value.getId());
        stmt.bindString(2, value.getDivision());
        stmt.bindString(3, value.getStore());
        stmt.bindString(4, PolygonGeofenceTypeConverter.geoFenceTypeToString(value.getGeofenceType()));
        stmt.bindString(5, PolygonGeofenceTypeConverter.listOfListOfPlots(value.getPolygonPlots()));
        stmt.bindLong(6, value.getTtl());
        // The query point is flattened into the lat and lng columns that getNearestPolygons orders
        // by.
        stmt.bindDouble(7, value.getQueryPoints().getLat());
        stmt.bindDouble(8, value.getQueryPoints().getLng());
      }
    };
    this.__preparedStmtOfDeleteByDivision = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM polygon_geo_fences WHERE division = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM polygon_geo_fences";
      }
    };
  }

  /**
   * Runs the interface's default implementation inside one transaction.
   */
  @Override
  public Object deleteAndInsertAllByDivision(final String division,
      final List<PolygonGeofence> polygonGeoFences, final Continuation<? super Unit> continuation) {
    // If the default body throws, withTransaction rolls back all of its writes, so the table is
    // left as it was before the call.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> PolygonGeofenceDao.DefaultImpls.deleteAndInsertAllByDivision(PolygonGeofenceDao_Impl.this, division, polygonGeoFences, __cont), continuation);
  }

  @Override
  public Object getPolygonsByDivision(final String division,
      final Continuation<? super List<PolygonGeofence>> continuation) {
    // The pooled query has one argument slot; readPolygons returns it to the pool once the rows
    // are read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM polygon_geo_fences WHERE division = ?", 1);
    _statement.bindString(1, division);
    // Passing false means this read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, new Callable<List<PolygonGeofence>>() {
      @Override
      public List<PolygonGeofence> call() throws Exception {
        return readPolygons(_statement);
      }
    }, continuation);
  }

  @Override
  public Object deleteByDivision(final String division, final Continuation<? super Unit> continuation) {
    // Passing true runs the callable as a transaction; the explicit begin and end below bracket
    // the delete itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDivision.acquire();
        _stmt.bindString(1, division);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          // Marking the transaction successful before endTransaction commits the delete. If
          // executeUpdateDelete throws, this line is skipped and endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The shared statement is released even when the delete fails, so the next
          // deleteByDivision can reuse it.
          __preparedStmtOfDeleteByDivision.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same pattern as deleteByDivision with nothing to bind, so the rows of every division are
        // removed.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertAll(final List<PolygonGeofence> polygonGeoFences,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All rows are written in one transaction, so a failure partway through also undoes the
          // rows already inserted. An empty list writes nothing.
          __insertionAdapterOfPolygonGeofence.insert(polygonGeoFences);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCountByDivision(final String division, final Continuation<? super Integer> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(id) FROM polygon_geo_fences WHERE division = ?", 1);
    _statement.bindString(1, division);
    return CoroutinesRoom.execute(__db, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // COUNT yields one row even when nothing matches, so an unknown division gives 0.
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          // The pooled query is released only after the cursor is closed, including when reading
          // throws.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isCacheExpired(final String division, final long now,
      final Continuation<? super Boolean> continuation) {
    // Returns 1 when at least one row of the division has a ttl below now. Example: a ttl of 1000
    // with now at 1500 gives 1, so the division is expired. A division with no rows gives 0, so it
    // is not expired. now must be in the same unit as the stored ttl.
    final String _sql = "SELECT CASE WHEN EXISTS (\n"
        + "            SELECT 1\n"
        + "            FROM polygon_geo_fences \n"
        + "            WHERE division = ?\n"
        + "            AND ttl < ?\n"
        + "            )\n"
        + "            THEN 1\n"
        + "            ELSE 0\n"
        + "          END";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindString(1, division);
    _statement.bindLong(2, now);
    return CoroutinesRoom.execute(__db, false, new Callable<Boolean>() {
      @Override
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The CASE expression yields a single row holding 1 or 0; any non-zero value means
          // expired.
          return _cursor.moveToFirst() && _cursor.getInt(0) != 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getNearestPolygons(final double currentLat, final double currentLng,
      final double currentLatCos, final int limit, final List<? extends GeofenceLocation> listOfLocations,
      final Continuation<? super List<PolygonGeofence>> continuation) {
    // The IN list gets one placeholder per location, so the SQL text and its argument count depend
    // on the size of listOfLocations. In SQLite an empty IN list matches no rows.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("\n        SELECT *\n        FROM polygon_geo_fences\n        WHERE geofenceType IN (");
    final int _inputSize = listOfLocations.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Rows are ordered by the squared latitude difference plus the squared longitude difference
    // multiplied by currentLatCos. Example: a latitude difference of 0.01, a longitude difference
    // of 0.02 and a weight of 0.5 give 0.0001 + 0.0002 = 0.0003.
    _stringBuilder.append(") \n        ORDER BY ((? - polygon_geo_fences.lat) * (? - polygon_geo_fences.lat)) + \n"
        + "        ((? - polygon_geo_fences.lng) * (? - polygon_geo_fences.lng) * ?) \n        ASC LIMIT ?\n        ");
    // Six arguments follow the IN list: lat twice, lng twice, the weight and the limit. With 3
    // locations that makes 9 slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize + 6);
    int _argIndex = 1;
    for (GeofenceLocation _item : listOfLocations) {
      _statement.bindString(_argIndex, PolygonGeofenceTypeConverter.geoFenceTypeToString(_item));
      _argIndex++;
    }
    // Each difference is squared by multiplying it with itself in the SQL, which is why lat and
    // lng are each bound twice.
    _statement.bindDouble(_argIndex++, currentLat);
    _statement.bindDouble(_argIndex++, currentLat);
    _statement.bindDouble(_argIndex++, currentLng);
    _statement.bindDouble(_argIndex++, currentLng);
    _statement.bindDouble(_argIndex++, currentLatCos);
    // SQLite treats a negative LIMIT as no limit.
    _statement.bindLong(_argIndex, limit);
    return CoroutinesRoom.execute(__db, false, new Callable<List<PolygonGeofence>>() {
      @Override
      public List<PolygonGeofence> call() throws Exception {
        return readPolygons(_statement);
      }
    }, continuation);
  }

  /**
   * Reads every row of the query as a PolygonGeofence and releases the statement.
   */
  private List<PolygonGeofence> readPolygons(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow fails at once if a column is missing from the SELECT * result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfDivision = CursorUtil.getColumnIndexOrThrow(_cursor, "division");
      final int _cursorIndexOfStore = CursorUtil.getColumnIndexOrThrow(_cursor, "store");
      final int _cursorIndexOfGeofenceType = CursorUtil.getColumnIndexOrThrow(_cursor, "geofenceType");
      final int _cursorIndexOfPolygonPlots = CursorUtil.getColumnIndexOrThrow(_cursor, "polygonPlots");
      final int _cursorIndexOfTtl = CursorUtil.getColumnIndexOrThrow(_cursor, "ttl");
      final int _cursorIndexOfLat = CursorUtil.getColumnIndexOrThrow(_cursor, "lat");
      final int _cursorIndexOfLng = CursorUtil.getColumnIndexOrThrow(_cursor, "lng");
      final List<PolygonGeofence> _result = new ArrayList<PolygonGeofence>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // The text columns are decoded with the same converter used when binding, so the write and
        // read formats must stay in step.
        final GeofenceLocation _tmpGeofenceType = PolygonGeofenceTypeConverter.stringToGeoFenceType(_cursor.getString(_cursorIndexOfGeofenceType));
        final PolygonType _tmpPolygonPlots = PolygonGeofenceTypeConverter.listOfListStringsToPlots(_cursor.getString(_cursorIndexOfPolygonPlots));
        final GeoFenceQueryPoints _tmpQueryPoints = new GeoFenceQueryPoints(_cursor.getDouble(_cursorIndexOfLat), _cursor.getDouble(_cursorIndexOfLng));
        _result.add(new PolygonGeofence(_cursor.getString(_cursorIndexOfId), _cursor.getString(_cursorIndexOfDivision),
            _cursor.getString(_cursorIndexOfStore), _tmpGeofenceType, _tmpPolygonPlots, _cursor.getLong(_cursorIndexOfTtl), _tmpQueryPoints));
      }
      return _result;
    } finally {
      _cursor.close();
      // Each reader releases its pooled query here, so a statement passed in must not be used
      // again after this call.
      _statement.release();
    }
  }
}
