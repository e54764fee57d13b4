package com.taltelin.mobile.checkout.utils

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature
import com.taltelin.mobile.configuration.ConfigurationComponent
import javax.inject.Inject

/**
 * DeliveryPartnersUtil
 *
 * This class provide utils for the delivery partners
 */
class DeliveryPartnersUtils @Inject constructor(
    private val configurationComponent: ConfigurationComponent
) {

    /**
     * Functionality to check if delivery is enabled.
     *
     * @return Boolean delivery bootstrap key
     */
    fun isDeliveryEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(BootstrapFeature.DELIVERY)
    }

    /**
     * Reads the store's own feature list instead of configurationComponent. A null list or a
     * missing DELIVERY entry means disabled.
     */
    fun isDeliveryEnabledWithNewBootstrapValues(
        bootStrapFeaturesForStore: List<BootstrapFeatureWrapper>?
    ): Boolean {
        val deliveryBootstrap = getBootstrapFeature(
            bootStrapFeaturesForStore, BootstrapFeature.DELIVERY
        )
        return deliveryBootstrap?.isEnabled ?: false
    }

    /**
     * Functionality to check if Nuro is enabled for a certain store
     *
     * @param storeNumber store number of store to check
     * @param divisionNumber division number of store to check
     * @return Boolean for NURO enabled at store
     */
    fun isNuroEnabled(storeNumber: String, divisionNumber: String): Boolean {
        // The NURO_DELIVERY value is a text of store keys.
        val storeIds = configurationComponent.getBootstrapFeatureValue(
            BootstrapFeature.NURO_DELIVERY
        )
        // A null or blank value means no store is enabled. Otherwise the value is searched as
        // plain text for division number followed by store number. For example, "014" and "00123"
        // look for "01400123".
        return if (!storeIds.isNullOrBlank()) {
            storeIds.contains(divisionNumber + storeNumber)
        } else {
            false
        }
    }

    /**
     * Functionality to check if Nuro is enabled for a certain store
     *
     * @param storeNumber store number of store to check
     * @param divisionNumber division number of store to check
     * @param bootStrapFeaturesForStore BootstrapFeaturesForStore
     * @return Boolean for NURO enabled at store
     */
    fun isNuroEnabledWithNewBootstrapValues(
        storeNumber: String,
        divisionNumber: String,
        bootStrapFeaturesForStore: List<BootstrapFeatureWrapper>?
    ): Boolean {

        val bootStrapFeatureWrapper = getBootstrapFeature(
            bootStrapFeaturesForStore,
            BootstrapFeature.NURO_DELIVERY
        )

        // A missing feature or a blank value gives false. The non-null assertion on the next line
        // relies on this check.
        return if (bootStrapFeatureWrapper?.getValue().isNullOrBlank().not()) {
            bootStrapFeatureWrapper?.getValue()!!.contains(divisionNumber + storeNumber)
        } else {
            false
        }
    }

    /**
     * Functionality to check if CONTACTLESS_DELIVERY is enabled for a certain store
     *
     * @return Boolean for CONTACTLESS_DELIVERY enabled at store
     */
    fun isContactlessDeliveryEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeature.CONTACTLESS_DELIVERY
        )
    }

    /**
     * Functionality to check if Contactless Delivery is enabled for a certain store
     * using the given bootstrap features of the store.
     *
     * @param bootStrapFeaturesForStore BootstrapFeaturesForStore
     * @return Boolean for CONTACTLESS_DELIVERY enabled at store
     */
    fun isContactlessDeliveryEnabledWithBootstrapValues(
        bootStrapFeaturesForStore: List<BootstrapFeatureWrapper>?
    ): Boolean {
        // A null list or an absent CONTACTLESS_DELIVERY entry yields false.
        val contactlessBootstrapFeature = getBootstrapFeature(
            bootStrapFeaturesForStore, BootstrapFeature.CONTACTLESS_DELIVERY
        )
        return contactlessBootstrapFeature?.isEnabled ?: false
    }

    /**
     * Get BootstrapFeature to get isEnabled() or getValue() from the feature
     * @param bootStrapFeaturesList BootstrapFeaturesForStore
     * @param bootStrap BootstrapFeature
     * @return BootstrapFeatureWrapper
     */
    private fun getBootstrapFeature(
        bootStrapFeaturesList: List<BootstrapFeatureWrapper>?,
        bootStrap: BootstrapFeature
    ): BootstrapFeatureWrapper? {

        // A null list gives null. When several entries share the key, the first match is returned.
        return bootStrapFeaturesList?.find {
            it.featureId == bootStrap.bootstrapKey
        }
    }
}
