/*
 * Builds a YellowTag from one cursor row. The base reader first builds the shared product fields,
 * and this class then adds the store, division and rank columns and any monetization details. The
 * cursor must already be positioned on the row to read.
 */
package com.taltelin.mobile.yellowtag.provider.sql;

import android.database.Cursor;

import androidx.annotation.Nullable;

import com.taltelin.mobile.commons.domains.MonetizationDetails;
import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader;
import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.yellowtag.domain.YellowTag;

/**
 * Transforms cursors from YellowTag SQL queries into a {@link YellowTag} object
 */
public class YellowTagCursorReader extends EnrichedProductCursorReader {

	/**
	 * Creates a YellowTag Object from an SQL Cursor.
	 */
	@Override
	public YellowTag readFromCursor(Cursor cursor) {
		// Wraps the base-class result so the YellowTag carries every product field read by the
		// parent reader before its own fields are set.
		YellowTag yellowTag = new YellowTag(super.readFromCursor(cursor));
		yellowTag.setStoreNumber(CursorHelper.getString(cursor, YellowTagSQLSchema.COLUMN_STORE_NUMBER));
		yellowTag.setDivisionNumber(CursorHelper.getString(cursor,
				YellowTagSQLSchema.COLUMN_DIVISION));
		yellowTag.setRankOrder(CursorHelper.getInt(cursor, YellowTagSQLSchema.COLUMN_RANK));
		yellowTag.setMonetizationDetails(getMonetizationDetails(cursor));
		return yellowTag;
	}

	@Nullable
	private MonetizationDetails getMonetizationDetails(Cursor cursor) {
		// These two column names are written as literals rather than taken from
		// YellowTagSQLSchema, so they must match the query's column aliases exactly.
		String impressionId = CursorHelper.getString(cursor, "impressionId");
		String payload = CursorHelper.getString(cursor, "monetizationPayload");
		MonetizationDetails monetizationDetails = null;
		// Details are created only when both values are present. If either is null, the method
		// returns null instead of a half-filled object.
		if (impressionId != null && payload != null) {
			monetizationDetails = new MonetizationDetails(payload, impressionId);
		}

		return monetizationDetails;
	}
}
