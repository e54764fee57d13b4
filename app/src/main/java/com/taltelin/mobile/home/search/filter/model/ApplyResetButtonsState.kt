package com.taltelin.mobile.home.search.filter.model

/**
 * Whether the reset and apply buttons of a filter page can be used. Built positionally or with
 * the should-be-enabled names; read as [resetButtonEnabled] and [applyButtonEnabled].
 */
data class ApplyResetButtonsState(
    private val shouldResetBeEnabled: Boolean,
    private val shouldApplyBeEnabled: Boolean
) {
    val resetButtonEnabled: Boolean
        get() = shouldResetBeEnabled

    val applyButtonEnabled: Boolean
        get() = shouldApplyBeEnabled
}
