/*
 * Stores and reads espot rows in a Room database through suspend-style and Flow APIs. insert
 * writes a batch in one transaction with insert-or-replace semantics, and deleteAll empties the
 * table. getCouponEspots returns a Flow that reruns its query for one scope whenever the espot
 * table changes. The insertion adapter and shared delete statement are built once in the
 * constructor and reused by later calls.
 */
package com.taltelin.mobile.coupon.espot.db;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.taltelin.mobile.coupon.espot.db.model.CouponEspotEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public final class CouponEspotDao_Impl extends CouponEspotDao
{
	private final RoomDatabase __db;

	private final EntityInsertionAdapter<CouponEspotEntity> __insertionAdapterOfCouponEspotEntity;

	private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

	public CouponEspotDao_Impl(RoomDatabase __db)
	{
		this.__db = __db;
		// Maps one entity to the nine placeholders; binding is by position, so the column list in
		// createQuery and bind indexes 1 to 9 must stay in the same order.
		this.__insertionAdapterOfCouponEspotEntity =
			new EntityInsertionAdapter<CouponEspotEntity>(__db)
			{
				@Override
				public String createQuery()
				{
					// OR REPLACE means a new row that conflicts with an existing one on a primary
					// or unique key deletes that row and takes its place, so re-inserting the same
					// espot updates it rather than failing.
					return "INSERT OR REPLACE INTO `espot`" + " (`espot_id`,`impression_id`,`scope`,`image_url`,`url`,`position`,`name`,`has_mobile_url`,`type`)"
						+ " VALUES (?,?,?,?,?,?,?,?,?)";
				}

				@Override
				public void bind(SupportSQLiteStatement stmt, CouponEspotEntity value)
				{
					if (value.getEspotId() == null) {
						stmt.bindNull(1);
					} else {
						stmt.bindString(1, value.getEspotId());
					}
					if (value.getImpressionId() == null) {
						stmt.bindNull(2);
					} else {
						stmt.bindString(2, value.getImpressionId());
					}
					if (value.getScope() == null) {
						stmt.bindNull(3);
					} else {
						stmt.bindString(3, value.getScope());
					}
					if (value.getImageUrl() == null) {
						stmt.bindNull(4);
					} else {
						stmt.bindString(4, value.getImageUrl());
					}
					if (value.getUrl() == null) {
						stmt.bindNull(5);
					} else {
						stmt.bindString(5, value.getUrl());
					}
					if (value.getPosition() == null) {
						stmt.bindNull(6);
					} else {
						stmt.bindLong(6, value.getPosition());
					}
					if (value.getName() == null) {
						stmt.bindNull(7);
					} else {
						stmt.bindString(7, value.getName());
					}
					// The nullable Boolean becomes 1, 0 or NULL: true binds 1, false binds 0 and
					// null binds NULL, keeping the three states apart.
					final Integer _tmp;
					if (value.getHasMobileUrl() == null) {
						_tmp = null;
					} else {
						_tmp = value.getHasMobileUrl() ? 1 : 0;
					}
					if (_tmp == null) {
						stmt.bindNull(8);
					} else {
						stmt.bindLong(8, _tmp);
					}
					if (value.getType() == null) {
						stmt.bindNull(9);
					} else {
						stmt.bindString(9, value.getType());
					}
				}
			};
		this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db)
		{
			@Override
			public String createQuery()
			{
				final String _query = "DELETE FROM espot";
				return _query;
			}
		};
	}

	@Override
	public Object insert(final List<CouponEspotEntity> espots,
		Continuation<? super Unit> continuation)
	{
		// Runs the callable through Room's coroutine support, with the true flag asking for a
		// transaction context, and resumes the continuation with Unit or the thrown exception.
		return CoroutinesRoom.execute(__db, true, new Callable<Unit>()
		{
			@Override
			public Unit call() throws Exception
			{
				// The whole list goes in under one transaction: if any row fails,
				// setTransactionSuccessful is skipped and endTransaction rolls back, so a batch of
				// five espots is stored fully or not at all.
				__db.beginTransaction();
				try {
					__insertionAdapterOfCouponEspotEntity.insert(espots);
					__db.setTransactionSuccessful();
					return Unit.INSTANCE;
				} finally {
					__db.endTransaction();
				}
			}
		}, continuation);
	}

	@Override
	public Object deleteAll(Continuation<? super Unit> continuation)
	{
		return CoroutinesRoom.execute(__db, true, new Callable<Unit>()
		{
			@Override
			public Unit call() throws Exception
			{
				// The shared statement is acquired before the transaction and released in finally
				// after it ends, so later calls can reuse it even when the delete throws.
				final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
				__db.beginTransaction();
				try {
					// Removes every row regardless of scope.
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
	public Flow<List<CouponEspotEntity>> getCouponEspots(final String scope)
	{
		final String _sql = "SELECT * FROM espot WHERE scope = ?";
		// One bind slot for the scope; a null scope binds NULL, and because scope = NULL is never
		// true in SQL, that call yields an empty list.
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		if (scope == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, scope);
		}
		// The false flag runs reads outside a transaction; naming espot as the observed table
		// makes the Flow query again and emit a new list after writes to it, such as insert or
		// deleteAll.
		return CoroutinesRoom.createFlow(__db, false, new String[]{"espot"}, new Callable<List<CouponEspotEntity>>()
		{
			@Override
			public List<CouponEspotEntity> call() throws Exception
			{
				final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
				try {
					// Columns are looked up by name, so their order in the table does not matter,
					// but a missing column throws.
					final int _cursorIndexOfEspotId = CursorUtil.getColumnIndexOrThrow(_cursor, "espot_id");
					final int _cursorIndexOfImpressionId = CursorUtil.getColumnIndexOrThrow(_cursor, "impression_id");
					final int _cursorIndexOfScope = CursorUtil.getColumnIndexOrThrow(_cursor, "scope");
					final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "image_url");
					final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
					final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
					final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
					final int _cursorIndexOfHasMobileUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "has_mobile_url");
					final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
					final List<CouponEspotEntity> _result = new ArrayList<CouponEspotEntity>(_cursor.getCount());
					while (_cursor.moveToNext()) {
						final CouponEspotEntity _item;
						final String _tmpEspotId;
						_tmpEspotId = _cursor.getString(_cursorIndexOfEspotId);
						final String _tmpImpressionId;
						_tmpImpressionId = _cursor.getString(_cursorIndexOfImpressionId);
						final String _tmpScope;
						_tmpScope = _cursor.getString(_cursorIndexOfScope);
						final String _tmpImageUrl;
						_tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
						final String _tmpUrl;
						_tmpUrl = _cursor.getString(_cursorIndexOfUrl);
						final Integer _tmpPosition;
						if (_cursor.isNull(_cursorIndexOfPosition)) {
							_tmpPosition = null;
						} else {
							_tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
						}
						final String _tmpName;
						_tmpName = _cursor.getString(_cursorIndexOfName);
						final Boolean _tmpHasMobileUrl;
						final Integer _tmp;
						if (_cursor.isNull(_cursorIndexOfHasMobileUrl)) {
							_tmp = null;
						} else {
							_tmp = _cursor.getInt(_cursorIndexOfHasMobileUrl);
						}
						// Any nonzero value reads back as true, so a stored 1 or 2 both give true,
						// 0 gives false and NULL gives null.
						_tmpHasMobileUrl = _tmp == null ? null : _tmp != 0;
						final String _tmpType;
						_tmpType = _cursor.getString(_cursorIndexOfType);
						_item = new CouponEspotEntity(_tmpEspotId,_tmpImpressionId,_tmpScope,_tmpImageUrl,_tmpUrl,_tmpPosition,_tmpName,_tmpHasMobileUrl,_tmpType);
						_result.add(_item);
					}
					return _result;
				} finally {
					_cursor.close();
				}
			}

			@Override
			protected void finalize()
			{
				// The query is returned to Room's pool only when this callable is finalized, since
				// the Flow may run it many times.
				_statement.release();
			}
		});
	}
}
