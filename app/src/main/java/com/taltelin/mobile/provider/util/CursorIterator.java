package com.taltelin.mobile.provider.util;

import android.database.Cursor;

import java.util.Iterator;

/**
 * Provides an iterator for traversing a cursor that automatically reads into an object as it iterates.
 */
class CursorIterator<T> implements Iterator<T> {

    /**
     * Set after the first next() so that every later call advances one row from wherever the
     * cursor is.
     */
    private boolean first = true;
    private final Cursor cursor;
    private final CursorReader<T> reader;

    CursorIterator(Cursor cursor, CursorReader<T> reader) {
        this.cursor = cursor;
        this.reader = reader;
    }

    /**
     * An empty cursor has no items. Otherwise an item remains until the cursor sits on its last
     * row, so a cursor already on its last row before the first next() reports nothing.
     */
    @Override
    public boolean hasNext() {
        if (cursor.getCount() == 0) {
            return false;
        }

        // if we've made it to the last item we don't have any more
        return !cursor.isLast();
    }

    /**
     * The first call always jumps to the first row, whatever the cursor's position was. The cursor
     * is shared, so moving it elsewhere while iterating changes what comes next.
     */
    @Override
    public T next() {
        // when first accessed move to the first item
        if (first) {
            first = false;
            cursor.moveToFirst();

            return reader.readFromCursor(cursor);
        }

        // otherwise just move to the next item
        cursor.moveToNext();
        return reader.readFromCursor(cursor);
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }
}
