/*
 * Holds the category, usage-context and event-name strings for item-availability analytics. It is
 * deprecated at warning level in favour of scenarios provided by an SDK.
 */
package com.taltelin.mobile.analytics.events.checkout.itemfallout

@Deprecated(
    message =
        "Analytics Scenarios and constants are provided by the Flagship SDK.",
    level = DeprecationLevel.WARNING
)
object ItemFalloutConstants {
    // event categories
    const val PRODUCTS_EVENT_CATEGORY = "products"
    const val CHECKOUT_EVENT_CATEGORY = "checkout"

    const val UNAVAILABLE_USAGE_CONTEXT = "update item availability"
    const val BACK_TO_CART_USAGE_CONTEXT = "back to cart"

    // event names
    const val UPDATE_ITEM_AVAILABILITY_EVENT = "update-item-availability"
}
