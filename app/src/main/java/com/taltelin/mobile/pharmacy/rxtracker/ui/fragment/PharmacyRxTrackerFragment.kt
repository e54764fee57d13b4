package com.taltelin.mobile.pharmacy.rxtracker.ui.fragment

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.newsignin.PharmacyLoginActivity
import com.taltelin.mobile.pharmacy.rxtracker.ui.adapter.RxTrackerAdapter
import com.taltelin.mobile.pharmacy.rxtracker.ui.model.RxTrackerReport
import com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel.AnalyticsEvents
import com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel.PharmacyRxTrackerViewModel
import com.taltelin.mobile.pharmacy.rxtracker.ui.viewmodel.PharmacyRxTrackerViewModel.NotificationEvent
import com.taltelin.mobile.substitutions.extensions.format
import com.taltelin.mobile.ui.dialog.ProgressDialogFragment
import com.taltelin.mobile.util.LayoutTypeSpecifications
import javax.inject.Inject

/**
 * [AbstractDialogFragment] that shows a report of medications being tracked
 * for the pharmacy user.
 *
 * Building an instance of this class should be done via the [newInstance] method.
 */
class PharmacyRxTrackerFragment : AbstractDialogFragment() {

    /** The [ViewModelProvider.Factory] to be used to get an instance of PharmacyRxTrackerViewModel. */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /** Lazily get the activity-scoped view model for this fragment. */
    private val viewModelDelegate: Lazy<PharmacyRxTrackerViewModel> =
        createViewModelLazy(
            PharmacyRxTrackerViewModel::class,
            { requireActivity().viewModelStore },
            { viewModelFactory }
        )

    /**
     * [RxTrackerAdapter] used to display rx tracker medication details.
     */
    val rxTrackerAdapter = RxTrackerAdapter()

    /**
     * Simple check method that checks to see if the current [Context] is for a phone.
     */
    val isDevicePhone: Boolean
        get() {
            // The device size check decides which layout is inflated.
            return LayoutTypeSpecifications.isThisDeviceSmall(context)
        }

    /** The ID for the fragment to inflate for the current device type. */
    val fragmentId: Int
        get() {
            // Every view ID looked up later is assigned to a non-null type. Both layouts must
            // therefore contain all of those IDs, or the lookup fails at runtime.
            return if (isDevicePhone) {
                R.layout.pharmacy_rx_tracker_phone_fragment
            } else {
                R.layout.pharmacy_rx_tracker_tablet_fragment
            }
        }

