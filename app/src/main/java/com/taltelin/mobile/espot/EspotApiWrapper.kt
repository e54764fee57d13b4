/*
 * Wraps a list of Espot objects as a single value, kept in their given order.
 */
package com.taltelin.mobile.espot

data class EspotApiWrapper(
    val espots: List<Espot>
)
