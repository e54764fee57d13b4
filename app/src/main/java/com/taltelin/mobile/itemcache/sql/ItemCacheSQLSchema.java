package com.taltelin.mobile.itemcache.sql;

import com.taltelin.mobile.itemcache.domain.Item;
import com.taltelin.mobile.itemcache.provider.ItemCacheUriDelegate;
import com.taltelin.mobile.provider.SQLSchema;

/**
 * Schema for the itemCache table. All four item content paths below route to a single delegate.
 */
public class ItemCacheSQLSchema extends SQLSchema {

    /**
     * The name of the table
     */
    public final static String TABLE = "itemCache";
    public final static String COLUMN_ITEM_UPC = "itemUPC";
    public final static String COLUMN_ITEM_SOURCE = "itemSource";
    public final static String COLUMN_ITEM_RANK = "itemRank";
    public final static String COLUMN_ITEM_DIVISION_NUMBER = "itemDivisionNumber";

    // Force each UPC to be unique per source
    private static final String CREATE_ITEM_CACHE_CONSTRAINTS = "constraint uc_ItemID Unique(itemUPC, itemSource)";

    /**
     * A second row with the same itemUPC and itemSource violates uc_ItemID, and rows that omit
     * itemRank get 1. SQLite treats NULLs as distinct in a unique constraint, so several rows of
     * one source may have a null itemUPC.
     */
    private static final String CREATE_ITEM_CACHE_TABLE = "CREATE TABLE " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "itemUPC text,"
            + "itemSource text not null, "
            + "itemRank integer DEFAULT 1, "
            + "itemDivisionNumber text, "
            + CREATE_ITEM_CACHE_CONSTRAINTS + ");";

    private static final String DROP_ITEM_CACHE_TABLE = "DROP TABLE IF EXISTS " + TABLE;

    /**
     * Not a column of this table; CREATE TABLE never defines qtyOnList.
     */
    public static final String ITEM_LIST_QTY = "qtyOnList";

    @Override
    protected int getLastUpdate() {
        return 2018011801;
    }


    @Override
    protected void registerDelegates() {
        // One delegate instance serves all four paths, so single, list and with-quantity URIs
        // share one handler.
        ItemCacheUriDelegate itemCacheDelegate = new ItemCacheUriDelegate();
        addDelegate(Item.CONTENT_PATH_ITEM, itemCacheDelegate);
        addDelegate(Item.CONTENT_PATH_ITEMS, itemCacheDelegate);
        addDelegate(Item.CONTENT_PATH_ITEM_W_QTY, itemCacheDelegate);
        addDelegate(Item.CONTENT_PATH_ITEMS_W_QTY, itemCacheDelegate);

    }

    /**
     * Returns the SQL command as a string for creating the database table.
     * 
     * @return The SQL command as a string for creating the database.
     */
    @Override
    public String getCreateSQL() {
        return CREATE_ITEM_CACHE_TABLE;
    }

    /**
     * Returns the SQL command as a string for dropping the database table.
     * 
     * @return The SQL command as a string for dropping the database.
     */
    @Override
    public String getDropSQL() {
        return DROP_ITEM_CACHE_TABLE;
    }
}
