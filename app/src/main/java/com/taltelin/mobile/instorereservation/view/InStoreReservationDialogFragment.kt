/*
 * A dialog for reserving a time to shop in store. It loads the active store's slots when its view
 * is created, lists dates horizontally, and lists the chosen date's time slots below. Reserve is
 * enabled only when a time is chosen and no reservation request is waiting. On success it tells
 * the attached listener and dismisses. On failure it shows the error text and re-enables reserve
 * if a time is still chosen.
 */
package com.taltelin.mobile.instorereservation.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.checkout.domain.DateSlotWrapper
import com.taltelin.mobile.checkout.domain.TimeSlotWrapper
import com.taltelin.mobile.checkout.ui.reservation.ReservationDialog
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsDateAdapter
import com.taltelin.mobile.checkout.ui.schedule.timeslots.adapters.TimeSlotsTimeAdapter
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.instorereservation.viewmodel.InStoreReservationViewModel
import javax.inject.Inject

/**
 * Reserving a time to shop in store: pick a date and a time slot of the active store.
 */
class InStoreReservationDialogFragment :
    AbstractDialogFragment(),
    ReservationDialog,
    TimeSlotsDateAdapter.TimeSlotDateAdapterHost,
    TimeSlotsTimeAdapter.TimeSlotTimeAdapterHost {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, so each new dialog instance gets its own view model and state.
     */
    private val viewModel: InStoreReservationViewModel by viewModels { viewModelFactory }

    /**
     * Set through attachListener by whoever shows the dialog. When it is null, a successful
     * reservation only dismisses.
     */
    private var listener: ReservationDialog.Listener? = null
    /**
     * Both adapters are created with the fragment and reused if its view is recreated.
     */
    private val dateAdapter = TimeSlotsDateAdapter(this)
    private val timeAdapter = TimeSlotsTimeAdapter(this)
    /**
     * The current choice. selectedTime is cleared whenever a new date is picked, so a time always
     * belongs to selectedDate.
     */
    private var selectedDate: DateSlotWrapper? = null
    private var selectedTime: TimeSlotWrapper? = null
    /**
     * True from the reserve tap until reservedLiveData reports, and it keeps onTimeSelected from
     * re-enabling the button meanwhile.
     */
    private var reservationPending = false

    override fun attachListener(listener: ReservationDialog.Listener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_reservation, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.reservation_dates).apply {
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = dateAdapter
        }
        view.findViewById<RecyclerView>(R.id.reservation_times).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = timeAdapter
        }
        val reserveButton = view.findViewById<Button>(R.id.reservation_reserve_button)
        // Disabled until a time slot is chosen.
        reserveButton.isEnabled = false
        reserveButton.setOnClickListener {
            // The guards leave the click without effect if either choice is missing.
            val date = selectedDate ?: return@setOnClickListener
            val time = selectedTime ?: return@setOnClickListener
            // Disabled before the call, so a second tap cannot send a second reservation while the
            // first is running.
            reserveButton.isEnabled = false
            reservationPending = true
            viewModel.reserve(date, time)
        }
        view.findViewById<Button>(R.id.reservation_cancel_button).setOnClickListener { dismiss() }

        // Each state shows only its own view. Loading shows the progress bar and hides the error
        // text, Error shows the error text, and Slots fills the dates. Any later state also hides
        // an error shown by a failed reservation.
        viewModel.slotsLiveData.observe(viewLifecycleOwner) { state ->
            view.findViewById<ProgressBar>(R.id.reservation_progress).visibility =
                if (state is InStoreReservationViewModel.SlotsState.Loading) View.VISIBLE else View.GONE
            view.findViewById<TextView>(R.id.reservation_error).visibility =
                if (state is InStoreReservationViewModel.SlotsState.Error) View.VISIBLE else View.GONE
            if (state is InStoreReservationViewModel.SlotsState.Slots) {
                dateAdapter.setDates(state.dates)
            }
        }
        viewModel.reservedLiveData.observe(viewLifecycleOwner) { reserved ->
            reservationPending = false
            // true means the view model got a reservation id back.
            if (reserved) {
                listener?.onReserved()
                dismiss()
            } else {
                view.findViewById<TextView>(R.id.reservation_error).visibility = View.VISIBLE
                // Enabled again only if a time is still chosen. For example, if the date changed
                // during the request, selectedTime is null and the button stays off.
                reserveButton.isEnabled = selectedTime != null
            }
        }
        // Runs on every onViewCreated, so a recreated view fetches the slots again.
        viewModel.loadTimeSlots()
    }

    override fun onDateSelected(
        date: DateSlotWrapper,
        sameDayWarning: Boolean,
        adaString: String,
        selectedPosition: Int,
        autoSelect: Boolean
    ) {
        // A new date drops the earlier time, shows this date's slots, and disables reserve until a
        // time is picked.
        selectedDate = date
        selectedTime = null
        timeAdapter.setDate(date)
        view?.findViewById<Button>(R.id.reservation_reserve_button)?.isEnabled = false
    }

    override fun onTimeSelected(time: TimeSlotWrapper, shouldFireAnalytics: Boolean) {
        selectedTime = time
        // Picking a time while a request is pending keeps the button disabled.
        view?.findViewById<Button>(R.id.reservation_reserve_button)?.isEnabled = !reservationPending
    }

    override fun onDateExpanded() = Unit

    override fun getAnalyticsFeatureName(): String? = null

    override fun getAnalyticsPageName(): String? = null

    companion object {
        @JvmStatic
        fun build() = InStoreReservationDialogFragment()
    }
}
