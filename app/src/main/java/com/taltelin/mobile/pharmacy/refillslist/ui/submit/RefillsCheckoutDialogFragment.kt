/*
 * Shows the outcome of a refills checkout in a dialog. Each onResume reads presenter.success and
 * fills one shared layout with either the order-complete content or a generic error, whose OK
 * button dismisses the dialog. On success the fragment also passes control to the presenter
 * through toggleNotificationAction and toggleBackToAppHomeOrRxHome, and the View callbacks below
 * fill the notification and back-navigation widgets. The injected presenter is attached in
 * onViewCreated and detached in onDestroyView, so the state setup in onResume runs while the
 * presenter holds this view. After either state is drawn, its title is announced when spoken
 * feedback and the system accessibility manager are both on.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.submit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.view.accessibility.AccessibilityEventCompat

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserUtil
import com.taltelin.mobile.pharmacy.home.PharmacyHomeActivity
import com.taltelin.mobile.pharmacy.patientprofile.contacts.PatientProfileContactsActivity
import com.taltelin.mobile.ui.util.AccessibilityUtil

import javax.inject.Inject

/**
 * RefillsCheckoutDialogFragment displays the success or error result of a refills checkout
 */
class RefillsCheckoutDialogFragment : AbstractDialogFragment(), RefillsCheckoutOrderDialogContract.View {

    /** Resolved on first use, once onAttach has set the context; every view of this instance reuses it. */
    private val pharmacyUserRepo by lazy { PharmacyUserUtil.getPharmacyUserRepo(getTaltelinContext()) }
    /**
     * Set in onCreate from the host activity's system service; used only to check isEnabled and to
     * send announcements.
     */
    private lateinit var accessibilityManager: AccessibilityManager
    /**
     * Set in onViewCreated; readAccessibilityEvent announces nothing unless both this flag and
     * accessibilityManager.isEnabled are true.
     */
    private var isAccessibilityEnabled: Boolean = false

    /**
     * Field-injected, and it must be set before onViewCreated, which calls attachView on it.
     */
    @Inject
    lateinit var presenter: RefillsCheckoutOrderDialogContract.Presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creation needs a host activity; without one this line throws, so the manager is never
        // left unset.
        accessibilityManager = activity?.let { it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager } ?: throw NullPointerException()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.pharmacy_fragment_order_complete_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching before onResume means any View callback the presenter makes during the state
        // setup finds an inflated view; the matching detach is in onDestroyView.
        presenter.attachView(this)

        // Read once for each created view, so a change to spoken feedback while the dialog is open
        // takes effect only when the view is recreated.
        isAccessibilityEnabled = AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from another screen redraws the whole state,
        // repeats the presenter toggles and announces the title again.
        setupSuccessOrErrorState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    private fun setupSuccessOrErrorState() {
        // This single flag picks the layout; both paths write into the same logo, title and button
        // widgets.
        if (presenter.success) handleSuccessState() else handleErrorState()
    }

    private fun handleSuccessState() {
        // Success shows both groups, while the error path hides the success group and keeps only
        // the shared container.
        requireView().findViewById<Group>(R.id.pharmacy_order_comp_container).visibility = View.VISIBLE
        requireView().findViewById<Group>(R.id.pharmacy_order_comp_success_container).visibility = View.VISIBLE
        setupSuccessView()
        // Reads the title after setupSuccessView has replaced it, so the order-complete string is
        // announced.
        readAccessibilityEvent(requireView().findViewById<TextView>(R.id.pharmacy_order_comp_fulfillment_title).text.toString())
    }

    private fun handleErrorState() {
        requireView().findViewById<Group>(R.id.pharmacy_order_comp_success_container).visibility = View.GONE
        requireView().findViewById<Group>(R.id.pharmacy_order_comp_container).visibility = View.VISIBLE
        setupErrorView()
        // Reads the title after setupErrorView has replaced it, so the generic error title is
        // announced.
        readAccessibilityEvent(requireView().findViewById<TextView>(R.id.pharmacy_order_comp_fulfillment_title).text.toString())
    }

