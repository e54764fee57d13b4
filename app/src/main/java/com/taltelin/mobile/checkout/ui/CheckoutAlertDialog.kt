package com.taltelin.mobile.checkout.ui

import androidx.fragment.app.Fragment
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.dialog.AlertDialogFragment

/**
 * The error alert of checkout and the payment screens: the service's title and message (HTML,
 * lines as <br>), or the generic checkout error when the service gave none; one OK button that
 * reports [AlertDialogFragment.AlertDialogClickListener.onClick] with the request code.
 */
object CheckoutAlertDialog {

    @JvmStatic
    fun createAlertDialog(
        fragment: Fragment,
        requestCode: Int,
        message: String?,
        title: String?,
        listener: AlertDialogFragment.AlertDialogClickListener
    ): AlertDialogFragment =
        AlertDialogFragment.alertDialogFragment(
            fragment.getString(R.string.common_ok),
            message ?: fragment.getString(R.string.checkout_login_generic_error)
        )
            .withTitle(title ?: fragment.getString(R.string.checkout_login_generic_error_title))
            .withCancelable(false)
            .withClickListener(listener, requestCode)
            .build()
}
