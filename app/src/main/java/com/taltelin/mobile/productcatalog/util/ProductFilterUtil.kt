/*
 * Keeps only products that offer a fulfillment type the app supports, and only while the store's
 * available-in-store filter is on; otherwise the list passes through unchanged. The supported list
 * is rebuilt from configuration on every call, so a change to the PICKUP feature applies to the
 * next filter.
 */
package com.taltelin.mobile.productcatalog.util

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.util.app.StoreUtil

import javax.inject.Inject

/**
 * Util to filter products management
 */
class ProductFilterUtil @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent
) {

    fun filterProductsBasedOnSupportedFulfillments(products: List<EnrichedProduct>) : List<EnrichedProduct> {
        if (!StoreUtil.getInstance(taltelinContext).filterAvailableInStore()) return products

        val supportedFulfillmentTypes = getSupportedFulfillmentTypes()
        val filteredProducts = mutableListOf<EnrichedProduct>()
        for (product in products) {
            // Null fulfillment options count as none, so such a product is always dropped.
            val productFulfillmentTypes = product.getFulfillmentOptions() ?: emptyList()
            // Matching compares strings, so product options must equal each FulfillmentType's
            // toString; e.g. a product whose only option is SHIP_TO_HOME's string is kept even
            // with PICKUP disabled.
            val commonFulfillmentTypes = supportedFulfillmentTypes.intersect(productFulfillmentTypes)

            if (commonFulfillmentTypes.isNotEmpty()) {
                filteredProducts.add(product)
            }
        }
        // The kept products stay in their input order.
        return filteredProducts
    }

    private fun getSupportedFulfillmentTypes(): MutableList<String> {
        // Delivery and ship-to-home are always supported; elvetro only when PICKUP is enabled.
        val fulfillmentTypes = mutableListOf(FulfillmentType.HOME_DELIVERY.toString(), FulfillmentType.SHIP_TO_HOME.toString())
        if (configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.PICKUP)) {
            fulfillmentTypes.add(FulfillmentType.ELVETRO.toString())
        }
        return fulfillmentTypes
    }
}
