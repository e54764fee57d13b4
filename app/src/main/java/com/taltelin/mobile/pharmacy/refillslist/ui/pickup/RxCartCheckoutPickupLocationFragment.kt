/*
 * Shows the pharmacy store and the pickup-time choices for a prescription refill checkout, and
 * records what the user picks in the presenter. The host passes an order summary to
 * setOrderSummary. That call fills the store card, turns the three UTC promise times into display
 * dates, wires the learn-more and continue buttons, and lays out either one fixed time or two
 * radio options in displayPromiseTime. Fields keep the promise-time strings and date-time parts,
 * so the radio click handlers attached in onActivityCreated can later push matching values to the
 * presenter. Every display step reads views through requireView(), so these setters must run while
 * the fragment's view exists; the continue button then opens the payment-method screen or the
 * review screen depending on isOnlinePayEnabled.
 */
package com.taltelin.mobile.pharmacy.refillslist.ui.pickup

import android.annotation.SuppressLint
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.FragmentActivity
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.pharmacy.domain.easyfill.DateTimeParts
import com.taltelin.mobile.pharmacy.domain.prescription.Prescription
import com.taltelin.mobile.pharmacy.domain.refills.RefillsOrderSummaryResponse
import com.taltelin.mobile.pharmacy.domain.repos.PharmacyUserRepo
import com.taltelin.mobile.pharmacy.domain.storepharmacy.PharmacyPickupLocation
import com.taltelin.mobile.pharmacy.domain.storepharmacy.StorePromiseTime
import com.taltelin.mobile.pharmacy.refillslist.ui.pay.RefillPaymentMethodActivity
import com.taltelin.mobile.pharmacy.refillslist.ui.review.RefillsCheckoutReviewOrderActivity
import com.taltelin.mobile.store.utils.AddressUtils
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.StringUtil
import com.taltelin.mobile.util.app.FormatUtil
import javax.inject.Inject

/**
 * This class represents the use case for choosing a pharmacy location and promise time while
 * checking out with prescriptions.
 *
 * @property presenter The presenter responsible for the business logic that powers the view.
 * @property defaultDateTimeParts Represents the date time parts of the default date time.
 * @property soonestDateTimeParts Represents the date time parts of the ASAP date time.
 * @property defaultTimeToDisplay The UTC date time string for defaultDateTimeParts.
 * @property soonestTimeWithoutDoctorCall The UTC date time string for soonestDateTimeParts.
 * @property soonestTimeWithDoctorCall The UTC date time string for the soonest pick up when a doctor call is needed.
 * @property soonestPickUpDate The formatted date for the soonest pick up date.
 * @property soonestPickUpDateWithDocCall The formatted date for the soonest pick up date when a doctor call is needed.
 * @property defaultDisplayPickUpDate The formatted date for the default displayed pick up date.
 * @constructor Create empty Rx cart checkout pickup location fragment.
 * @property orderSummary The order summary the pickup details are shown for.
 * @property rxPickupLocationListener The host activity, which must implement [RxCartCheckoutPickupLocationListener].
 */
class RxCartCheckoutPickupLocationFragment : AbstractFragment(), RxCartCheckoutPickupLocationContract.View {

    /**
     * These lateinit fields must be injected before onCreate, because onCreate already calls
     * presenter and analyticsManager; reading a lateinit field before it is set throws.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    @Inject
    lateinit var presenter: RxCartCheckoutPickupLocationContract.Presenter

    @Inject
    lateinit var pharmacyUserRepo: PharmacyUserRepo

    /**
     * Assigned only in displayPromiseTime and stays null until an order summary with a pharmacy
     * and a display promise time arrives; the default radio handler skips setPickupDateTime while
     * it is null.
     */
    private var defaultDateTimeParts: DateTimeParts? = null

    private var soonestDateTimeParts: DateTimeParts? = null

    /**
     * Filled by formatDatesToDisplay from storePromiseTimes.displayTimeUTC; it is sent to the
     * presenter when the default option is in effect without doctor calls.
     */
    private var defaultTimeToDisplay: String = ""

    private var soonestTimeWithoutDoctorCall: String = ""

    private var soonestTimeWithDoctorCall: String = ""

    /**
     * These formatted dates appear only in the "on <date> at <time>" labels, which are used when
     * the days difference is neither 0 nor 1.
     */
    private var soonestPickUpDate: String = ""

    private var soonestPickUpDateWithDocCall: String = ""

    private var defaultDisplayPickUpDate: String = ""

