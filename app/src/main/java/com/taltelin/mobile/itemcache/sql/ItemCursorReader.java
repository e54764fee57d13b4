package com.taltelin.mobile.itemcache.sql;

import android.database.Cursor;

import com.taltelin.mobile.commons.domains.CartProduct;
import com.taltelin.mobile.commons.domains.EnrichedProduct;
import com.taltelin.mobile.commons.sql.EnrichedProductCursorReader;
import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.provider.util.CursorHelper;
import com.taltelin.mobile.provider.util.CursorReader;

/**
 * Reads one row of the item cache query (ItemCacheUriDelegate) into an {@link Item}: the product
 * columns through {@link EnrichedProductCursorReader}, then the item cache's own columns when the
 * projection holds them. Reads only the current row and never moves the cursor.
 */
public final class ItemCursorReader implements CursorReader<Item> {

    private static final ItemCursorReader INSTANCE = new ItemCursorReader();

    private final EnrichedProductCursorReader productReader = new EnrichedProductCursorReader();

    private ItemCursorReader() {
    }

    public static ItemCursorReader getInstance() {
        return INSTANCE;
    }

    @Override
    public Item readFromCursor(final Cursor cursor) {
        final EnrichedProduct product = productReader.readFromCursor(cursor);
        final Item item = new Item(product, optionalInt(cursor, ItemCacheSQLSchema.ITEM_LIST_QTY, 0));
        if (has(cursor, ItemCacheSQLSchema.COLUMN_ITEM_SOURCE)) {
            item.setSource(CursorHelper.getString(cursor, ItemCacheSQLSchema.COLUMN_ITEM_SOURCE));
        }
        if (has(cursor, ItemCacheSQLSchema.COLUMN_ITEM_DIVISION_NUMBER)) {
            item.setDivision(CursorHelper.getString(cursor, ItemCacheSQLSchema.COLUMN_ITEM_DIVISION_NUMBER));
        }
        if (has(cursor, ItemCacheSQLSchema.COLUMN_ITEM_RANK)) {
            item.setItemRank(CursorHelper.getInt(cursor, ItemCacheSQLSchema.COLUMN_ITEM_RANK));
        }
        return item;
    }

    /**
     * The same row as a cart product: the product columns and the list quantity.
     */
    public CartProduct getCardProduct(final Cursor cursor) {
        final CartProduct cartProduct = new CartProduct(productReader.readFromCursor(cursor));
        cartProduct.setListQuantity(optionalInt(cursor, ItemCacheSQLSchema.ITEM_LIST_QTY, 0));
        return cartProduct;
    }

    private static boolean has(final Cursor cursor, final String column) {
        final int index = cursor.getColumnIndex(column);
        return index >= 0 && !cursor.isNull(index);
    }

    private static int optionalInt(final Cursor cursor, final String column, final int fallback) {
        return has(cursor, column) ? CursorHelper.getInt(cursor, column) : fallback;
    }
}
