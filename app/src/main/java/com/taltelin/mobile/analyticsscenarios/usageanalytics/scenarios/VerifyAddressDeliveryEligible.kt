/*
 * Encodes delivery eligibility as a sealed type whose subtype fixes the boolean value.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject

/**
 * delivery class that defines whether delivery service was available
 */
sealed class VerifyAddressDeliveryEligible(
    val value: Boolean
) {
    /**
     * This case carries a delivery service, and its value is always true.
     */
    data class IsAvailable(
        val deliveryService: AnalyticsObject.DeliveryService
    ) : VerifyAddressDeliveryEligible(true)

    object IsNotAvailable : VerifyAddressDeliveryEligible(false)
}
