package com.taltelin.mobile.checkout.domain

import com.google.gson.annotations.Expose

/**
 * costValue turns "D 4.95" into 4.95 and throws NumberFormatException on non-numeric text.
 */
data class QuoteOption(
    @Expose val id: String,
    @Expose val capacity: Int,
    @Expose val cost: String,
    @Expose val description: String,
    @Expose val name: String,
    var selected: Boolean = false,
    val free: Boolean = false
) {
    // Numeric part of the cost text, taken after the "D " prefix
    val costValue: Double
        get() = cost.substringAfter("D ").toDouble()
}
