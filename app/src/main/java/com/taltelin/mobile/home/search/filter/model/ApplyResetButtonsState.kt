package com.taltelin.mobile.home.search.filter.model

/**
 * Whether the reset and apply buttons of a filter page can be used.
 */
data class ApplyResetButtonsState(
    val resetButtonEnabled: Boolean,
    val applyButtonEnabled: Boolean
)
