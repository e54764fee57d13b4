/*
 * Shows a confirmation dialog for cancelling one in-store reservation, identified by an id passed
 * through the fragment arguments. In onCreate the id is read and handed to
 * CancelReservationViewModel. The cancel button logs a click event and asks the view model to
 * cancel; the keep button logs a click event and closes the dialog. The view model's cancel state
 * is observed from onActivityCreated: it shows a spinner while cancelling, an error alert on
 * failure, and on success closes both the dialog and the host activity. If the id is missing, a
 * separate alert is shown that closes the dialog and activity when clicked.
 */
package com.taltelin.mobile.instorereservation.view.reservationdetail

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.instorereservation.viewmodel.CancelReservationViewModel
import com.taltelin.mobile.instorereservation.viewmodel.CancelReservationViewModel.CancelState.CANCELING
import com.taltelin.mobile.instorereservation.viewmodel.CancelReservationViewModel.CancelState.FAILED
import com.taltelin.mobile.instorereservation.viewmodel.CancelReservationViewModel.CancelState.SUCCESS
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import kotlinx.android.synthetic.main.dialog_cancel_reservation.*
import javax.inject.Inject

/**
 * Dialog asking the user to confirm cancelling an in-store reservation.
 **/
class CancelReservationDialogFragment : AbstractDialogFragment() {
    /**
     * Factory the viewModels delegate uses to create CancelReservationViewModel; it must be
     * injected before the view model is first accessed in onCreate.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Shows the cancel-failure alert and reports it to analytics along with the message and page
     * names.
     */
    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /**
     * Passing this as the owner scopes the view model to this fragment; it is created lazily on
     * first access.
     */
    private val viewModel by viewModels<CancelReservationViewModel>(
        { this },
        { viewModelFactory }
    )

    companion object {
        // Stores the id in the fragment arguments rather than a field, so it is restored when the
        // framework recreates the fragment.
        @JvmStatic
        @JvmName("build")
        fun build(reservationId: String): CancelReservationDialogFragment {
            val fragment = CancelReservationDialogFragment()
            val bundle = Bundle()
            bundle.putString(RESERVATION_ID, reservationId)
            fragment.arguments = bundle
            return fragment
        }

        const val FRAGMENT_TAG = "CancelReservationDialogFragment"
        private const val RESERVATION_ID = "RESERVATION_ID"

        // Request codes of the error alert dialogs
        private const val CANCEL_ERROR_REQUEST = 4
        // The request codes let each alert's click listener react only to its own dialog; this one
        // marks the alert for a missing reservation id.
        private const val MISSING_RESERVATION_REQUEST = 6
    }

    /**
     * inflate the view
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the dialog fragment attaches the view to its own window.
        return inflater.inflate(R.layout.dialog_cancel_reservation, container, false)
    }

    /**
     * onCreateDialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Wrapping the content and using the rounded drawable as the window background replaces
        // the default full-width framed dialog look.
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialog.window?.setBackgroundDrawable(
            dialog.context
                .getDrawable(R.drawable.sbg_rounded_dialog_corner)
        )
        return dialog
    }

    /**
     * called when the fragment has been created.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle takes effect only if it is called before onCreateDialog, which runs after
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.DialogTheme)
        // This is the first access to viewModel, so the view model is created here.
        getBundleData()
    }

    /**
     * called when the fragment view has been created. This is where any onclick listeners should
     * be attached
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cancel_reservation_btn.setOnClickListener {
            // The button label is sent as the analytics value before the cancel request starts.
            viewModel.fireButtonClickEvent(cancel_reservation_btn.text.toString())
            viewModel.cancelReservation()
        }
        keep_reservation_btn.setOnClickListener {
            viewModel.fireButtonClickEvent(keep_reservation_btn.text.toString())
            // Keeping the reservation only closes the dialog and sends no request to the view
            // model.
            this.dismiss()
        }
    }

    /**
     * Here added the cancel reservation state observers.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // the synthetic view references below are only touched while the view exists.
        viewModel.cancelState.observe(
            viewLifecycleOwner,
            Observer { event ->
                when (event.get()) {
                    CANCELING -> {
                        loading_icon.visibility = View.VISIBLE
                    }
                    FAILED -> {
                        loading_icon.visibility = View.GONE
                        showErrorMessageDialog()
                    }
                    SUCCESS -> {
                        loading_icon.visibility = View.GONE
                        dismiss()
                        // A successful cancel also finishes the host activity, so the screen that
                        // opened the dialog closes too.
                        requireActivity().finish()
                    }
                }
            }
        )
    }

    /**
     * Retrieve data from Bundle and set into viewModel field
     */
    private fun getBundleData() {
        // Null if there are no arguments or the key is absent, for example when the fragment was
        // not created through build.
        val reservationId = arguments?.getString(RESERVATION_ID, null)
        if (reservationId != null) {
            viewModel.setReservationId(reservationId)
        } else {
            // Runs during onCreate, before this dialog's view exists; the alert is a separate
            // fragment on the activity's fragment manager.
            showErrorMessageDialogWithoutAnalytic()
        }
    }

    private fun showErrorMessageDialog() {
        val title = getString(R.string.instore_reseration_cancel_error_header)
        val message = getString(R.string.instore_reseration_cancel_error_message)
        val dialog = CheckoutAlertDialog.createAlertDialog(
            this,
            CANCEL_ERROR_REQUEST,
            message.replace("\n", "<br>"),
            title,
            object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(requestCode: Int, position: Int) {
                    // Only dismisses this dialog and leaves the host activity open.
                    if (requestCode ==
                        CANCEL_ERROR_REQUEST
                    ) {
                        this@CancelReservationDialogFragment.dismiss()
                    }
                }
            }
        )
        // Unlike the missing-id path, this goes through errorMessenger so the failure is also
        // reported with the Reservation component and the default error code.
        errorMessenger.showAlertDialog(
            dialog,
            requireActivity().supportFragmentManager,
            "AlertDialogWithListener",
            message,
            ComponentName.Reservation.value,
            AnalyticsPageName.Reservation.ShoppingReservationDetails.pageName,
            ErrorEventConstants.ERROR_DEFAULT
        )
    }

    private fun showErrorMessageDialogWithoutAnalytic() {
        val title = getString(R.string.instore_reseration_cancel_error_header)
        val message = getString(R.string.instore_reseration_cancel_error_message)
        val dialog = CheckoutAlertDialog.createAlertDialog(
            this,
            MISSING_RESERVATION_REQUEST,
            message.replace("\n", "<br>"),
            title,
            object : AlertDialogFragment.AlertDialogClickListener {
                override fun onClick(requestCode: Int, position: Int) {
                    if (requestCode ==
                        MISSING_RESERVATION_REQUEST
                    ) {
                        this@CancelReservationDialogFragment.dismiss()
                        // With no reservation id there is nothing to cancel, so the host activity
                        // is closed as well.
                        requireActivity().finish()
                    }
                }
            }
        )
        // Shown directly with no analytics reporting.
        dialog.show(requireActivity().supportFragmentManager, "AlertDialogWithListener")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Both analytics name hooks return null; click and error analytics go through the view model
     * and errorMessenger instead.
     */
    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }
}
