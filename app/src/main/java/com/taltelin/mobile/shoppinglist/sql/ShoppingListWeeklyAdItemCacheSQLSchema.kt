package com.taltelin.mobile.shoppinglist.sql

import android.net.Uri

import com.taltelin.mobile.provider.ApplicationContentProvider
import com.taltelin.mobile.provider.SQLSchema
import com.taltelin.mobile.shoppinglist.provider.ShoppingListWeeklyAdItemCacheDelegate

/**
 * Sql Schema for Weekly Ad Item Cache data
 *
 */
class ShoppingListWeeklyAdItemCacheSQLSchema : SQLSchema() {

    /**
     * The content root uses the same string as TABLE. buildUri and registerDelegates must both use
     * CONTENT_ROOT_WEEKLYADITEMCACHE_TABLE for routing to work.
     */
    companion object {
        /**
         * Table holding the cached weekly ad item data.
         */
        val TABLE = "shoppinglistweeklyaditemcache"

        /**
         * Column for cached item name.
         */
        val CACHED_NAME = "cachedName"

        /**
         * Column for cached category id.
         */
        val CACHED_CATEGORY_ID = "cachedCategoryId"

        /**
         * Column for cached category name.
         */
        val CACHED_CATEGORY_NAME = "cachedCategoryName"

        /**
         * Column for cached image url.
         */
        val CACHED_IMAGE_URL = "cachedImageUrl"

        /**
         * Column for cached thumbnail url.
         */
        val CACHED_THUMB_URL = "cachedThumbUrl"

        /**
         * Column for circular id.
         */
        val CIRCULAR_ID = "circularId"

        /**
         * Column for circular item id.
         */
        val CIRCULAR_ITEM_ID = "circularItemId"

        /**
         * Column for store number.
         */
        val STORE_NUMBER = "storeNumber"

        /**
         * Column for start date.
         */
        val START_DATE = "startDate"

        /**
         * Column for end date.
         */
        val END_DATE = "endDate"

        /**
         * Column for division number.
         */
        val DIVISION_NUMBER = "divisionId"

        /**
         * Column for price string.
         */
        val PRICE_STRING = "priceString"

        /**
         * Unique Reference Id to combine ShoppingListItem with ShoppingListWeeklyAdItemCache tables.
         */
        val REFERENCE_ID = "shoppingListItemReferenceId"

        /**
         * Content root for the weekly ad item cache provider.
         */
        val CONTENT_ROOT_WEEKLYADITEMCACHE_TABLE =
            "shoppinglistweeklyaditemcache"

        /**
         * Create a shopping list item cache table to store shopping list weekly ad item data.
         */
        val CREATE_WEEKLYADCACHE_TABLE = """
            CREATE TABLE  $TABLE
            (_id  INTEGER PRIMARY KEY AUTOINCREMENT,
            $REFERENCE_ID text not null,
            $CACHED_NAME text not null,
            $CACHED_CATEGORY_ID text not null,
            $CACHED_CATEGORY_NAME text not null,
            $CACHED_IMAGE_URL text,
            $CACHED_THUMB_URL text,
            $CIRCULAR_ID text,
            $CIRCULAR_ITEM_ID text,
            $STORE_NUMBER text,
            $START_DATE text,
            $END_DATE text,
            $DIVISION_NUMBER text,
            $PRICE_STRING text
            );
            """.trimIndent()

        /**
         * The URI is built from the same root the delegate is registered under.
         */
        fun buildUri(): Uri {
            return ApplicationContentProvider.buildUri(CONTENT_ROOT_WEEKLYADITEMCACHE_TABLE)
        }
    }

    
    /**
     * The reference id, name, category id and category name are NOT NULL, so an insert missing any
     * of them fails. All other columns, including the dates, are nullable text.
     */
    override fun getCreateSQL(): String {
        return CREATE_WEEKLYADCACHE_TABLE
    }

    
    /**
     * IF EXISTS keeps the drop from failing when the table is absent.
     */
    override fun getDropSQL(): String {
        return "DROP TABLE IF EXISTS $TABLE"
    }

    
    /**
     * Maps the cache root path to ShoppingListWeeklyAdItemCacheDelegate, which handles URIs from
     * buildUri.
     */
    override fun registerDelegates() {
        addDelegate(
            CONTENT_ROOT_WEEKLYADITEMCACHE_TABLE,
            ShoppingListWeeklyAdItemCacheDelegate()
        )
    }

    override fun getLastUpdate(): Int {
        return 2020021901
    }
}
