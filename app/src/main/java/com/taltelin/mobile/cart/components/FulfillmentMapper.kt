/*
 * Turns a checkout FulfillmentType into its localized label for display.
 */
package com.taltelin.mobile.cart.components

import android.content.Context
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.enrichedproductcatalog.R

object FulfillmentMapper {

    fun getDisplayName(context: Context, fulfillmentType: FulfillmentType) = when (fulfillmentType) {
        FulfillmentType.HOME_DELIVERY -> context.getString(R.string.clicklist_item_fulfillment_home_delivery)
        // SHIP and SHIP_TO_HOME share one label, and because the when is exhaustive, adding a new
        // FulfillmentType constant breaks compilation here.
        FulfillmentType.SHIP, FulfillmentType.SHIP_TO_HOME -> context.getString(R.string.clicklist_item_fulfillment_ship_to_home)
        FulfillmentType.ELVETRO -> context.getString(R.string.clicklist_item_fulfillment_elvetro)
    }
}
