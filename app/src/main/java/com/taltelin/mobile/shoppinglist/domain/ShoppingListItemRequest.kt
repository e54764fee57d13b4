/*
 * Carries one list item as a Gson request body under capitalized keys. CorrelationId holds the
 * local id, while Id holds the separate listItemId string.
 */
package com.taltelin.mobile.shoppinglist.domain

import com.google.gson.annotations.SerializedName

/**
 * Every field except weeklyAdInfo has a default, so callers must always pass weeklyAdInfo. It has
 * no SerializedName, so Gson's naming policy sets its key.
 */
data class ShoppingListItemRequest(
    @SerializedName("CorrelationId")
    val id: Int = 0,

    @SerializedName("CategoryId")
    val categoryId: Long = 0,

    @SerializedName("Upc")
    val upc: String? = null,

    @SerializedName("Id")
    val listItemId: String? = null,

    @SerializedName("Name")
    val name: String? = null,

    @SerializedName("Quantity")
    val quantity: Int = 0,

    @SerializedName("CheckedStatus")
    val isChecked: Boolean = false,

    @SerializedName("Comments")
    val specialInstructions: String? = null,

    @SerializedName("ImageFileURI")
    val imageUrl: String? = null,

    @SerializedName("SmallImageFileURI")
    val thumbnailImageUrl: String? = null,

    @SerializedName("Source")
    val source: String? = null,

    val weeklyAdInfo: WeeklyAdInfo?,

    @SerializedName("SourceId")
    val sourceId: String? = null
)
