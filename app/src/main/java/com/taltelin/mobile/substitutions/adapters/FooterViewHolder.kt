/*
 * Binds the confirmation footer text and hands its phone number to the click callback.
 */
package com.taltelin.mobile.substitutions.adapters

import android.view.View
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.substitutions.models.ConfirmationFooter

class FooterViewHolder(
    itemView: View,
    val onPhoneClick: (String) -> Unit
) : BaseViewHolder(itemView), ITypedBinder<ConfirmationFooter> {

    override fun bindItem(data: ConfirmationFooter) {
        with(itemView) {
            val footer = findViewById<TextView>(R.id.footer)
            // The description is used as a format string with the phone number as its argument.
            // For example, "Call %s" with "5551234" gives "Call 5551234".
            footer.text = String.format(data.description, data.phoneNumberStr)
            // The whole text view is the tap target, and it passes the raw number string rather
            // than the formatted text.
            footer.setOnClickListener {
                onPhoneClick(data.phoneNumberStr)
            }
        }
    }
}
