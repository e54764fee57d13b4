package com.taltelin.mobile.chooseDestiny.util

import androidx.fragment.app.FragmentManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.chooseDestiny.ui.LoyaltyLinkErrorFragment
import com.taltelin.mobile.context.TaltelinContext

/**
 * A set of common utility methods for the choose your destiny feature use cases.
 */
object AddCardUtil {

    /**
     * Displays an alert error message via [ErrorMessenger] using a [LoyaltyLinkErrorFragment]
     */
    fun displayErrorMessageInDialog(taltelinContext: TaltelinContext, fragmentManager: FragmentManager, errorMessage: String) {
        // The fragment is built from the same errorMessage that is passed to showAlertDialog, so
        // the dialog text matches the reported error.
        val errorFragment = LoyaltyLinkErrorFragment.buildFragment(errorMessage)
        // Every argument except the message is fixed, so all callers report under the same tag and
        // REWARDS category.
        ErrorMessenger.from(taltelinContext)
                .showAlertDialog(errorFragment, fragmentManager, "dialog", errorMessage,
                        "account summary", "app:account:plus-card",
                        ErrorEventConstants.REWARDS, "")
    }
}
