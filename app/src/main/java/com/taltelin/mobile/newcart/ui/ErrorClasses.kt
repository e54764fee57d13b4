package com.taltelin.mobile.newcart.ui

import com.taltelin.bedrock.telemetry.Telemetry

/**
 * Failures of the cart services, recorded through telemetry.
 */
object ErrorClasses {

    /** A cart service request that cannot be carried out. */
    sealed class ServiceFail(message: String) : IllegalStateException(message) {
        /** The intent named no basket type. */
        class NullBasketType : ServiceFail("The cart service was started without a basket type")
    }

    /**
     * Records how many rows a content resolver call on the cart tables changed; a negative count
     * means the call failed.
     */
    fun recordContentResolver(rowCount: Int): Int {
        Telemetry.record("cart rows changed: $rowCount")
        return rowCount
    }
}
