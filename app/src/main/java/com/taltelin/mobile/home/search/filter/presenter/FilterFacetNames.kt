package com.taltelin.mobile.home.search.filter.presenter

/**
 * The facet a filter selection page chooses from.
 */
const val FILTER_FACET_NAME_BRAND = "Brand"

const val FILTER_FACET_NAME_NUTRITION = "Nutrition"
