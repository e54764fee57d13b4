/*
 * Holds the table and column names of the shopping list table as compile-time constants. Because
 * they are constants, the DAO's @Query strings can interpolate them and stay in step with the
 * entity's columns.
 */
package com.taltelin.mobile.shoppinglist.room

internal object ShoppingListDatabaseConstants {

    const val TABLE_SHOPPING_LIST = "shopping_list_table"
    const val TIME_ZONE = "time_zone"
    const val COLUMN__ID = "id"

    const val COLUMN_SHOPPING_LIST_ID = "shopping_list_id"
    const val COLUMN_SHOPPING_LIST_NAME = "shopping_list_name"
    const val COLUMN_SHOPPING_LIST_LAST_SYNC = "shopping_list_last_sync"
    const val COLUMN_SHOPPING_LIST_DEFAULT_LIST = "shopping_list_default_list"
    const val COLUMN_SHOPPING_LIST_ACTIVE_LIST = "shopping_list_active_list"
    const val COLUMN_SHOPPING_LIST_ITEM_COUNT = "shopping_list_item_count"
    const val COLUMN_SHOPPING_LIST_BANNER_NAME = "shopping_list_banner_name"
    const val COLUMN_SHOPPING_LIST_CREATED_VALUE = "shopping_list_created_value_"
    const val COLUMN_SHOPPING_LIST_MODIFIED_VALUE = "shopping_list_modified_value_"
    const val COLUMN_SHOPPING_LIST_VERSION_KEY = "shopping_list_version_key"
    const val COLUMN_SHOPPING_LIST_MODIFIED_BY = "shopping_list_modified_by"
    /**
     * Unlike the other columns, this one has no shopping_list_ prefix. The DAO looks lists up by
     * it through the Long overload of getShoppingList and through getShoppingListByID.
     */
    const val COLUMN_SHOPPING_LIST_ROW_ID = "row_id"
    const val COLUMN_SHOPPING_LIST_SYNC_IN_PROGRESS = "shopping_list_sync_in_progress"

}
