package com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.viewholders.TimeSlotDateViewHolder

/**
 * Adapter that displays a list of dates in a recyclerview
 * for the time slots selection component.
 *
 */
class TimeSlotsDateAdapter(val host: TimeSlotDateAdapterHost) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        TimeSlotDateViewHolder.TimeSlotDateSelectedListener {

    /**
     * Starts empty, so selectedDatePosition 0 must not be used to index until dates are set;
     * getSelectedFulfillmentOption checks for that.
     */
    private var dates: List<DateSlotWrapper> = mutableListOf()
    private var selectedDatePosition = 0
    private var recyclerView: RecyclerView? = null

    /**
     * Modifies the view to display a new list of dates.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setDates(dates: List<DateSlotWrapper>) {
        this.dates = dates
        // The whole list is redrawn before a selection is applied, because the new list may differ
        // in size and content.
        notifyDataSetChanged()

        // Select the first reserved date, falling back to the first date.
        selectedDatePosition = dates.indexOfFirst { it.timeSlotReserved }
        // indexOfFirst returns -1 when no date is reserved. For example, reserved flags false,
        // true, false give position 1, and all false gives 0.
        if (selectedDatePosition == -1) {
            selectedDatePosition = 0
        }

        // selectedDatePosition already points at the target, so the call clears and re-sets that
        // same date's flag, then notifies, scrolls and reports it to the host with autoSelect true
        // and an empty adaString.
        if (dates.isNotEmpty()) {
            // Send back date and continue
            onDateSelected(
                selectedDatePosition,
                dates[selectedDatePosition].isSameDay(),
                "",
                true
            )
        } else {
            onDateSelected(
                selectedDatePosition,
                false,
                "",
                true
            )
        }

    }

    /**
     * Captures state of recyclerview as it is attached to a recycler view.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Held only while attached, so selection scrolling is skipped while the adapter has no
        // recycler view.
        this.recyclerView = recyclerView
    }

    /**
     * Captures state of recyclerview as it is detached from a recycler view.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        this.recyclerView = null
    }

    /**
     * Updates the data set of the adapter whenever
     * a date is selected
     */
    override fun onDateSelected(position: Int, sameDay: Boolean, adaString: String, autoSelect: Boolean) {
        // With no dates there is nothing to select or report.
        if (dates.isEmpty()) return

        //deselect the old date
        dates[selectedDatePosition].timeSlotReserved = false
        notifyItemChanged(selectedDatePosition)

        //selected the new date
        dates[position].timeSlotReserved = true
        notifyItemChanged(position)

        // Updated only after the old row is cleared, because the clear above relies on the
        // previous value.
        selectedDatePosition = position

        //if this was just selected, then scroll it into view
        recyclerView?.scrollToPosition(position)

        val date = dates[position]
        host.onDateSelected(date, sameDay, adaString, position, autoSelect)
    }

    /**
     * Custom view holder layout binder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            R.layout.scheduling_timeslot_date_row -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.scheduling_timeslot_date_row, parent, false)
                TimeSlotDateViewHolder(view, this)
            }
            else -> throw IllegalArgumentException("Unable to bind a view holder for unknown item type")
        }

    /**
     * Returns the item id.
     */
    override fun getItemId(position: Int) = dates[position].hashCode().toLong()

    /**
     * returns the count.
     */
    override fun getItemCount(): Int = dates.size

    /**
     * binds the view holder with its date
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as TimeSlotDateViewHolder
        // Each row is bound against the current selection, so a change must rebind both the old
        // and the new row, as onDateSelected does.
        viewHolder.bind(dates[position], getSelectedFulfillmentOption())
    }

    /**
     * Provides the selected fulfillment priority option.
     */
    fun getSelectedFulfillmentOption(): DateSlotWrapper? {
        // An empty list gives null instead of indexing with the default position 0.
        return if (dates.isNotEmpty())
            dates[selectedDatePosition]
        else
            null
    }

    /**
     * Method to get the view type.
     */
    override fun getItemViewType(position: Int): Int {
        // The layout id doubles as the only view type, which onCreateViewHolder matches on.
        return R.layout.scheduling_timeslot_date_row
    }

    /**
     * Interface to connect this adapter to it's host.
     */
    interface TimeSlotDateAdapterHost {

        /**
         * Method to handle a date being selected
         *
         * @property date selected date
         * @property sameDayWarning indicating to show the warning
         * @property adaString an accessibility string to describe this adapter on confirming it
         * @property selectedPosition selected position.
         * @property autoSelect true if the date was selected automatically rather than by the user
         */
        fun onDateSelected(date: DateSlotWrapper, sameDayWarning: Boolean, adaString: String, selectedPosition: Int, autoSelect: Boolean)
    }
}