    private fun setupSuccessView() {
        requireView().findViewById<ImageView>(R.id.pharmacy_order_comp_fulfillment_logo).setImageResource(R.drawable.kds_icons_accent_pharmacy_success)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_fulfillment_title).text = getString(R.string.pharmacy_refills_order_complete)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_payment_label).text = getString(R.string.pharmacy_rx_cart_estimated_amount)
        showRefillsTotalEstimatedPay()
        // First use on this path of the lazily resolved user repo, which is handed to the
        // presenter.
        presenter.toggleNotificationAction(pharmacyUserRepo)
        presenter.toggleBackToAppHomeOrRxHome()
    }

    /**
     * Text and click target are set together, so the label always matches where the button leads.
     */
    override fun showBackToAppHome() {
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).text = getString(R.string.pharmacy_refills_back_to_home)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).setOnClickListener { handleBackToHomeButtonClick() }
    }

    /**
     * Replaces both the label and the listener set by showBackToAppHome, so whichever of the two
     * runs last decides the button.
     */
    override fun showBackToPharmacyHome() {
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).text = getString(R.string.pharmacy_add_prescription_back_to_my_prescriptions)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).setOnClickListener { handleBackToRefillsButtonClick() }
    }

    private fun handleBackToRefillsButtonClick() {
        val intent: Intent = PharmacyHomeActivity.buildPharmacyHomeActivity(activity)
        // CLEAR_TOP with SINGLE_TOP reuses a pharmacy home already in the task and removes the
        // activities above it, instead of stacking a new copy.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    private fun handleBackToHomeButtonClick() {
        // Started with no flags, unlike the pharmacy home path.
        startActivity(HomeActivity.buildHomeActivityIntent(requireContext()))
    }

    private fun setupErrorView() {
        requireView().findViewById<ImageView>(R.id.pharmacy_order_comp_fulfillment_logo).setImageResource(R.drawable.kds_icons_warning)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_fulfillment_title).text = getString(R.string.pharmacy_checkout_generic_error_title)
        // The notify body is made visible because the error message is placed in it.
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_body).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_body).text = getString(R.string.pharmacy_checkout_generic_error)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).text = getString(R.string.pharmacy_common_ok_text)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_back_to_home_button).setOnClickListener {
            // Only closes the dialog; there is no navigation on the error path.
            dialog?.dismiss()
        }
    }

    override fun showRefillsTotalEstimatedPay() {
        val totalEstimatedPayText = presenter.refillsTotalEstimatedPay
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_order_payment_amount).text = totalEstimatedPayText
        // Because contentDescription is set, spoken feedback reads this label string rather than
        // the amount text.
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_order_payment_amount).contentDescription = getString(R.string.accessibility_order_total)
    }

    override fun showNotificationMessage() {
        // The label is both hidden and emptied, so only the presenter's body text and the manage
        // button remain in this state.
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).text = ""

        // The activity is passed through as is and is null if the fragment is detached.
        val notifyBodyMessage = presenter.getNotificationMessage(pharmacyUserRepo, activity)

        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_body).text = notifyBodyMessage
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).text = getString(R.string.pharmacy_refills_manage_notifications)
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).setOnClickListener {
            // The button's own label is sent as the analytics usage, so each of the three
            // notification states reports a different value.
            handleNotificationsButtonClick(getString(R.string.pharmacy_refills_manage_notifications))
        }
    }

    override fun showEnrollInNotificationMessage() {
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).text = getString(R.string.pharmacy_refills_receive_notifications)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_body).text = getString(R.string.pharmacy_refills_enroll_in_notifications_below)
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).text = getString(R.string.pharmacy_refills_enroll_in_notifications)
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).setOnClickListener {
            handleNotificationsButtonClick(getString(R.string.pharmacy_refills_enroll_in_notifications))
        }
    }

    override fun showErrorOnNotificationReturn() {
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_label).text = getString(R.string.pharmacy_checkout_generic_error_title)
        requireView().findViewById<TextView>(R.id.pharmacy_order_comp_notify_body).text = getString(R.string.pharmacy_checkout_generic_error)
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).text = getString(R.string.pharmacy_refills_verify_notifications)
        requireView().findViewById<TextView>(R.id.pharmacy_order_enroll_in_notifs_button).setOnClickListener {
            handleNotificationsButtonClick(getString(R.string.pharmacy_refills_verify_notifications))
        }
    }

    /**
     * Records the analytics event before the contacts screen starts; the dialog is not dismissed
     * here.
     */
    private fun handleNotificationsButtonClick(usage: String) {
        presenter.sendCheckoutNotificationStartAnalyticsEvent(usage)
        startActivity(PatientProfileContactsActivity.buildIntent(activity))
    }

    // if talkback is enabled, send an event to announce the given ada string
    private fun readAccessibilityEvent(adaString: String) {
        // Both the spoken-feedback check from onViewCreated and the manager's current enabled
        // state must hold.
        if (isAccessibilityEnabled && accessibilityManager.isEnabled) {
            val accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT).apply {
                text.add(adaString)
                isEnabled = true
                className = RefillsCheckoutDialogFragment::class.java.name
                // Announcing requires an attached activity and throws otherwise.
                packageName = activity?.packageName ?: throw NullPointerException()
                // Here `view` is the fragment's root view, which is attached as the event source
                // only when it exists.
                if (view != null) {
                    AccessibilityEventCompat.asRecord(this).setSource(view)
                }
            }
            accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
        }
    }

    companion object {
        const val TAG = "RefillsCheckoutDialogFragment"

        @JvmStatic
        fun buildOrderCompleteDialog(): RefillsCheckoutDialogFragment {
            return RefillsCheckoutDialogFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Fixed analytics feature and page names.
     */
    override fun getAnalyticsFeatureName(): String {
        return "Pharmacy"
    }

    override fun getAnalyticsPageName(): String {
        return "app:pharmacy"
    }
}
