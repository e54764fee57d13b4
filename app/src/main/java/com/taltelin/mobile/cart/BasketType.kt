/*
 * Enumerates basket kinds by their string values; toString gives back that string, and fromValue
 * looks it up, returning null for unknown strings.
 */
package com.taltelin.mobile.cart

/**
 * This is the type of the basket.
 */
enum class BasketType(val value: String) {
    FULFILLABLE("fulfillable"),
    MODIFIABLE("modifiable"),
    ;

    override fun toString(): String {
        return value
    }

    companion object {

        private val map = BasketType.values().associateBy(BasketType::value)

        @JvmStatic
        fun fromValue(value: String) = map[value]
    }
}
