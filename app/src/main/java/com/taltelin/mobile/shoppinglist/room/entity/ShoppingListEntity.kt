/*
 * Defines the Room row for one shopping list in shopping_list_table. Each ShoppingListTime in
 * created and modified is flattened into its own prefixed columns, so its fields sit beside the
 * plain columns.
 */
package com.taltelin.mobile.shoppinglist.room.entity

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.taltelin.mobile.shoppinglist.domain.ShoppingListTime

/**
 * Room treats the default id of 0 as unset and assigns the next key on insert. shoppingListId and
 * rowId are plain columns with no key or uniqueness rule here, so this class does not block
 * duplicates.
 */
@Entity(tableName = "shopping_list_table")
data class ShoppingListEntity(
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    val id: Int = 0,
    @ColumnInfo(name = "shopping_list_id")
    val shoppingListId: String? = null,
    @ColumnInfo(name = "shopping_list_name")
    var name: String = "",
    @ColumnInfo(name = "shopping_list_last_sync")
    var lastSync: Long = 0,
    @ColumnInfo(name = "shopping_list_default_list")
    var defaultList: Boolean = false,
    @ColumnInfo(name = "shopping_list_item_count")
    var itemCount: Int = 0,
    @ColumnInfo(name = "shopping_list_banner_name")
    var bannerName: String? = null,
    @Embedded(prefix = "shopping_list_created_value_")
    var created: ShoppingListTime? = null,
    @Embedded(prefix = "shopping_list_modified_value_")
    var modified: ShoppingListTime? = null,
    @ColumnInfo(name = "shopping_list_version_key")
    var versionKey: String? = null,
    @ColumnInfo(name = "shopping_list_modified_by")
    var modifiedBy: String? = null,
    @ColumnInfo(name = "row_id")
    var rowId: Long = 0,
    @ColumnInfo(name = "shopping_list_sync_in_progress")
    var syncInProgress: Boolean = false,
    @ColumnInfo(name = "shopping_list_active_list")
    var activeList: Boolean = false
)
