/*
 * Turns one JSON object from the service into one of three shopping list item kinds, chosen from
 * the "Source" and "Upc" fields. Gson calls deserialize for each element it maps to
 * ShoppingListItem. The method reads every field first, then a when builds the matching item, and
 * every item it returns is marked SYNCED.
 */
package com.taltelin.mobile.shoppinglist.service.json

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.shoppinglist.domain.FreeformShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ProductShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemSyncAction
import com.taltelin.mobile.shoppinglist.domain.WeeklyAdShoppingListItem
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.weeklyads.entity.WeeklyAdItem
import java.lang.reflect.Type
import java.util.Date

/**
 * JSON deserializer for ShoppingListItem.
 *
 *
 */
class ShoppingListItemDeserializer : JsonDeserializer<ShoppingListItem> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ShoppingListItem {
        val jsonObject = json.asJsonObject

        // A missing or JSON-null "Comments" becomes an empty string; "Upc" below follows the same
        // rule.
        val comments = jsonObject["Comments"]?.let {
            if (!it.isJsonNull) {
                it.asString
            } else {
                ""
            }
        } ?: ""
        // These keys are read with no null handling, so each must be present and non-null or
        // deserialization throws.
        val quantity = jsonObject["Quantity"].asInt
        val checkedStatus = jsonObject["CheckedStatus"].asBoolean
        val name = jsonObject["Name"].asString
        val upc = jsonObject["Upc"]?.let {
            if (!it.isJsonNull) {
                it.asString
            } else {
                ""
            }
        } ?: ""
        val source = jsonObject["Source"].asString
        val productname = jsonObject["ProductName"].asString
        val categoryId = jsonObject["CategoryId"].asLong
        val imageFileUri = jsonObject["ImageFileURI"].asString
        val smallImageFileUri = jsonObject["SmallImageFileURI"].asString
        val serviceId = jsonObject["Id"].asString

        // Branch order decides the kind: Source is checked before Upc, so Source "Circular" with
        // Upc "123" still yields a WeeklyAdShoppingListItem.
        when {
            // Matching ignores case, so "Circular" and "CIRCULAR" both match the lowercase
            // constant.
            CIRCULAR.equals(source, ignoreCase = true) -> {
                // Weekly ads use Date objects for dates
                val weeklyAdItem =
                    WeeklyAdItem(
                        circularItemId = 0L,
                        categoryId = categoryId,
                        endDate = Date(Long.MAX_VALUE),
                        startDate = Date(0),
                        imageFile = imageFileUri,
                        thumbnailFile = smallImageFileUri,
                        description = name
                    )
                // The wrapped WeeklyAdItem has circularItemId 0 and dates from the epoch to
                // Date(Long.MAX_VALUE), and the item's name becomes its description.
                return WeeklyAdShoppingListItem(
                    item = weeklyAdItem,
                    quantity = quantity,
                    specialInstructions = comments,
                    isChecked = checkedStatus,
                    syncAction = ShoppingListItemSyncAction.SYNCED,
                    listItemId = serviceId
                )
            }
            // Reached only for non-circular sources; an absent, null or empty Upc falls through to
            // the freeform branch.
            StringUtil.isNotEmpty(upc) -> {
                // Apparently a product.
                val product = EnrichedProduct().apply {
                    // Only the UPC and title are filled in; other EnrichedProduct fields keep
                    // their defaults.
                    this.upc = upc
                    title = productname
                }

                return ProductShoppingListItem(
                    quantity = quantity,
                    product = product,
                    specialInstructions = comments,
                    isChecked = checkedStatus,
                    syncAction = ShoppingListItemSyncAction.SYNCED,
                    listItemId = serviceId
                )
            }
            else -> return FreeformShoppingListItem(
                quantity = quantity,
                name = name,
                isChecked = checkedStatus,
                specialInstructions = comments,
                syncAction = ShoppingListItemSyncAction.SYNCED,
                listItemId = serviceId
            )
        }
    }

    companion object {
        private const val CIRCULAR = "circular"
    }
}
