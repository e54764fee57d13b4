/*
 * Distinguishes product, weekly-ad and freeform inputs; only products carry a UPC alongside their
 * category.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.base

sealed class InputType {
    data class Product(
        val category: String,
        val upc: String
    ) : InputType()

    data class WeeklyAd(
        val category: String
    ) : InputType()

    object Freeform : InputType()
}
