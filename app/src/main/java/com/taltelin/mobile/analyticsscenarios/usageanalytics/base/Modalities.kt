package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

/**
 * Modalities represents availability state of a product's modalities, as well as whether the
 * modality was shown to the customer in the UI or not.
 */
sealed class Modalities {

    /**
     * An instance means modalities were shown; all flags false still counts as displayed.
     */
    data class Displayed(
        val inStoreEligible: Boolean,
        val pickupEligible: Boolean,
        val deliveryEligible: Boolean,
        val shipEligible: Boolean
    ) : Modalities()

    object NotDisplayed : Modalities()
}
