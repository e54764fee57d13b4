package com.taltelin.mobile.home.search

/**
 * The part of the search screen that shows the recent searches.
 */
interface PredictiveOptionsHost {
    fun isPreviousSearchVisible(): Boolean
}
