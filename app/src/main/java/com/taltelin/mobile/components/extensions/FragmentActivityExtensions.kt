package com.taltelin.mobile.components.extensions

import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment

/**
 * Show a progress dialog while the page is loading.
 * If one is already visible, no-op
 */
fun FragmentActivity.showProgressDialog(
    message: String
) {
    // Every overload and hideProgressDialog share the "ProgressDialog" tag. This lets the lookup
    // find any dialog shown here and prevents stacking a second one.
    val existingProgressDialog = supportFragmentManager.findFragmentByTag(
            "ProgressDialog"
        ) != null

    if (!existingProgressDialog) {
        // A single message with no title. The flag is passed as true.
        val progressDialogFragment = ProgressDialogFragment.buildProgressDialogFragment(message, true)
        progressDialogFragment.show(supportFragmentManager, "ProgressDialog")
    }
}

/**
 * Show a progress dialog while the page is loading.
 * If one is already visible, no-op
 */
fun FragmentActivity.showProgressDialog(
    titleId: Int,
    messageId: Int,
    cancelable: Boolean
) {
    val existingProgressDialog = supportFragmentManager.findFragmentByTag(
        "ProgressDialog"
    ) != null

    if (!existingProgressDialog) {
        val progressDialogFragment = ProgressDialogFragment.buildProgressDialogFragment(
            getString(titleId),
            getString(messageId),
            cancelable
        )
        progressDialogFragment.show(supportFragmentManager, "ProgressDialog")
    }
}

/**
 * Show a progress dialog while the page is loading.
 * If one is already visible, no-op
 */
fun FragmentActivity.showProgressDialog(
    messageId: Int
) {
    // Resolves the string and delegates, so the same tag check applies.
    showProgressDialog(
        message = getString(messageId)
    )
}

/**
 * Hides a progress dialog if one is already added.
 */
fun FragmentActivity.hideProgressDialog() {
    // Dismisses only a ProgressDialogFragment under this tag. When none is present, nothing
    // happens.
    val progressDialog = supportFragmentManager.findFragmentByTag(
        "ProgressDialog"
    )
    (progressDialog as? ProgressDialogFragment)?.dismiss()
}
