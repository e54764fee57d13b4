package com.taltelin.mobile.returns.utility

import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.returns.model.SellerData

/**
 * Is the refund redesign feature enabled.
 */
fun ConfigurationComponent.isRefundRedesignEnabled(): Boolean =
    isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_REFUND_REDESIGN)

/**
 * Helper function to take a list of [ReturnableItem]s and group them into a list with one [SellerData]
 * entry for each individual seller.
 */
fun List<ReturnableItem>.bySeller(): List<SellerData> {
    val (marketPlaceItems, nonMarketPlaceItems) = partition(
        ReturnableItem::isMarketplaceItem
    )

    val result = mutableListOf<SellerData>()
    if (nonMarketPlaceItems.isNotEmpty()) {
        result.add(SellerData("Taltelin", nonMarketPlaceItems))
    }

    if (marketPlaceItems.isNotEmpty()) {
        // Sorting by seller name puts each seller's items next to each other, so one pass can
        // close a group whenever the name changes.
        val sorted = marketPlaceItems.sortedWith(compareBy(ReturnableItem::sellerName))
        // Throws if a marketplace item has no seller name.
        var lastSeller = sorted[0].sellerName!!
        val current = mutableListOf<ReturnableItem>()
        for (item in sorted) {
            if (item.sellerName != lastSeller) {
                // A copy is stored because current is cleared and reused for the next seller.
                result.add(SellerData(lastSeller, current.toList()))
                lastSeller = item.sellerName!!
                current.clear()
            }
            current.add(item)
        }
        result.add(SellerData(lastSeller, current.toList()))
    }

    return result
}
