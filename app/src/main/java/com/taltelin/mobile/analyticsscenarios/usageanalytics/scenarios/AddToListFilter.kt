/*
 * Tells whether an add-to-list came from a filter, and if so carries the filter choices and
 * options.
 */
package com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios

sealed class AddToListFilter {
    object IsNotFromFilter : AddToListFilter()
    data class IsFromFilter(
        val filterChoices: List<String>,
        val filterOptions: List<String>
    ) : AddToListFilter()
}
