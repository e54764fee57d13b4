/*
 * Shared log keys, log tag, empty string and fallback variant, used by the abacus classes for log
 * maps and default values.
 */
package com.taltelin.mobile.abacus

import com.taltelin.mobile.abacus.configuration.Variant
import com.taltelin.mobile.abacus.configuration.VariantName

object Constants {
    const val LOG_STATUS = "status"
    const val LOG_EXPERIMENT_ID = "experimentId"
    const val LOG_VARIANT = "variant"
    const val LOG_BANNER = "banner"
    const val LOG_EXPERIMENT_ACTION_VALUE = "actionValue"
    const val ABACUS_LOG_TAG = "ABACUS"
    const val EMPTY_STRING = ""
    const val DEFAULT_VARIANT_VALUE = "default_value"
    /**
     * A plain val, not const, because a Variant instance cannot be a compile-time constant.
     */
    val DEFAULT_VARIANT = Variant(VariantName.A, DEFAULT_VARIANT_VALUE)
}
