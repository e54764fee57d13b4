package com.taltelin.mobile.store.model

import com.google.gson.annotations.SerializedName
import com.taltelin.mobile.store.R

/**
 * Enum representing the different types of store that are possible for a store.
 *
 * For each type, there are different pin drawable resource ids that may be used to indicate this
 * type of store on the store locator map view.
 *
 * @constructor construction logic for all the enum entries including store type, general pin
 * drawable Id, and fuel pin drawable Id.
 *
 * @property smallPinResourceId Drawable used for a general pin.
 *
 * @property fuelPinResourceId Same as [smallPinResourceId], except for stores to which a fuel pin
 * should be applied instead.
 */
enum class StoreType(
    val smallPinResourceId: Int,
    val fuelPinResourceId: Int
) {
    /**
     * The serialized names are the entry positions 0 to 5, matching value and fromValue, so
     * reordering entries changes all three.
     */
    @SerializedName("0") BANNER_STORE(R.drawable.store_pin, R.drawable.fuel_pin),
    @SerializedName("1") C_STORE(R.drawable.fuel_pin, R.drawable.fuel_pin),
    @SerializedName("2") SHELL(R.drawable.shell_pin, R.drawable.shell_pin),
    @SerializedName("3") AFFILIATE(R.drawable.store_pin, R.drawable.store_pin),
    @SerializedName("4") BP(R.drawable.bp_pin, R.drawable.bp_pin),
    @SerializedName("5") UNKNOWN(R.drawable.store_pin, R.drawable.store_pin);

    /**
     * Gives the entry's position in values(), e.g. BP gives 4.
     */
    val value: Int
        get() {
            (values().indices).forEach { if (values()[it] === this) return it }
            return UNKNOWN.ordinal
        }

    companion object {
        /**
         * Return a [StoreType] for the given [value]. If one cannot be found, then [UNKNOWN] is
         * returned.
         *
         * @param value of [StoreType].
         */
        @JvmStatic
        fun fromValue(value: Int): StoreType? {
            // A negative value or one of 6 and above maps to UNKNOWN, so null is never returned: 4
            // gives BP, 9 gives UNKNOWN.
            return if (value < StoreType.values().size && value >= 0) StoreType.values()[value] else UNKNOWN
        }
    }
}
