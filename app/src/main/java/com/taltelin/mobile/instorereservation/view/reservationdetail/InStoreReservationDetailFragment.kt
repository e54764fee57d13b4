/*
 * Displays a reservation's details and lets the user start cancelling it, with state held in a
 * view model built by the injected factory. The reservation arrives as a parcelable argument, is
 * handed to the view model in onCreate, and comes back through the viewState LiveData.
 * ShowReservation fills and reveals the info container, while ExitScreen raises an error dialog
 * whose button closes the host activity. The cancel dialog is looked up by tag in the activity's
 * fragment manager, so an instance that is already shown is reused rather than stacked.
 */
package com.taltelin.mobile.instorereservation.view.reservationdetail

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.instorereservation.InStoreReservation
import com.taltelin.mobile.instorereservation.viewmodel.InStoreReservationDetailViewModel
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import javax.inject.Inject

class InStoreReservationDetailFragment : AbstractFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var errorMessenger: ErrorMessenger

    private val viewModel: InStoreReservationDetailViewModel by viewModels {
        viewModelFactory
    }

    /**
     * A new dialog is created only when the tag lookup finds nothing, and it takes its reservation
     * id from the view model.
     */
    private val cancelReservationDialog: CancelReservationDialogFragment
        get() {
            val activity = requireActivity()
            val supportFragmentManager = activity.supportFragmentManager

            return (supportFragmentManager.findFragmentByTag(
                "CancelReservationDialogFragment"
            )
                ?: CancelReservationDialogFragment.build(viewModel.getReservationId()))
                    as CancelReservationDialogFragment
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getBundleData()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_in_store_reservation_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fires each time the view is created, so recreating the view repeats the event.
        viewModel.fireInitAppEvent()

        requireView().findViewById<Button>(R.id.reservation_cancel_btn).setOnClickListener {
            showCancelDialog()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing against viewLifecycleOwner stops updates when the view goes away. States other
        // than the two handled here change nothing on screen.
        viewModel.viewState.observe(viewLifecycleOwner, { state ->
            if (state is InStoreReservationDetailViewModel.InStoreReservationDetailView.ShowReservation) {
                setReservationData(state.reservation)
                val container = requireView().findViewById<ConstraintLayout>(R.id.reservation_info_container)
                container.visibility = View.VISIBLE
            } else if (state is InStoreReservationDetailViewModel.InStoreReservationDetailView.ExitScreen) {
                showErrorMessageDialog()
            }
        })
    }

    private fun getBundleData() {
        // Null is passed on to the view model when there are no arguments or no reservation under
        // the key.
        viewModel.setReservationDetail(arguments?.getParcelable(RESERVATION_OBJECT))
    }

    private fun showCancelDialog() {
        cancelReservationDialog.showDialogInFragment(this)
    }

    private fun setReservationData(reservation: InStoreReservation) {
        val reservationDetails = requireView().findViewById<TextView>(R.id.reservation_detail)
        // The reservation_detail format string gets vanityName, dayAndDateString, timeWindow and
        // address as its four arguments, in that order.
        reservationDetails.text = getString(
            R.string.reservation_detail,
            reservation.vanityName,
            reservation.dayAndDateString,
            reservation.timeWindow,
            reservation.address
        )
    }

    private fun showErrorMessageDialog() {
        val msgHeader = getString(R.string.instore_reservation_request_error_header)
        var msg = getString(R.string.instore_reservation_request_error_message)

        msg = msg.replace("\n", "<br>")

        // 6 is the dialog button type, reported back as "which" when that button is clicked
        val alertDialog = CheckoutAlertDialog.createAlertDialog(
            this,
            6,
            msg,
            msgHeader,
            AlertDialogFragment.AlertDialogClickListener { which, _ ->
                if (which == 6) {
                    // Acknowledging the error ends the whole activity, not just this fragment.
                    requireActivity().finish()
                }
            }
        )

        alertDialog.show(requireActivity().supportFragmentManager, "AlertDialogWithListener")
    }

    companion object {
        const val FRAGMENT_TAG = "InStoreReservationDetailFragment"

        private const val RESERVATION_OBJECT = "RESERVATION_OBJECT"

        @JvmStatic
        operator fun invoke(reservation: InStoreReservation): InStoreReservationDetailFragment {
            val bundle = Bundle()
            bundle.putParcelable(RESERVATION_OBJECT, reservation)
            val fragment = InStoreReservationDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
