/*
 * Holds a store's ESBG settings as Gson-exposed fields, plus string constants for the version and
 * weight scale values those fields can be compared against.
 */
package com.taltelin.mobile.store.domain.contracts

import com.google.gson.annotations.Expose

/**
 * Class used to store the ESBG configuration parameters for a store.
 */
data class EsbgConfigurationContract(
    @Expose val storeHasESBG: Boolean,
    @Expose val isESBGOpen: Boolean,
    @Expose val esbgClosedStatusMessage: String,
    @Expose val weightScaleType: String,
    @Expose val hasDedicatedLane: Boolean,
    @Expose val associateAppAvailable: Boolean,
    @Expose val esbgVersion: String
) {
    companion object {
        const val ESBG_VERSION_FULL = "ESBG_FULL"
        const val ESBG_VERSION_LITE = "ESBG_LITE"

        /**
         * ZIGBEE and ZIGBY are different strings, so an equality check against one never matches
         * the other.
         */
        const val ESBG_SCALE_TOLEDO = "METTLERTOLEDO"
        const val ESBG_SCALE_ZIGBEE = "ZIGBEE"
        const val ESBG_SCALE_ZIGBY = "ZIGBY"
    }
}
