package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.EventName

/**
 * Each case fixes the EventName reported for that add to cart action.
 */
sealed class AddToCartEvent(val value: EventName) {
    object AddToCart : AddToCartEvent(EventName.AddToCart)

    /**
     * An add-all whose products could all be moved; it carries how many could and could not.
     */
    data class AddAllToCart1(
        val listToCartEligible: Int?,
        val listToCartIneligible: Int?
    ) : AddToCartEvent(EventName.AddAllToCart1)

    object AddAllToCart2 : AddToCartEvent(EventName.AddAllToCart2)
}
