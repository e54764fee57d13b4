/*
 * Records whether an add-to-cart came from a filter and, if so, which choices and options were
 * used.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

@Suppress("CPD-START")
sealed class AddToCartFilter {
    data class IsFromFilter(
        val filterChoices: List<String>,
        val filterOptions: List<String>
    ) :
        AddToCartFilter()

    object IsNotFromFilter : AddToCartFilter()
}
