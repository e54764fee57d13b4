package com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.viewholders.TimeSlotTimeViewHolder
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration

/**
 * Adapter that displays a list of times in a recyclerview
 * for the time slots selection component.
 *
 */
class TimeSlotsTimeAdapter(val host: TimeSlotTimeAdapterHost) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        TimeSlotTimeViewHolder.TimeSlotTimeSelectedListener,
        PaddedDividerItemDecoration.DecorationAdapter {

    private var timeSlots: List<TimeSlotWrapper> = mutableListOf()
    private var date: DateSlotWrapper? = null
    private var selectedTimePosition: Int = 0
    private var recyclerView: RecyclerView? = null

    private fun setTimeSlots(timeSlots: List<TimeSlotWrapper>) {
        this.timeSlots = timeSlots

        //If any are marked as reserved, set that as the selected index
        selectedTimePosition = -1
        // selectedTimePosition stays -1 if no slot is reserved. For example, flags false, false,
        // true, true select index 2.
        var i = 0
        while (i < timeSlots.size) {
            val reserved = timeSlots[i].isReserved
            if (reserved) {
                selectedTimePosition = i
                break
            }
            i++
        }

        //if none are marked as reserved, select the first one
        if (selectedTimePosition == -1 && timeSlots.isNotEmpty()) {
            // The reserved flag is written onto the slot object itself, so the date's own list
            // keeps this default choice.
            selectedTimePosition = 0
            timeSlots[selectedTimePosition].isReserved = true
        }

        // Five or fewer slots leave nothing hidden, so the date is expanded at once, which also
        // calls host.onDateExpanded.
        if(timeSlots.size <= INITIAL_VISIBLE_TIME_SLOT_COUNT){
            expandTimeSlots()
        }

        // Notify the host of the selected time slot.
        onTimeSlotSelected(selectedTimePosition, true)
        notifyDataSetChanged()
    }

    companion object {

        const val INITIAL_VISIBLE_TIME_SLOT_COUNT = 5

    }

    /**
     * Sets the date whose time slots are displayed.
     */
    fun setDate(date: DateSlotWrapper) {
        this.date = date
        this.setTimeSlots(date.timeSlotsList)
    }

    fun getDate(): DateSlotWrapper? {
        return date
    }

    /**
     * Expands all the hours in the TimeSlot View
     */
    fun expandTimeSlots() {
        // The expanded flag lives on the date, not on the adapter, so it stays with that date.
        date?.expanded = true
        notifyDataSetChanged()

        host.onDateExpanded()
    }

    /**
     * Returns true if and only if the hours in the TimeSlot View are being displayed
     */
    fun isExpanded(): Boolean {
        return date?.expanded ?: false
    }

    /**
     * Captures state of recyclerview as it is attached to a recycler view.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Kept so that a selection can scroll its row into view.
        this.recyclerView = recyclerView
    }

    /**
     * Custom view holder layout binder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.scheduling_timeslot_time_row -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.scheduling_timeslot_time_row, parent, false)
                TimeSlotTimeViewHolder(view, this)
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }

    /**
     * Returns the item id.
     */
    override fun getItemId(position: Int) = timeSlots[position].hashCode().toLong()

    /**
     * returns the count.
     */
    override fun getItemCount(): Int {
        // No date gives zero rows. A collapsed date shows at most five; for example, 12 slots show
        // 5 until expanded.
        return date?.run {
            if (expanded) {
                timeSlots.size
            } else {
                timeSlotsList.size.coerceAtMost(INITIAL_VISIBLE_TIME_SLOT_COUNT)
            }
        } ?: 0
    }

    /**
     * binds the view holder with its time slot
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TimeSlotTimeViewHolder
        viewHolder.bind(timeSlots[position])
    }

    /**
     * Updates the data set of the adapter whenever
     * a time slot is selected
     */
    override fun onTimeSlotSelected(adapterPosition: Int, autoSelected: Boolean) {
        // -1 on either side skips the whole update, host call included.
        if (selectedTimePosition != -1 && adapterPosition != -1) {
            timeSlots[selectedTimePosition].isReserved = false
            notifyItemChanged(selectedTimePosition)

            timeSlots[adapterPosition].isReserved = true
            notifyItemChanged(adapterPosition)

            // Updated only after the old slot is cleared, because that clear relies on the
            // previous value.
            selectedTimePosition = adapterPosition

            //The user selected this time, so scroll it into view
            this.recyclerView?.scrollToPosition(adapterPosition)

            //Inform the host that the time slot has been chosen
            host.onTimeSelected(timeSlots[selectedTimePosition], !autoSelected)
        }
    }

    /**
     * Method to get the view type.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.scheduling_timeslot_time_row
    }

    /**
     * Always shows the divider decoration.
     */
    override fun shouldShowDecoration(viewType: Int, adapterPos: Int): Boolean = true

    /**
     * Interface to connect this adapter to it's host.
     */
    interface TimeSlotTimeAdapterHost {

        /**
         * Method to handle the time slots being displayed for a selected date
         * all at once.
         */
        fun onDateExpanded()

        /**
         * Method to handle a time selection by a user
         */
        fun onTimeSelected(time: TimeSlotWrapper, shouldFireAnalytics: Boolean)
    }
}
