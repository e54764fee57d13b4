/*
 * Looks up the card's text and button views once per holder and fills them from an AddressEntity
 * in bindAddress; the adapter sets visibility and listeners on the public views directly.
 */
package com.taltelin.mobile.addressbook.util

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.addressbook.R
import com.taltelin.mobile.customer.profile.model.AddressEntity

/**
 * Holds views for Address Book card
 */
class AddressBookCardHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    private val addressLabel: TextView = itemView.findViewById(R.id.address_label)
    val addressLineOne: TextView = itemView.findViewById(R.id.address_line_one)
    private val cityStateZip: TextView = itemView.findViewById(R.id.city_state_zip)
    val mailingAddressIndicator: TextView =
        itemView.findViewById(R.id.mailing_address_indicator)
    val editButton: Button = itemView.findViewById(R.id.edit_button)
    val deleteButton: Button = itemView.findViewById(R.id.delete_button)

    @SuppressLint("SetTextI18n")
    fun bindAddress(address: AddressEntity) {
        // A null or empty label hides the view; the other branch makes it visible again because
        // holders are recycled.
        if (address.label.isNullOrEmpty()) {
            addressLabel.gone()
        } else {
            addressLabel.visible()
            addressLabel.text = address.label
        }
        // The second line is joined after a space, so "12 Oak St" and "Apt 4" become "12 Oak St
        // Apt 4"; whitespace-only text counts as absent here.
        if (address.addressLine2.isNullOrBlank()) {
            addressLineOne.text = address.streetAddress
        } else {
            addressLineOne.text =
                address.streetAddress + " " + address.addressLine2
        }
        cityStateZip.text = "${address.city}, ${address.state} ${address.postalCode}"
    }
}
