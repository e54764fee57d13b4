/*
 * Maps shopping list items to analytics product records for view-list and check-item events. Both
 * read delivery, pickup and ship eligibility and a sale price from the item's containedProduct.
 * They fall back to false and 0.0 when there is no product. viewListAnalyticProduct passes the
 * item to getListInputType, which picks input data by item type.
 */
package com.taltelin.mobile.analytics.events.transforms

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ViewListInput
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItemType

/**
 * Provides [ProductValueBuilder.ViewListProduct] list item based on given [ShoppingListItem]
 */
fun ShoppingListItem.viewListAnalyticProduct(): ProductValueBuilder.ViewListProduct {
    return ProductValueBuilder.ViewListProduct(
        name = this.name,
        numberOfUnits = this.quantity,
        listInput = getListInputType(this),
    )
}

/**
 * Provides [ProductValueBuilder.CheckItemsProduct] list item based on given [ShoppingListItem]
 */
fun ShoppingListItem.checkItemAnalytics(): ProductValueBuilder.CheckItemsProduct {
    // Category id and name are each wrapped in a one-element list.
    val categoryLevel1Id = listOf(this.categoryId.toInt())
    val categoryLevel1Name = listOf(this.categoryName)
    val categoryLevel1Available = this.containedProduct?.let { it.isDeliveryAvailable() } ?: false
    val checkItemName = this.name
    val checkItemQty = this.quantity
    val categoryLevel2Available = this.containedProduct?.let { it.isPickupAvailable() } ?: false
    // Check items always report an Unavailable modality, whatever the product supports.
    val categoryLevel3ItemModality = AnalyticsObject.ProductModality.Unavailable
    // Only the first fulfillment detail supplies the price; with no product or no details it is
    // 0.0.
    val categoryLevel4ItemStorePrice =
        this.containedProduct?.fulfillmentDetails?.firstOrNull()?.analyticsSalePriceValue() ?: 0.0
    val categoryLevel4Available = this.containedProduct?.let { it.isShipAvailable() } ?: false
    // A null or blank UPC is reported as null. The view-list product input instead turns null into
    // an empty string and keeps blank values as they are.
    val productId = if (this.upc.isNullOrBlank()) null else this.upc

    return ProductValueBuilder.CheckItemsProduct(
        categoryCode = categoryLevel1Id,
        categoryDescription = categoryLevel1Name,
        deliveryEligible = categoryLevel1Available,
        name = checkItemName,
        numberOfUnits = checkItemQty,
        pickupEligible = categoryLevel2Available,
        productModalitySelected = categoryLevel3ItemModality,
        salePrice = categoryLevel4ItemStorePrice,
        shipEligible = categoryLevel4Available,
        upc = productId
    )
}

/**
 * The when is used as an expression, so it must cover every item type; a new type needs its own
 * branch.
 */
private fun getListInputType(item: ShoppingListItem): ViewListInput {
    return when (item.itemType) {
        ShoppingListItemType.PRODUCT -> {
            // Product items report the same eligibility and price values that checkItemAnalytics
            // derives.
            ViewListInput.Product(
                categoryCode = listOf(item.categoryId.toInt()),
                categoryDescription = listOf(item.categoryName),
                deliveryEligible = item.containedProduct?.let { it.isDeliveryAvailable() } ?: false,
                pickupEligible = item.containedProduct?.let { it.isPickupAvailable() } ?: false,
                salePrice =
                item.containedProduct?.fulfillmentDetails?.firstOrNull()?.analyticsSalePriceValue() ?: 0.0,
                shipEligible = item.containedProduct?.let { it.isShipAvailable() } ?: false,
                upc = item.upc ?: ""
            )
        }
        ShoppingListItemType.FREEFORM -> {
            // Freeform items carry no category, eligibility or price data.
            ViewListInput.Freeform
        }
        ShoppingListItemType.WEEKLY_AD -> {
            // Weekly-ad items report only the category code and description.
            ViewListInput.WeeklyAd(
                categoryCode = listOf(item.categoryId.toInt()),
                categoryDescription = listOf(item.categoryName)
            )
        }
    }
}
