package com.taltelin.mobile.newcart.ui.unresolved

import androidx.lifecycle.ViewModel

import com.taltelin.mobile.context.TaltelinPreferencesManager

import javax.inject.Inject

/**
 * The view model for displaying and dismissing the WhatIsUnresolvedDialogFragment.
 */
class WhatIsUnresolvedViewModel @Inject constructor(
    private val taltelinPreferencesManager: TaltelinPreferencesManager
) : ViewModel() {

    companion object {
        // The preference key.
        private const val SHOULD_SHOW_UNRESOLVED_DIALOG = "SHOULD_SHOW_UNRESOLVED_DIALOG"
    }

    /**
     * The function called to dismiss the "What's Unresolved?" dialog.
     *
     * @param isBoxChecked Whether to prevent it from auto-launching in the future.
     */
    fun dismissDialog(isBoxChecked: Boolean) {
        // Stored inverted: a ticked box writes false under the show key, and an unticked one
        // writes true, so the dialog keeps auto-launching.
        taltelinPreferencesManager.setBoolean(SHOULD_SHOW_UNRESOLVED_DIALOG, !isBoxChecked)
    }
}
