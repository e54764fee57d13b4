package com.taltelin.mobile.home.search.model

import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.PredictiveOption

/**
 * A tap on a search suggestion or recent search: the term tapped, what kind of suggestion it was,
 * its position, and what had been typed.
 */
class EmpathyClickEvent @JvmOverloads constructor(
    searchKeyword: String,
    predictiveOption: PredictiveOption? = null,
    position: Int? = null,
    searchText: String = searchKeyword
) {
    val searchTerm: String = searchKeyword
    val predictiveOption: PredictiveOption? = predictiveOption
    val itemIndex: Int? = position
    val originalSearchTerm: String = searchText
}
