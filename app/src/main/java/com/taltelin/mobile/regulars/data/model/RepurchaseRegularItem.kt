package com.taltelin.mobile.regulars.data.model

import androidx.room.ColumnInfo
import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.TypeConverters
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction

/**
 * A regular as stored in the repurchase_regulars table: the item, how it waits to be synced with
 * the regulars list of the list service, and its id there.
 */
@Entity(tableName = "repurchase_regulars", primaryKeys = ["upc"])
@TypeConverters(SyncActionConverter::class)
data class RepurchaseRegularItem(
    @Embedded
    val regularsItem: RegularsItem,

    @ColumnInfo(name = "sync_action")
    var syncAction: ShoppingListItemSyncAction,

    @ColumnInfo(name = "item_id")
    var itemId: String?
)
