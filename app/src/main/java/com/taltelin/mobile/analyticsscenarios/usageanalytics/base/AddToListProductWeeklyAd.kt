package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

/**
 * Sealed class for if a product add to list event is from the weekly ad and has all the properties that
 * would need to be passed in to the analytics
 */
sealed class AddToListProductWeeklyAd {

    /**
     * Represents when an add to list event is from the weekly ad
     */
    object IsFromWeeklyAd: AddToListProductWeeklyAd()

    /**
     * Represents when an add to list event is not from the weekly ad
     *
     * @param salePrice - sale price of product
     * @param isMegaEvent - whether the product is part of a mega event
     * @param isMonetized - product is advertised in kpm
     * @param upc - optional upc of product
     * @param minimumQuantity - minimum quantity of product
     * @param shipEligible - is product able ship to customer
     * @param deliveryEligible - is product able be delivered to customer
     * @param numberOfUnits - number of units
     * @param initialAdd - product is being added to list and not subsequent quantity changes
     * @param pickupEligible - is product able to be picked up by customer
     * @param yellowTag - whether the product has a yellow tag
     */
    data class IsNotFromWeeklyAd (
        val deliveryEligible: DeliveryEligibility,
        val initialAdd: Boolean,
        val isMonetized: ProductKPM,
        val isMegaEvent: ProductMegaEvent,
        val minimumQuantity: Int,
        val numberOfUnits: Int,
        val pickupEligible: PickupEligibility,
        val salePrice: Double,
        val shipEligible: ShipEligibility,
        val upc: String? = null,
        val yellowTag: Boolean
    ): AddToListProductWeeklyAd()
}