    /**
     * Set only by setHost; until then, taps on the store card are dropped.
     */
    private var rxPickupLocationListener: RxCartCheckoutPickupLocationListener? = null

    /**
     * Every display helper dereferences this with !!, so they run only from setOrderSummary after
     * a non-null response has been stored here.
     */
    private var orderSummary: RefillsOrderSummaryResponse? = null

    /**
     * Use to notify the host of events in the RxCartCheckoutPickupLocationFragment.
     */
    interface RxCartCheckoutPickupLocationListener {
        /**
         * On location clicked.
         *
         * @param locationLayout The View representing the location.
         */
        fun onLocationClicked(locationLayout: View)

        /**
         * On pharmacy phone number tap.
         *
         * @param phoneNumber The phone number to contact to the pharmacy.
         */
        fun onPharmacyPhoneNumberTap(phoneNumber: String)
    }

    /**
     * The view is attached before any other presenter call, and the page analytics scenario is
     * sent once per fragment creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.attachView(this)
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(
                AnalyticsPageName.Rx.CheckoutStep1
            )
        )
    }

    /**
     * Click listeners are attached here because the view already exists at this point; the store
     * and time texts may be set later by setOrderSummary.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<CardView>(R.id.pharmacy_rx_cart_checkout_pickup_store).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handleCheckoutButtonClick(v)
            }
        })

        requireView().findViewById<TextView>(R.id.pharmacyPhoneNumberId).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The number is read from the TextView at tap time, so whatever
                // showStoreLocationInfo last wrote is what gets dialed.
                val view = requireView().findViewById<TextView>(R.id.pharmacyPhoneNumberId)
                handlePharmacyPhoneNumberTap(view.text.toString())
            }
        })

        requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handlePickupDateTimeOption(v)
            }
        })

        requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                handlePickupDateTimeOptionASAP(v)
            }
        })
    }

    /**
     * Sets up the listener for this fragment to communicate with it's host.
     *
     * @param context The host context.
     */
    fun setHost(context: Activity) {
        // The cast throws ClassCastException when the activity does not implement
        // RxCartCheckoutPickupLocationListener.
        rxPickupLocationListener = context as RxCartCheckoutPickupLocationListener
    }

    /**
     * Sets the [RefillsOrderSummaryResponse] and displays its pickup details.
     * A null response is ignored.
     *
     * @param response The order summary.
     */
    fun setOrderSummary(response: RefillsOrderSummaryResponse?) {
        // Order matters: formatDatesToDisplay must fill the date fields before
        // displayPickUpDetails, because displayPromiseTime builds labels from those fields and
        // passes the UTC strings to the presenter.
        if (response != null) {
            orderSummary = response
            displayPickupLocation()
            formatDatesToDisplay()
            displayPickUpDetails()
            return
        }
    }

    private fun displayPickupLocation() {
        // Without a pharmacy, the store card stays unchanged and the presenter gets no pickup
        // store.
        if (orderSummary!!.pharmacy != null) {
            val location = orderSummary!!.pharmacy.createPharmacyPickupLocation()
            presenter.setPickupStore(location)
            showStoreLocationInfo(location)
        }
    }

