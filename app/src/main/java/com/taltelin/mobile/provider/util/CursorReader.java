package com.taltelin.mobile.provider.util;

import android.database.Cursor;

/**
 * Reads the cursor's current row into an object.
 *
 * @param <T> the type read
 */
public interface CursorReader<T> {
    T readFromCursor(Cursor cursor);
}
