package com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.viewholders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.utils.CheckoutUtils
import com.taltelin.mobile.checkout.R as CheckoutR

/**
 * View holder for an individual date option showing and allowing a user to select a date.
 * This class uses [CheckoutUtils.formatFulfillmentDate]
 * to format the display text from a fulfillment date
 *
 */
class TimeSlotDateViewHolder(
    view: View,
    listener: TimeSlotDateSelectedListener
) : RecyclerView.ViewHolder(view) {

    private val title = view.findViewById<TextView>(R.id.timeslots_date_title)
    private val date = view.findViewById<TextView>(R.id.timeslots_date_date)
    private val loyalPickupDateIndicator =
        view.findViewById<ImageView>(R.id.timeslots_loyal_date_indicator)
    /**
     * Set on every bind and read at click time, so a click reports the ADA text of the date most
     * recently bound to this holder.
     */
    private var adaString: String = ""
    init {
        view.setOnClickListener {
            // The sameDay flag works only if formatFulfillmentDate puts the exact localized
            // "today" string in the title. The position is read at click time, and autoSelect is
            // false because a click is a user action.
            listener.onDateSelected(
                adapterPosition,
                title.text == view.context.getString(R.string.time_slots_today),
                adaString,
                false
            )
        }
    }

    /**
     * Method for the viewHolder to bind a new [DateSlotWrapper]
     *
     * @param date - the [DateSlotWrapper] for this date, which influences
     * display properties for this date

     * @param selectedDate - the DateSlotWrapper that is currently selected by the customer,
     * can be different than date if this isn't the viewholder the customer selected
     */
    fun bind(
        date: DateSlotWrapper,
        selectedDate: DateSlotWrapper?
    ) {
        // At least four entries are expected: 0 is the title, 1 the title's ADA text, 2 the date
        // text and 3 the date's content description.
        val formattedDate = CheckoutUtils.formatFulfillmentDate(date.pickupDate)
        title.text = formattedDate[0]
        this.date.text = formattedDate[2]
        adaString = formattedDate[1]

        this.date.contentDescription = formattedDate[3]
        title.contentDescription = adaString

        loyalPickupDateIndicator.visibility =
            if (date.isPickupLoyalDate) View.VISIBLE else View.GONE
        // If getDrawable returns null, the indicator keeps whatever image it had from an earlier
        // bind.
        val icon = itemView.context.getDrawable(CheckoutR.drawable.kds_icons_ratings_solid)
        if (icon != null) {
            // Without mutate, the tint would apply to the shared drawable state and recolour other
            // icons loaded from the same resource.
            icon.mutate()
            // If user selected this date make it inverted.
            if (date == selectedDate) {
                icon.setTint(
                    itemView.context.resolveColorAttribute(CheckoutR.attr.inkInverse)
                )
            } else {
                icon.setTint(
                    itemView.context.resolveColorAttribute(CheckoutR.attr.inkAction)
                )
            }
            loyalPickupDateIndicator.setImageDrawable(icon)
        }

        // The selected style follows timeSlotReserved, not selectedDate. Both branches set every
        // property so a recycled holder drops its old style.
        if (date.timeSlotReserved) {
            itemView.isSelected = true
            TextViewCompat.setTextAppearance(title, R.style.Kds_TextView_HeaderLarge_Inverse)
            TextViewCompat.setTextAppearance(this.date, R.style.Buckyball_Cart_Time_Inverse)
        } else {
            itemView.isSelected = false
            TextViewCompat.setTextAppearance(title, CheckoutR.style.Kds_TextView_HeaderLarge)
            TextViewCompat.setTextAppearance(this.date, R.style.Buckyball_Cart_Time)
        }
    }

    /**
     * This interface is used to send events to the parent view
     */
    interface TimeSlotDateSelectedListener {

        /**
         * This method notifies the parent view a specific date has been selected or been selected via code
         *
         * @param position - the adapter position of the selected date in the recyclerview
         * @param sameDay - true if the date selected is the same day.
         * @param adaString - the complete ADA string for the date when describing
         * the date to a voice over / remote services user of the app
         * @param autoSelect - true if the date was selected via code
         */
        fun onDateSelected(position: Int, sameDay: Boolean, adaString: String, autoSelect: Boolean)
    }
}
