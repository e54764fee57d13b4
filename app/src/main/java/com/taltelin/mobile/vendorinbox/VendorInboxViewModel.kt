/*
 * Holds the vendor inbox screen's state: a seller name, a LiveData for the user's last comment
 * starting at "", and a mutable list preloaded with a buyer–seller return conversation. New buyer
 * messages are appended to that list. Dagger builds it through its injectable constructor.
 */
package com.taltelin.mobile.vendorinbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.taltelin.mobile.vendorinbox.model.VendorInboxMessage

import javax.inject.Inject

class VendorInboxViewModel @Inject constructor() : ViewModel() {

    val seller = "HomeGoods Co."

    private val _usersLastComment = MutableLiveData("")
    val usersLastComment: LiveData<String> = _usersLastComment

    /**
     * Seeded entries pass false for buyer lines and true for seller lines. Seller lines also carry
     * the seller name, and one carries an attachment string as well.
     */
    val messages = mutableListOf<VendorInboxMessage>().apply {
        add(VendorInboxMessage("June 4, 2020 12:00PM", "Hello, I have a request", false))
        add(VendorInboxMessage("June 4, 2020 12:01PM", "Here are some of the details...", false))
        add(
            VendorInboxMessage(
                "June 4, 2020 12:34PM",
                "Return Request: Crock-Pot - 7qt Digital Slow Cooker - Platinum. Quantity: 1. Reason: Damaged Item.",
                false))
        add(
            VendorInboxMessage(
                "June 4, 2020 12:45PM",
                "We’re sorry to hear the crock pot is defective! Would you like a replacement instead?",
                true,
                seller
            )
        )
        add(
            VendorInboxMessage("June 4, 2020 1:02PM", "No thanks, a refund will do.", false)
        )
        add(
            VendorInboxMessage(
                "June 4, 2020 1:36PM",
                "We’ve emailed you a return label. You can download it here, too.",
                true,
                seller,
                "URI_FOR_ATTACHMENT"
            )
        )
        add(
            VendorInboxMessage("June 4, 2020 1:45PM", "Thank you!", false)
        )
    }

    fun addMessageFromBuyer(message: String, time: String) {
        // Appends to the end with the false flag and no seller, matching the seeded buyer entries.
        messages.add(VendorInboxMessage(time, message, false))
    }

    companion object {
        /**
         * Date pattern giving full month name, day, year and 12-hour time with the AM/PM marker
         * attached directly, the same shape as the seeded timestamps.
         */
        const val VENDOR_INBOX_DISPLAY_DATE_FORMAT = "MMMM d, yyyy h:mma"
    }
}
