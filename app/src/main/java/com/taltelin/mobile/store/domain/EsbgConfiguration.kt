package com.taltelin.mobile.store.domain

import com.google.gson.annotations.Expose
import com.taltelin.mobile.store.domain.contracts.EsbgConfigurationContract

/**
 * ESBG feature configuration.
 *
 * @property storeHasESBG does the store that the user has selected have ESBG?
 * @property isESBGOpen does the store that the user has selected ESBG open?
 * @property esbgClosedStatusMessage the status message to display if ESBG is closed
 * @property weightScaleType the scale type (MT Toledo, or Zigby)
 * @property hasDedicatedLane does the store have a dedicated self-checkout lane?
 * @property associateAppAvailable is the associate app available for this store?
 * @property esbgVersion ESBG version supported at this store
 */
data class EsbgConfiguration(
    @Expose
    val storeHasESBG: Boolean,
    @Expose
    val isESBGOpen: Boolean,
    @Expose
    val esbgClosedStatusMessage: String,
    @Expose
    val weightScaleType: ScaleType,
    @Expose
    val hasDedicatedLane: Boolean,
    @Expose
    val associateAppAvailable: Boolean,
    @Expose
    val esbgVersion: EsbgVersion
) {
    companion object {
        /**
         * Builds the configuration from its contract.
         */
        fun fromContract(contract: EsbgConfigurationContract): EsbgConfiguration {
            // Arguments are positional, so their order must follow the constructor's. Raw strings
            // are normalized through byValue, so a null or unrecognized scale type or version
            // becomes NONE rather than failing. For example, "Zigby" gives ZIGBEE and "esbg_lite"
            // gives LITE. The Boolean and message fields pass through unchanged.
            return EsbgConfiguration(
                contract.storeHasESBG,
                contract.isESBGOpen,
                contract.esbgClosedStatusMessage,
                ScaleType.byValue(contract.weightScaleType),
                contract.hasDedicatedLane,
                contract.associateAppAvailable,
                EsbgVersion.byValue(contract.esbgVersion)
            )
        }
    }
}
