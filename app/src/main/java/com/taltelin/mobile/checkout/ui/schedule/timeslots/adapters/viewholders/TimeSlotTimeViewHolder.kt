package com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.utils.CheckoutUtils

class TimeSlotTimeViewHolder(
    view: View,
    listener: TimeSlotTimeSelectedListener
) : RecyclerView.ViewHolder(view) {
    private val radioButton: RadioButton = view.findViewById(R.id.timeslot_time_radio_button)
    private val spotsLeft: TextView = view.findViewById(R.id.timeslot_time_spots_left)
    private val loyalTimeIndicator: ImageView = view.findViewById(R.id.timeslots_loyal_time_indicator)

    /**
     * Remaining capacity is shown only at 3 or fewer spots.
     */
    private val capacityDisplayThreshold = 3

    init {
        view.setOnClickListener {
            // autoSelected is left at its default of false because a click is a user selection.
            listener.onTimeSlotSelected(adapterPosition)
        }
    }

    interface TimeSlotTimeSelectedListener {
        /**
         * fires when a time slot is selected by the customer
         *
         * @param adapterPosition the adapter position of the selected time slot in the recycler
         * @param autoSelected optional field to indicate whether the time was selected with code
         * value is false if the user did it, true if it was selected automatically
         */
        fun onTimeSlotSelected(adapterPosition: Int, autoSelected: Boolean = false)
    }

    /**
     * This method binds the time slot data to the view
     *
     * @param timeSlot - the timeSlot to display in the view holder
     */
    fun bind(timeSlot: TimeSlotWrapper) {
        spotsLeft.text = capacityDisplayText(timeSlot)
        // When displayText is null or blank, both pickup times must be non-null or the !! throws.
        radioButton.text = if (timeSlot.displayText.isNullOrBlank())
            CheckoutUtils.formatFulfillmentTime(
                timeSlot.pickupBeginTime!!,
                timeSlot.pickupEndTime!!
            )
        else
            timeSlot.displayText

        // Uses the same fallback rule as the label, so the text and its content description always
        // come from the same source.
        radioButton.contentDescription = if (timeSlot.displayText.isNullOrBlank())
            CheckoutUtils.formatFulfillmentTimeForAda(
                timeSlot.pickupBeginTime!!,
                timeSlot.pickupEndTime!!
            )
        else
            timeSlot.displayText

        loyalTimeIndicator.visibility = if (timeSlot.isLoyalSlot) View.VISIBLE else View.GONE

        // Both branches set both flags so a recycled holder never stays checked.
        if (timeSlot.isReserved) {
            itemView.isSelected = true
            radioButton.isChecked = true
        } else {
            itemView.isSelected = false
            radioButton.isChecked = false
        }
    }

    /**
     * Returns the message describing capacity remaining on a timeslot to be displayed on the
     * viewholder. The remaining capacity is only shown when it is less than or equal to the
     * capacityDisplayThreshold.
     */
    private fun capacityDisplayText(timeslot: TimeSlotWrapper): String {
        // A reservation wins over capacity. Capacity 2 gives the plural text with 2, while 5 or
        // null gives an empty string.
        return if (timeslot.reservationId != null) {
            itemView.resources.getString(R.string.checkout_reserved_timeslot)
        } else {
            val timeSlotCapacity = timeslot.availableCapacity
            if (timeSlotCapacity == null || timeSlotCapacity > capacityDisplayThreshold) {
                ""
            } else {
                itemView.resources.getQuantityString(
                    R.plurals.checkout_reservation_spots_left,
                    timeSlotCapacity,
                    timeSlotCapacity
                )
            }
        }
    }
}
