/*
 * Fills one instruction row. The icon is always set, and the text is shown either plain or with
 * one tappable range that asks the host to navigate.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsLink
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.ui.ordercomplete.InstructionsAdapter.InstructionsAdapterHost
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.InstructionDetails

class InstructionsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val instructionText = itemView.findViewById<TextView>(R.id.instruction_text)
    private val instructionIcon = itemView.findViewById<ImageView>(R.id.instruction_icon)
    fun bind(instructionDetails: InstructionDetails, host: InstructionsAdapterHost) {
        instructionIcon.setImageResource(instructionDetails.iconId)
        val linkText = instructionDetails.linkText
        // A link is built only when linkText is non-null and non-blank and linkTo is set;
        // otherwise the text is shown unlinked.
        if (linkText?.isBlank() == false && instructionDetails.linkTo != null) {
            // The range covers the first case-insensitive match. For example, text "Visit your
            // Orders page" with linkText "orders" gives startIndex 11 and endIndex 17.
            val startIndex = instructionDetails.text.indexOf(linkText, 0, ignoreCase = true)
            val endIndex = startIndex + linkText.length
            // Tapping the linked part of the text navigates to the instruction's destination
            val linkRegister = {
                instructionDetails.linkTo?.let { host.navigateTo(linkText, it) }
            }
            // The click listener calls linkRegister, which passes the same linkText and the
            // instruction's destination to the host.
            KdsLink(instructionText, instructionDetails.text, startIndex, endIndex).makeLink().registerListener(object : KdsLink.LinkClickListener { override fun onClick() { linkRegister() } })
        } else {
            instructionText.text = instructionDetails.text
        }
    }
}
