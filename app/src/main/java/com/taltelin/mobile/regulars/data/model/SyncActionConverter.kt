/*
 * Room stores each sync action through toInt and reads it back through toSyncAction, so value and
 * fromInt must map each action to the same number in both directions.
 */
package com.taltelin.mobile.regulars.data.model

import androidx.room.TypeConverter
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction

/**
 * Stores a [ShoppingListItemSyncAction] by its value.
 */
class SyncActionConverter {
    @TypeConverter
    fun toInt(syncAction: ShoppingListItemSyncAction): Int = syncAction.value

    @TypeConverter
    fun toSyncAction(value: Int): ShoppingListItemSyncAction = ShoppingListItemSyncAction.fromInt(value)
}
