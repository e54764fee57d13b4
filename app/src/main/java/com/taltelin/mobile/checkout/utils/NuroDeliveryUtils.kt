package com.taltelin.mobile.checkout.utils

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext

/**
 * Whether the autonomous delivery partner serves a store, for the home screen's partner modal.
 */
object NuroDeliveryUtils {

    /**
     * True when delivery is on and the partner's store list (the NURO_DELIVERY feature value)
     * names [locationId], the division and store digits of the store.
     */
    @JvmStatic
    fun checkForShowNuroDeliveryStore(taltelinContext: TaltelinContext, locationId: String): Boolean {
        if (locationId.isBlank()) return false
        val configuration = taltelinContext.getComponent(ConfigurationComponent::class.java)
        val storeIds = configuration.getBootstrapFeatureValue(BootstrapFeature.NURO_DELIVERY)
        return configuration.isBootstrapFeatureEnabled(BootstrapFeature.DELIVERY) &&
            !storeIds.isNullOrBlank() && storeIds.contains(locationId)
    }
}
