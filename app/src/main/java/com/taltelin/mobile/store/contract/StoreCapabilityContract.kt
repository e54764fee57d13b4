/*
 * Describes one store capability for Gson: its type, plus whether it is enabled, read from the
 * JSON "enabled" key.
 */
package com.taltelin.mobile.store.contract

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class StoreCapabilityContract(
    @Expose
    val type: Type,
    @Expose
    @SerializedName("enabled")
    val isEnabled: Boolean
) {

    /**
     * The types of capabilities a store can have.
     */
    enum class Type {
        @SerializedName("locker")
        LOCKER,
        /**
         * Gson reads any string not listed here as a null type, not as UNKNOWN.
         */
        @SerializedName("unknown")
        UNKNOWN
    }
}
