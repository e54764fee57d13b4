/*
 * Offers static readers that look up each column by name on every call, then read the cursor's
 * current row. The list readers walk the cursor from its first row with a CursorReader. One leaves
 * closing the cursor to the caller, the other closes it itself.
 */
package com.taltelin.mobile.provider.util;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads columns by name; dates are stored as milliseconds and booleans as 0 or 1.
 */
public final class CursorHelper {

    /**
     * Only static methods; the class is never instantiated.
     */
    private CursorHelper() {
    }

    public static String getString(Cursor cursor, String column) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no such
        // column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    public static int getInt(Cursor cursor, String column) {
        return cursor.getInt(cursor.getColumnIndexOrThrow(column));
    }

    public static long getLong(Cursor cursor, String column) {
        return cursor.getLong(cursor.getColumnIndexOrThrow(column));
    }

    public static double getDouble(Cursor cursor, String column) {
        return cursor.getDouble(cursor.getColumnIndexOrThrow(column));
    }

    public static boolean getBoolean(Cursor cursor, String column) {
        // Any non-zero value is true, so a stored 2 also reads as true.
        return getInt(cursor, column) != 0;
    }

    /**
     * A null column gives the date at 0 ms.
     */
    public static Date getDate(Cursor cursor, String column) {
        return new Date(getLong(cursor, column));
    }

    public static Date getNullableDate(Cursor cursor, String column) {
        // The index is looked up once because it is used for both the null check and the read.
        int index = cursor.getColumnIndexOrThrow(column);
        // Unlike getDate, this keeps a stored null apart from a stored 0, which gives the date at
        // 0 ms.
        return cursor.isNull(index) ? null : new Date(cursor.getLong(index));
    }

    /**
     * Reads every row, from the first; the cursor stays open. A null cursor gives an empty list.
     */
    public static <T> List<T> readAllFromCursor(Cursor cursor, CursorReader<T> reader) {
        List<T> items = new ArrayList<>();
        // moveToFirst returns false on an empty cursor, which then also gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            // A do-while is used because moveToFirst has already placed the cursor on the first
            // row.
            do {
                items.add(reader.readFromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return items;
    }

    public static <T> List<T> readAllFromCursorAndCloseCursor(Cursor cursor, CursorReader<T> reader) {
        try {
            // Closing in finally happens also when the reader throws part way through.
            return readAllFromCursor(cursor, reader);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
