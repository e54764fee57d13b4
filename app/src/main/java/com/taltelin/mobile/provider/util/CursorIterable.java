package com.taltelin.mobile.provider.util;

import android.database.Cursor;

import java.util.Iterator;

/**
 * The rows of a cursor as objects, read with the given reader while iterating.
 *
 * @param <T> the type read
 */
public class CursorIterable<T> implements Iterable<T> {

    private final Cursor cursor;
    private final CursorReader<T> reader;

    public CursorIterable(Cursor cursor, CursorReader<T> reader) {
        this.cursor = cursor;
        this.reader = reader;
    }

    @Override
    public Iterator<T> iterator() {
        return new CursorIterator<>(cursor, reader);
    }
}
