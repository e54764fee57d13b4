/*
 * Models the error dialogs of the purchases screens as a sealed set of title and message string
 * resources. Each case uses a shared default title unless it passes its own, and display opens a
 * standard alert dialog from the two IDs. CancelFailed instead formats its message with a phone
 * number and builds its own dialog so that links in the text can be tapped.
 */
package com.taltelin.mobile.mypurchases.common.model

import android.content.Context
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.taltelin.mobile.components.extensions.setLinkableMessage
import com.taltelin.mobile.components.extensions.setPositiveButton
import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.ui.extensions.openAlertDialog

/**
 * The title defaults to the technical-difficulties string; only RefundPending and
 * ProductUnavailable pass their own.
 */
sealed class MyPurchasesErrorMessage(@StringRes val title: Int = R.string.common_technical_difficulties, @StringRes val message: Int) {

    /**
     * Open so that a case can replace the default dialog; only CancelFailed does.
     */
    open fun display(context: Context) {
        context.openAlertDialog(
            titleID = title,
            messageID = message
        )
    }

    object InvalidModality : MyPurchasesErrorMessage(
        message = R.string.my_purchases_no_active_modality_message
    )

    object Generic : MyPurchasesErrorMessage(
        message = R.string.common_generic_error_message
    )

    /**
     * As a data class, two instances with the same phone number are equal, unlike the singleton
     * objects.
     */
    data class CancelFailed(val phoneNumber: String) : MyPurchasesErrorMessage(
        message = R.string.my_purchases_cancel_order_error_message
    ) {
        override fun display(context: Context) {
            // phoneNumber fills the format argument of the message resource.
            val errorMessage = context.getString(message, phoneNumber)
            val dialog = AlertDialog.Builder(context)
                .setTitle(title)
                .setLinkableMessage(errorMessage)
                .setPositiveButton(R.string.common_ok)
                .setCancelable(true)
                .create()
            dialog.show()
            // The message view exists only after show(); without LinkMovementMethod its links take
            // no taps.
            dialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    object RefundPending : MyPurchasesErrorMessage(
        title = R.string.my_purchases_refund_pending_title,
        message = R.string.my_purchases_refund_pending_message
    )

    object ProductUnavailable : MyPurchasesErrorMessage(
        title = R.string.my_purchases_no_product,
        message = R.string.my_purchases_no_product_message
    )
}
