/*
 * Room row for one favorite product in one div store.
 */
package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.taltelin.mobile.commons.util.appendWithUnderScore

@Entity(tableName = "favorite_product")
data class FavoritesEntity(@ColumnInfo(name = "product_upc") val productUpc: String,
                           @ColumnInfo(name = "div_store") val divStore: String) {
    /**
     * The key joins productUpc and divStore through appendWithUnderScore, so one UPC is stored
     * once per div store.
     */
    @ColumnInfo(name = "product_divstore_id")
    @PrimaryKey var productDivStoreId = productUpc.appendWithUnderScore(divStore)
}
