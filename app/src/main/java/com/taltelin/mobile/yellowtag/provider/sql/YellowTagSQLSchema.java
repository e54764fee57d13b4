/*
 * Defines the yellowTag table's DDL and maps YellowTag objects to ContentValues for inserts. It
 * also routes three URI patterns to a single YellowTagUriDelegate. Column constants are shared
 * with YellowTagCursorReader, so renaming one changes both the write path and the read path.
 */
package com.taltelin.mobile.yellowtag.provider.sql;

import android.content.ContentValues;
import android.provider.BaseColumns;

import com.taltelin.mobile.provider.SQLSchema;
import com.taltelin.mobile.yellowtag.domain.YellowTag;
import com.taltelin.mobile.yellowtag.provider.YellowTagUriDelegate;

/**
 * Defines the Yellow Tag table and registers the Yellow Tag URI delegate.
 */
public class YellowTagSQLSchema extends SQLSchema {

    /**
     * Yellow Tag column names and values
     */

	public static final String TABLE = "yellowTag";

	public static final String YELLOWTAG_LIST_QTY = "qtyOnList";


    public static final String COLUMN_UPC = "upc";
	public static final String COLUMN_DIVISION = "division";
	public static final String COLUMN_STORE_NUMBER = "store_number";

	public static final String COLUMN_RANK = "rank_order";

    @Override
	public String getCreateSQL() {
		return CREATE_YELLOW_TAG_TABLE;
	}

	@Override
	public String getDropSQL() {
		return DROP_YELLOW_TAG_TABLE;
	}

	/**
	 * The table has four NOT NULL columns: _ID, upc, division and store_number. rank_order is
	 * nullable. Because _ID is AUTOINCREMENT and convertToContentValues never sets it, the
	 * database assigns it on insert.
	 */
	private static final String CREATE_YELLOW_TAG_TABLE = "CREATE TABLE " + TABLE + " ("
	+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
	+ COLUMN_UPC + " text not null,"
	+ COLUMN_DIVISION + " text not null," + COLUMN_STORE_NUMBER + " text not null," + COLUMN_RANK + " integer" + ");";

	private static final String DROP_YELLOW_TAG_TABLE = "DROP TABLE IF EXISTS " + TABLE;

	@Override
	protected void registerDelegates() {
		YellowTagUriDelegate yellowTagUriDelegate = new YellowTagUriDelegate();

        // One delegate instance serves the list pattern and the two wildcard patterns. Any new
        // yellowtag URI shape must be registered here to reach it.
        addDelegate("yellowtag/items", yellowTagUriDelegate);
        addDelegate("yellowtag/items/*/*", yellowTagUriDelegate);

		addDelegate("yellowtag/items/*/*/*", yellowTagUriDelegate);
	}

    /**
     * Puts only the four data columns. If upc, division or store is null, an insert with these
     * values breaks the table's NOT NULL constraints.
     */
    public static ContentValues convertToContentValues(YellowTag yellowTag) {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_UPC, yellowTag.getUpc());
        cv.put(COLUMN_DIVISION, yellowTag.getDivisionNumber());
        cv.put(COLUMN_STORE_NUMBER, yellowTag.getStoreNumber());
        cv.put(COLUMN_RANK, yellowTag.getRankOrder());
        return cv;
    }

    /**
     * Returns a fixed value that the SQLSchema base class reads. Changing the table definition
     * above without changing this value leaves it as it was.
     */
    @Override
	public int getLastUpdate() {
        return 2016013102;
    }
}
