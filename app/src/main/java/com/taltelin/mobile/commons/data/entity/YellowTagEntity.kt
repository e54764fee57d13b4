package com.taltelin.mobile.commons.data.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.taltelin.mobile.commons.util.appendWithUnderScore

/**
 * Yellow tag entity
 */
@Entity(tableName = "yellow_tag")
data class YellowTagEntity constructor(
    /** Product UPC field */
    @ColumnInfo(name = "product_upc")
    val productUpc: String,

    /** Store identifier */
    @ColumnInfo(name = "div_store")
    val divStore: String,

    /** Rank order */
    @ColumnInfo(name = "rank_order")
    val rankOrder: Int = 0
) {

    /**
     * primary key
     */
    @PrimaryKey
    @ColumnInfo(name = "product_divstore_id")
    var productDivStoreId = productUpc.appendWithUnderScore(divStore)
}