    /**
     * Provided implementation that inflates the pharmacy rx tracker layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(fragmentId, container, false)
    }

    /**
     * Implementation of method [Fragment.onViewCreated] to handle initialization to the fragment.
     * This method calls various other methods that are used to initialize views and the view model
     * used by this fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        showWelcomeMessage()

        // The footer stays hidden until a report with at least one medication is published.
        val pharmacyRxTrackerFooter: View = requireView().findViewById(R.id.pharmacy_rx_tracker_footer_include)
        pharmacyRxTrackerFooter.visibility = View.GONE

        // The progress dialog goes up before the authentication check. The result comes back
        // through loginStatus, where true leads to a report load and false leads to the
        // session-timeout notification; both paths dismiss this dialog.
        toggleLoading(true)

        viewModel.checkAuthentication()

        initView()
        // Observers are registered after checkAuthentication(). LiveData hands the latest value to
        // a new active observer, so a result that was already set is still delivered.
        initObservers()

        // The analytics event is sent once observers are registered and the loading state has been
        // set.
        viewModel.fireEventFor(event = AnalyticsEvents.INITRXTRACKER)
    }

    /**
     * Shows the welcome message for the active user. If there is no active use, shows a default message
     * that greets the user.
     */
    fun showWelcomeMessage() {

        // requireView() is only valid once onCreateView has returned, so this method must be
        // called from onViewCreated or later.
        val tvWelcome: TextView = requireView().findViewById(R.id.pharmacy_rx_tracker_header_label)
        tvWelcome.text = resources.getString(R.string.pharmacy_rx_tracker_header_welcome_prefix, welcomeName)

        // The line count is only known after layout, so the check runs in a global layout listener
        // rather than right after the text is set. If the greeting wraps onto more than one line,
        // it is replaced with the multi-line variant of the same string.
        requireView().findViewById<TextView>(R.id.pharmacy_rx_tracker_header_label).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val viewTreeObserverLabel: TextView = requireView().findViewById(R.id.pharmacy_rx_tracker_header_label)
                    // Before the first layout pass getLineCount() is not yet meaningful, which is
                    // why this check cannot sit directly after the text assignment.
                    if (viewTreeObserverLabel.getLineCount() > 1) {
                        val viewTreeObserverMultiLineLabel: TextView = requireView().findViewById(R.id.pharmacy_rx_tracker_header_label)
                        viewTreeObserverMultiLineLabel.text =
                            resources.getString(R.string.pharmacy_rx_tracker_header_welcome_prefix_multi_line, welcomeName)
                    }
                }
            }
        )
    }

    /**
     * Gets the current active user from the view model and returns
     * the user's first name. If there is no active user, returns an empty string.
     *
     * @return The current user's first name if one exists, empty string otherwise.
     */
    private val welcomeName: String
        get() {

            // The welcome message is displayed for the current active user. Get the current active user.
            val activeProfile = viewModel.getDefaultProfile()
            // A missing profile or a null first name both yield an empty string, so the greeting
            // string still formats.
            if (activeProfile != null) {
                return activeProfile.firstName.orEmpty()
            }
            return ""
        }

    /**
     * Initializes observers to various state properties in the view model. Once updated, the
     * observers will receive notification and properly respond to UI changes.
     */
    fun initObservers() {

        viewModel.loginStatus.observe(
            viewLifecycleOwner,
            object : Observer<Boolean?> {
                override fun onChanged(isAuth: Boolean?) {
                    // A null login status is ignored. A false status goes through the notification
                    // stream rather than straight to the dialog, so session timeout is handled in
                    // one place.
                    if (isAuth != null) {
                        if (isAuth) {
                            viewModel.updateReport()
                        } else {
                            viewModel.addNotification(NotificationEvent.UserSessionTimedOut)
                        }
                    }
                }
            }
        )

        viewModel.report.observe(
            viewLifecycleOwner,
            object : Observer<RxTrackerReport?> {
                override fun onChanged(report: RxTrackerReport?) {
                    publishReport(report!!)
                }
            }
        )

        viewModel.notifications.observe(
            viewLifecycleOwner,
            object : Observer<Event<out NotificationEvent>?> {
                override fun onChanged(notification: Event<out NotificationEvent>?) {
                    if (notification != null) {

                        // A null from get() stops handling here, so no UI action is taken for that
                        // event.
                        val event: NotificationEvent = notification.get() ?: return

                        doNotificationEvent(event)
                    }
                }
            }
        )
    }

    /**
     * Method that takes the current notification and does the appropriate UI action. This could be
     * something like show a loading dialog, or show an error dialog to the user.
     *
     * @param notification Notification event to evaluate and do the appropriate UI action.
     */
    private fun doNotificationEvent(notification: NotificationEvent) {
        // Only the four known event types trigger an action. Both error events dismiss the loading
        // dialog before showing their message.
        if (notification is NotificationEvent.ShowLoadingMessage) {
            showLoadingStatusDialog()
        } else if (notification is NotificationEvent.HideLoadingMessage) {
            hideLoadingStatusDialog()
        } else if (notification is NotificationEvent.RxStatusLoadError) {
            hideLoadingStatusDialog()
            showErrorDialog(R.string.pharmacy_rx_tracker_service_generic_error)
        } else if (notification is NotificationEvent.UserSessionTimedOut) {
            // Order matters here. The progress dialog is dismissed and the pharmacy user signed
            // out before the dialog offering sign in or pharmacy home appears.
            hideLoadingStatusDialog()
            viewModel.signOutPharmacyUser()
            showErrorDialog(R.string.pharmacy_rx_tracker_service_session_expired)
        }
    }

    /**
     * Shows one of our specialized dialogs based on if the input message ID is for a generic error or
     * for a session expired item.
     *
     * @param messageId Message ID to be shown in the error.
     */
    private fun showErrorDialog(messageId: Int) {

        // Only these two message IDs produce a dialog; any other ID shows nothing.
        if (messageId == R.string.pharmacy_rx_tracker_service_generic_error) {

            val title = resources.getString(R.string.pharmacy_rx_tracker_dialog_title)
            val message = resources.getString(messageId)
            showErrorDialog(title = title, message = message)
        } else if (messageId == R.string.pharmacy_rx_tracker_service_session_expired) {

            // This dialog is not cancelable, so the user has to choose between pharmacy sign in
            // (positive) and pharmacy home (negative).
            showErrorDialog(
                R.string.pharmacy_rx_tracker_service_session_expired,
                R.string.pharmacy_rx_tracker_dialog_positive,
                R.string.pharmacy_rx_tracker_dialog_negative
            )
        }
    }

    /**
     * Creates and shows an error dialog to the user. Shows them the input message and gives them the
     * ability to dismiss the dialog.
     *
     * @param title The title of the dialog
     * @param message The message to be shown in the dialog.
     */
    private fun showErrorDialog(title: String, message: String) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
        builder
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton(
                resources.getString(R.string.pharmacy_common_ok_text),
                DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() }
            )

        val alert: AlertDialog = builder.create()
        alert.setTitle(title)
        // The progress dialog is dismissed first so it is not left showing along with the error.
        hideLoadingStatusDialog()
        alert.show()
    }

    /**
     * Shows an error dialog with the text of the message ID param. The positive button sends the
     * user to pharmacy sign in and the negative button sends the user to pharmacy home.
     *
     * @param messageId String resource ID of the dialog text
     * @param pbLabel String resource ID of the "Continue Button" label
     * @param nbLabel String resource ID of the "Cancel Button" label
     */
    private fun showErrorDialog(messageId: Int, pbLabel: Int, nbLabel: Int) {

        val builder: AlertDialog.Builder = AlertDialog.Builder(context)

        builder.setMessage(resources.getString(messageId))
            .setCancelable(false)
            .setPositiveButton(resources.getString(pbLabel)) { _, _ ->
                startActivity(PharmacyLoginActivity.buildPharmacyLoginActivityFromHome(context))
            }
            .setNegativeButton(resources.getString(nbLabel)) { _, _ ->
                startActivity(PharmacyHomeActivity.buildPharmacyHomeActivityFromHome(context))
            }

        val alert: AlertDialog = builder.create()
        // The progress dialog is dismissed first so it is not left showing along with the session
        // dialog.
        hideLoadingStatusDialog()
        alert.show()
    }

    /**
     * Gets the [ProgressDialogFragment] that may or may not be associated with the progress display
     * for this fragment. If no dialog is attached (or it is already dismissed), a null value
     * is return.
     */
    fun getProcessDialog(): ProgressDialogFragment? {
        // This tag must match the one passed to show() in showLoadingStatusDialog, or the dialog
        // will never be found or dismissed.
        return parentFragmentManager.findFragmentByTag(
            "ProgressDialog"
        ) as ProgressDialogFragment?
    }

    /**
     * Shows a progress dialog that is used to tell the user that the app is loading info.
     */
    fun showLoadingStatusDialog() {
        // Loading can be requested more than once, from onViewCreated and from ShowLoadingMessage.
        // This check keeps the parent fragment manager to a single progress dialog.
        if (getProcessDialog() == null) {
            ProgressDialogFragment.buildProgressDialogFragment(R.string.pharmacy_rx_tracker_loading_text, false)
                .show(parentFragmentManager, "ProgressDialog")
        }
    }

    /**
     * Hides the progress dialog currently shown.
     */
    fun hideLoadingStatusDialog() {
        getProcessDialog()?.dismiss()
    }

    /**
     * Toggles the loading dialog
     *
     * @param isLoading If true, loading message is shown, else the message is hidden.
     */
    fun toggleLoading(isLoading: Boolean) {
        if (isLoading) {
            showLoadingStatusDialog()
        } else {
            hideLoadingStatusDialog()
        }
    }

    /**
     * Helper method that initializes the views in the fragment.
     */
    fun initView() {

        // This sets the starting state. The report container is visible and the list has its
        // adapter, while the footer, the no-prescriptions view and both headers stay hidden until
        // publishReport decides which ones to show.
        val pharmacyRxTrackerReport: LinearLayout = requireView().findViewById(R.id.pharmacy_rx_tracker_report)
        pharmacyRxTrackerReport.visibility = View.VISIBLE

        val pharmacyRxTrackerRecycler: RecyclerView = requireView().findViewById(R.id.pharmacy_rx_tracker_recycler_view)
        pharmacyRxTrackerRecycler.adapter = rxTrackerAdapter

        val pharmacyNoPrescriptions: View = requireView().findViewById(R.id.pharmacy_rx_tracker_no_prescriptions_include)
        pharmacyNoPrescriptions.visibility = View.GONE

        val pharmacyRxTrackerFooter: View = requireView().findViewById(R.id.pharmacy_rx_tracker_footer_include)
        pharmacyRxTrackerFooter.visibility = View.GONE

        val pharmacyRxTrackerStatusHeaderLayout: LinearLayout =
            requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_layout)
        pharmacyRxTrackerStatusHeaderLayout.visibility = View.GONE

        val pharmacyRxTrackerDetailHeaderLayout: LinearLayout =
            requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_layout)
        pharmacyRxTrackerDetailHeaderLayout.visibility = View.GONE
    }

    /**
     * Updates the views to show the given report, or the no prescriptions state
     * if the report has no medications.
     */
    fun publishReport(report: RxTrackerReport) {

        // Any arriving report ends loading, whether or not it has medications.
        hideLoadingStatusDialog()

        // With zero medications, the no-prescriptions view and the status header are shown, and
        // the list, footer and detail header are hidden.
        if (report.totalMedCount == 0) { // totalMedCount Zero case

            val pharmacyNoPrescriptions: View = requireView().findViewById(R.id.pharmacy_rx_tracker_no_prescriptions_include)
            pharmacyNoPrescriptions.visibility = View.VISIBLE

            val pharmacyRxTrackerRecycler: RecyclerView = requireView().findViewById(R.id.pharmacy_rx_tracker_recycler_view)
            pharmacyRxTrackerRecycler.visibility = View.GONE

            val pharmacyRxTrackerFooter: View = requireView().findViewById(R.id.pharmacy_rx_tracker_footer_include)
            pharmacyRxTrackerFooter.visibility = View.GONE

            val pharmacyRxTrackerDetailHeaderLayout: LinearLayout =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_layout)
            pharmacyRxTrackerDetailHeaderLayout.visibility = View.GONE

            val pharmacyRxTrackerDetailHeaderIcon: ImageView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_icon)
            pharmacyRxTrackerDetailHeaderIcon.visibility = View.GONE

            val pharmacyRxTrackerDetailHeaderLabel: TextView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_label)
            pharmacyRxTrackerDetailHeaderLabel.visibility = View.GONE

            val statusHeaderLayout: LinearLayout = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_layout)
            statusHeaderLayout.visibility = View.VISIBLE

            val statusHeaderIcon: ImageView = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_icon)
            statusHeaderIcon.visibility = View.VISIBLE

            val statusHeaderLabel: TextView = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_label)
            statusHeaderLabel.visibility = View.VISIBLE
        } else {

            // All cases where NOT zero

            rxTrackerAdapter.load(report)

            val pharmacyRxTrackerDetailHeaderLayout2: LinearLayout =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_layout)
            pharmacyRxTrackerDetailHeaderLayout2.visibility = View.VISIBLE

            val pharmacyRxTrackerDetailHeaderIcon2: ImageView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_icon)
            pharmacyRxTrackerDetailHeaderIcon2.visibility = View.VISIBLE

            val pharmacyRxTrackerDetailHeaderLabel2: TextView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_detail_header_label)
            pharmacyRxTrackerDetailHeaderLabel2.visibility = View.VISIBLE

            val statusHeaderLayout2: LinearLayout = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_layout)
            statusHeaderLayout2.visibility = View.GONE

            val statusHeaderIcon2: ImageView = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_icon)
            statusHeaderIcon2.visibility = View.GONE

            val statusHeaderLabel2: TextView = requireView().findViewById(R.id.pharmacy_rx_tracker_status_header_label)
            statusHeaderLabel2.visibility = View.GONE

            val pharmacyNoPrescriptions2: View = requireView().findViewById(R.id.pharmacy_rx_tracker_no_prescriptions_include)
            pharmacyNoPrescriptions2.visibility = View.GONE

            val pharmacyRxTrackerRecycler2: RecyclerView = requireView().findViewById(R.id.pharmacy_rx_tracker_recycler_view)
            pharmacyRxTrackerRecycler2.visibility = View.VISIBLE

            val pharmacyRxTrackerFooter2: View = requireView().findViewById(R.id.pharmacy_rx_tracker_footer_include)
            pharmacyRxTrackerFooter2.visibility = View.VISIBLE

            var totalAmountLabel = ""

            // Branch order decides the label. All ready gives a cost label, all in process gives
            // an estimated cost label, and any mix falls through to the other cost label.
            if (report.hasAllMedsReady()) {
                totalAmountLabel = resources.getString(R.string.pharmacy_rx_tracker_footer_total_amount_label_cost)
            } else if (report.hasAllMedsInProcess()) {
                totalAmountLabel = resources.getString(R.string.pharmacy_rx_tracker_footer_total_amount_label_estimated_cost)
            } else {
                totalAmountLabel =
                    getString(R.string.pharmacy_rx_tracker_footer_total_amount_label_other_cost)
            }

            val pharmacyRxTrackerFooterTotalAmountLabel: TextView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_footer_total_amount_label)
            pharmacyRxTrackerFooterTotalAmountLabel.text = totalAmountLabel

            val pharmacyRxTrackerFooterTotalEstCost: TextView =
                requireView().findViewById(R.id.pharmacy_rx_tracker_footer_total_est_cost)
            // If even one medication has no last paid amount, the total is shown as TBD instead of
            // a partial sum.
            pharmacyRxTrackerFooterTotalEstCost.text =
                if (report.hasAnyMedMissingLastPaid()) {
                    context?.getString(R.string.pharmacy_rx_tracker_footer_total_amount_tbd)
                } else {
                    // The asterisk is appended to the formatted total.
                    fmtCost(amount = report.totalLastPaid) + "*"
                }
        }
    }

    /** Formats the amount as dollars with two decimals, treating null as zero. */
    fun fmtCost(amount: Double?): String {
        // A null amount is formatted as 0.0, so the total is never blank. For example, 12.5
        // becomes "$" followed by 12.5 formatted to two places.
        return "$" + (amount ?: 0.0).format(2)
    }

    /** [String] Feature name for analytics tracking. */
    override fun getAnalyticsFeatureName(): String = "rxtracking"

    /** [String] Analytics page name. */
    override fun getAnalyticsPageName(): String = "pharamcy-rx-tracking"

    /** Returns an instance of the view model related to this fragment. */
    val viewModel: PharmacyRxTrackerViewModel
        get() = viewModelDelegate.value

    override fun onDestroyView() {
        requireView().findViewById<RecyclerView>(R.id.pharmacy_rx_tracker_recycler_view).adapter = null
        super.onDestroyView()
    }

    companion object {

        /** [String] for this fragment that is used to identify it when added to the view hierarchy. */
        const val TAG = "PharmacyRxTrackerFragment"

        /**
         * No arguments are stored, so the instance needs nothing restored from a bundle.
         */
        fun newInstance(): PharmacyRxTrackerFragment {
            return PharmacyRxTrackerFragment()
        }
    }
}
