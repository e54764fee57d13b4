package com.taltelin.mobile.yellowtag.provider.sql;

import android.database.Cursor;

import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.yellowtag.domain.YellowTagShoppingList;

/**
 * Reads a yellow tag item of the shopping list query: the item, its quantity on the active list and
 * its aisle.
 */
public class YellowTagShoppingListCursorReader extends YellowTagCursorReader {

    private static final YellowTagShoppingListCursorReader INSTANCE = new YellowTagShoppingListCursorReader();

    public static YellowTagShoppingListCursorReader getInstance() {
        return INSTANCE;
    }

    @Override
    public YellowTagShoppingList readFromCursor(Cursor cursor) {
        YellowTagShoppingList yellowTag = new YellowTagShoppingList(super.readFromCursor(cursor));
        yellowTag.setListQuantity(CursorHelper.getInt(cursor, "qtyOnList"));
        yellowTag.setAisleDescription(CursorHelper.getString(cursor, "aisleDesc"));
        return yellowTag;
    }
}