    private fun showStoreLocationInfo(taltelinStore: PharmacyPickupLocation) {

        requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1).text =
            StringUtil.formatFirstLetterUpperCase(taltelinStore.name)
        requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_2).text =
            StringUtil.formatFirstLetterUpperCase(taltelinStore.address.streetAddress)
        requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_3).text =
            StringUtil.formatFirstLetterUpperCase(
                AddressUtils.formatCityStateZip(
                    taltelinStore.address
                )
            )

        // The accessibility text joins the pickup-location label, the store name and the full
        // formatted address with ". " separators, so a screen reader announces "<label>. <name>.
        // <address>" as a single phrase on the first line.
        val description = (requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1).context.getString(R.string.pharmacy_confirmation_pickup_location_text) + ". " + taltelinStore.name + ". " + FormatUtil.formatStoreAddress(taltelinStore.address))
        requireView().findViewById<TextView>(R.id.pharmacy_rx_pickup_store_information_1).contentDescription = description

        requireView().findViewById<TextView>(R.id.pharmacyPhoneNumberId).text = taltelinStore.phone.formattedPhoneNumber
        // The phone label is followed directly by the formatted number and then " Button. ", so
        // the number is announced as a tappable control.
        requireView().findViewById<TextView>(R.id.pharmacyPhoneNumberId).contentDescription = resources.getString(R.string.pharmacy_phone) + taltelinStore.phone.formattedPhoneNumber + " Button. "
    }

    /**
     * Each UTC string goes through two steps: getFormattedPromiseDateTime and then
     * getFormattedPromiseDate, whose result is used in the "on <date> at" labels. When
     * storePromiseTimes is null, all six fields keep whatever values they held before.
     */
    override fun formatDatesToDisplay() {
        if (orderSummary!!.storePromiseTimes != null) {
            soonestTimeWithoutDoctorCall = orderSummary!!.storePromiseTimes.soonestTimeUTC
            soonestTimeWithDoctorCall =
                orderSummary!!.storePromiseTimes.soonestTimeWithDoctorCallUTC
            defaultTimeToDisplay = orderSummary!!.storePromiseTimes.displayTimeUTC
            val defaultSubDate =
                StorePromiseTime.getFormattedPromiseDateTime(soonestTimeWithoutDoctorCall)
            val defaultSubDateDoc =
                StorePromiseTime.getFormattedPromiseDateTime(soonestTimeWithDoctorCall)
            val defaultDisplayDate =
                StorePromiseTime.getFormattedPromiseDateTime(defaultTimeToDisplay)
            soonestPickUpDate = StorePromiseTime.getFormattedPromiseDate(defaultSubDate)
            soonestPickUpDateWithDocCall = StorePromiseTime.getFormattedPromiseDate(defaultSubDateDoc)
            defaultDisplayPickUpDate = StorePromiseTime.getFormattedPromiseDate(defaultDisplayDate)
            return
        }
        return
    }

    /**
     * Gets whether or not online pay is enabled by checking both the user's store and their loyalty
     * card.
     *
     * @return True if online pay is enabled, false otherwise.
     */
    fun isOnlinePayEnabled(): Boolean =
        if (presenter.isOnlinePayEnabledForStore()) {
            pharmacyUserRepo.defaultUserHasLoytaltyCard()
        } else {
            false
        }

    private fun displayPickUpDetails() {
        // Both the pharmacy and the display promise time must be present; otherwise no button is
        // wired and no pickup time is shown.
        if (orderSummary!!.pharmacy != null && orderSummary!!.displayPromiseTime != null) {
            val defaultDateTime = orderSummary!!.displayPromiseTime
            val soonestDateTime = orderSummary!!.soonestPromiseTime
            // Both learn-more links open a non-cancelable alert that can only be closed with its
            // "got it" button; they differ only in the body string.
            requireView().findViewById<TextView>(R.id.pharmacy_rx_checkout_earliest_promise_time_learn_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bodyText = activity!!.resources.getString(R.string.pharmacy_rx_checkout_step_one_pickup_earliest_pickup_time_learn_more)
                    val dialog = AlertDialogFragment.alertDialogFragment(activity!!.getString(R.string.common_ok_got_it), bodyText)
                        .withCancelable(false)
                        .withTitle(activity!!.resources.getString(R.string.pharmacy_refills_pickup_time_header))
                        .build()

                    // The host is cast to FragmentActivity to reach supportFragmentManager; both
                    // dialogs use the same tag.
                    dialog.show((activity as FragmentActivity).supportFragmentManager, "AlertDialogWithListener")
                }
            })
            requireView().findViewById<TextView>(R.id.pharmacy_rx_checkout_promise_time_learn_more).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val bodyText = activity!!.resources.getString(R.string.pharmacy_rx_checkout_step_one_pickup_pickup_time_learn_more)
                        val dialog = AlertDialogFragment.alertDialogFragment(activity!!.getString(R.string.common_ok_got_it), bodyText)
                        .withCancelable(false)
                        .withTitle(activity!!.resources.getString(R.string.pharmacy_refills_pickup_time_header))
                        .build()

                    dialog.show((activity as FragmentActivity).supportFragmentManager, "AlertDialogWithListener")
                }
            })

            // Completion analytics are sent first. The pay-at-store flag is then set on the
            // presenter before the next screen starts: false leads to the payment-method screen,
            // true leads straight to the order review screen.
            requireView().findViewById<Button>(R.id.pharmacy_pickup_continue_button).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    presenter.sendCompleteAnalyticsEvent()

                    if (isOnlinePayEnabled()) {
                        presenter.setPayAtStore(false)
                        startActivity(RefillPaymentMethodActivity.buildIntent(requireActivity()))
                    } else {
                        presenter.setPayAtStore(true)
                        startActivity(RefillsCheckoutReviewOrderActivity.buildIntent(requireActivity()))
                    }
                }
            })
            // Uses the summary's displayPromiseTime as the default and soonestPromiseTime as the
            // soonest pickup parts.
            displayPromiseTime(defaultDateTime, soonestDateTime)
            return
        }
        return
    }

    @SuppressLint("SetTextI18n")
    override fun displayPromiseTime(defaultDateTimeParts: DateTimeParts, soonest: DateTimeParts) {
        // Qualified with the class label because the parameter shadows the field; storing both
        // parts lets the radio handlers reuse them after this call.
        this@RxCartCheckoutPickupLocationFragment.defaultDateTimeParts = defaultDateTimeParts

        this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts = soonest
        // A difference of 0 gives the "today" label, 1 gives "tomorrow", and any other value gives
        // "on <date> at <time>".
        val defaultDaysDifference: Int = presenter.daysDifference(defaultDateTimeParts)
        val soonestDaysDifference: Int = presenter.daysDifference(soonest)
        val doctorCallCount: Int = Prescription.numberOfDoctorCallCount(presenter.getRefillsAddedToCart())
        // One fixed option is shown when any cart refill needs a doctor call, or when default and
        // soonest match on both day difference and timePart, leaving nothing to choose. For
        // example, both 0 days away with the same timePart gives the single view; default 1 day
        // away and soonest 0 days away gives the two radio options.
        if (doctorCallCount > 0 || (defaultDaysDifference == soonestDaysDifference && defaultDateTimeParts.timePart == this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts!!.timePart)) {
            requireView().findViewById<LinearLayout>(R.id.pharmacy_promise_time_container_two).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.pharmacy_promise_time_container_one).visibility = View.GONE

            when (defaultDaysDifference) {
                // The label always uses the default parts' timePart. In the dated case the date
                // comes from soonestPickUpDateWithDocCall when doctor calls exist, or from
                // defaultDisplayPickUpDate otherwise; for example, 3 days with no doctor call
                // gives "<on text> <defaultDisplayPickUpDate> at <time>".
                0 -> requireView().findViewById<TextView>(R.id.pharmacy_promise_time_only_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_today_after_text) + " " + defaultDateTimeParts.timePart
                1 -> requireView().findViewById<TextView>(R.id.pharmacy_promise_time_only_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_tomorrow_after_text) + " " + defaultDateTimeParts.timePart
                else -> requireView().findViewById<TextView>(R.id.pharmacy_promise_time_only_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_on_after_text) + " " + (if (doctorCallCount > 0) soonestPickUpDateWithDocCall else defaultDisplayPickUpDate) + " at " + defaultDateTimeParts.timePart
            }

            // The second sub-container is shown only when a doctor call is needed; otherwise the
            // first one is shown.
            if (doctorCallCount > 0) {
                requireView().findViewById<LinearLayout>(R.id.pharmacy_pickup_details_sub_container_one).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.pharmacy_pickup_details_sub_container_two).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.pharmacy_pickup_details_sub_container_one).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.pharmacy_pickup_details_sub_container_two).visibility = View.GONE
            }

            requireView().findViewById<TextView>(R.id.pharmacy_pickup_details_sub_header).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_earliest_time_text)
            // With one option, nothing needs a tap: the displayed label is recorded right away as
            // the selected promise time.
            presenter.setPromiseTimeSelected(requireView().findViewById<TextView>(R.id.pharmacy_promise_time_only_option).text.toString())

            // With doctor calls, the presenter gets soonestTimeWithDoctorCall and the soonest
            // parts; otherwise it gets the default display time and the default parts.
            if (doctorCallCount > 0) {
                presenter.setPromiseTime(soonestTimeWithDoctorCall)
                presenter.setPickupDateTime(soonest)
            } else {
                presenter.setPromiseTime(defaultTimeToDisplay)
                presenter.setPickupDateTime(defaultDateTimeParts)
            }
        } else {
            // Two-option layout: nothing is recorded here. The presenter gets a choice only from
            // the checked-button blocks below or from a later radio tap.
            requireView().findViewById<LinearLayout>(R.id.pharmacy_promise_time_container_two).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.pharmacy_promise_time_container_one).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.pharmacy_pickup_details_sub_container_one).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.pharmacy_pickup_details_sub_header).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_select_date_time_text)
        }

        // Radio labels are set in both branches, so their texts are ready even while the
        // two-option container is hidden.
        if (this.defaultDateTimeParts != null) {
            when (defaultDaysDifference) {
                0 -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_today_after_text) + " " + this@RxCartCheckoutPickupLocationFragment.defaultDateTimeParts!!.timePart
                1 -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_tomorrow_after_text) + " " + this@RxCartCheckoutPickupLocationFragment.defaultDateTimeParts!!.timePart
                else -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_on_after_text) + " " + (if (doctorCallCount > 0) soonestPickUpDateWithDocCall else defaultDisplayPickUpDate) + " at " + this@RxCartCheckoutPickupLocationFragment.defaultDateTimeParts!!.timePart
            }

            // If the default radio is already checked, for example when the summary is shown
            // again, the presenter is resynced with its new label, time and parts.
            if (requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).isChecked) {
                presenter.setPromiseTimeSelected(requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).text.toString())
                presenter.setPromiseTime(defaultTimeToDisplay)
                presenter.setPickupDateTime(this@RxCartCheckoutPickupLocationFragment.defaultDateTimeParts!!)
                presenter.setPickupDateTime(defaultDateTimeParts)
            }
        }

        // Same labeling as the default option, but using the soonest day difference and
        // soonestPickUpDate when no doctor call is needed.
        if (this.soonestDateTimeParts != null) {
            when (soonestDaysDifference) {
                0 -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_today_after_text) + " " + this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts!!.timePart
                1 -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_tomorrow_after_text) + " " + this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts!!.timePart
                else -> requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).text = activity!!.resources.getString(R.string.pharmacy_rx_checkout_on_after_text) + " " + (if (doctorCallCount > 0) soonestPickUpDateWithDocCall else soonestPickUpDate) + " at " + this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts!!.timePart
            }

            // A checked ASAP radio resyncs the presenter with soonestTimeWithoutDoctorCall, never
            // with the doctor-call time.
            if (requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).isChecked) {
                presenter.setPromiseTimeSelected(requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).text.toString())
                presenter.setPromiseTime(soonestTimeWithoutDoctorCall)
                presenter.setPickupDateTime(this@RxCartCheckoutPickupLocationFragment.soonestDateTimeParts!!)
                presenter.setPickupDateTime(soonest)
            }
        }
    }

    override fun handleCheckoutButtonClick(v: View) {

        // Passes the tapped store card to the host; does nothing when setHost was never called.
        if (rxPickupLocationListener != null) {
            rxPickupLocationListener?.onLocationClicked(v)
        }
    }

    /**
     * When the fragment has no activity, nothing happens: no analytics and no intent. Otherwise
     * the click-to-call event is sent before the intent starts, and the telephony feature flag is
     * passed to IntentUtil along with the number.
     */
    override fun handlePharmacyPhoneNumberTap(phoneNumber: String) {
        val context = activity
        if (context != null) {
            val hasPhoneFeature = context.packageManager
                .hasSystemFeature(PackageManager.FEATURE_TELEPHONY)
            presenter.sendClickToCallAnalyticsEvent(phoneNumber)
            startActivity(
                IntentUtil.buildIntentForDialingPhoneNumber(
                    hasPhoneFeature,
                    phoneNumber
                )
            )
        }
    }

    /**
     * Mirrors the checked-default resync in displayPromiseTime: default UTC time, the radio's
     * current label, and the default parts once they are known.
     */
    override fun handlePickupDateTimeOption(v: View) {
        presenter.setPromiseTime(defaultTimeToDisplay)
        presenter.setPromiseTimeSelected(requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option).text.toString())
        defaultDateTimeParts?.let { presenter.setPickupDateTime(it) }
    }

    /**
     * The ASAP tap always records soonestTimeWithoutDoctorCall and the label currently on the ASAP
     * radio.
     */
    override fun handlePickupDateTimeOptionASAP(v: View) {
        presenter.setPromiseTime(soonestTimeWithoutDoctorCall)
        presenter.setPromiseTimeSelected(requireView().findViewById<RadioButton>(R.id.pharmacy_promise_time_option_asap).text.toString())
        soonestDateTimeParts?.let { presenter.setPickupDateTime(it) }
    }

    /**
     * Layout whose views every requireView().findViewById call in this fragment looks up.
     */
    override fun getLayoutId(): Int
        = R.layout.pharmacy_refills_cart_checkout_pickup_location

    companion object {
        const val TAG = "RxCartPickupLocFrag"
        /**
         * Builds the fragment class.
         *
         * @return The fragment class.
         */
        @JvmStatic
        fun buildFragment(): RxCartCheckoutPickupLocationFragment {
            // No argument bundle is attached; the host supplies all data afterwards through
            // setHost and setOrderSummary.
            return RxCartCheckoutPickupLocationFragment()
        }
    }
}
