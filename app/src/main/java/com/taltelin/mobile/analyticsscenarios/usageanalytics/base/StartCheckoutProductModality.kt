/*
 * Models the checkout-start modality as a parcelable sealed hierarchy. Each variant passes its
 * matching ProductModality to the superclass, so selectedModality is fixed by the variant chosen.
 * Pickup and Delivery also carry delivery, pickup and ship eligibility plus an EBT flag. Ship and
 * InStore carry nothing else.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

import android.os.Parcelable
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject.ProductModality
import kotlinx.android.parcel.Parcelize

sealed class StartCheckoutProductModality(val selectedModality: ProductModality) : Parcelable {
    /**
     * Pickup and Delivery have identical fields and differ only in the selectedModality they pass
     * up, so callers must check the type or selectedModality to tell them apart.
     */
    @Parcelize
    data class Pickup(
        val deliveryEligible: DeliveryEligibility,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val ebtEligible: Boolean
    ) : StartCheckoutProductModality(ProductModality.Pickup)

    @Parcelize
    data class Delivery(
        val deliveryEligible: DeliveryEligibility,
        val pickupEligible: PickupEligibility,
        val shipEligible: ShipEligibility,
        val ebtEligible: Boolean
    ) : StartCheckoutProductModality(ProductModality.Delivery)

    @Parcelize
    object Ship : StartCheckoutProductModality(ProductModality.Ship)

    @Parcelize
    object InStore : StartCheckoutProductModality(ProductModality.InStore)
}
