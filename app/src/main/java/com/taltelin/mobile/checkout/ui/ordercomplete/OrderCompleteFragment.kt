/*
 * Shows the result of placing an order: the view model publishes either success details or error
 * details through LiveData. The fragment then fills the order, warning, pickup time, instructions
 * and accordion cards, or it shows a non-cancelable error dialog. Observers are attached in
 * onViewCreated before the view model is started. User actions go to the view model, and it
 * answers through further LiveData streams. Those actions are phone taps, links, add-to-calendar
 * and the elveTro continue action. The fragment turns those answers into dial, calendar or
 * activity intents. Location-permission state flows from handleLocationPermission to
 * requestLocationOrContinue through the askForLocationPermission flag.
 */
package com.taltelin.mobile.checkout.ui.ordercomplete

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.provider.CalendarContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.core.view.accessibility.AccessibilityEventCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dynatrace.android.callback.Callback
import com.taltelin.design.components.KdsAccordion
import com.taltelin.design.components.KdsLink
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ViewCartComponent
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.AccordionDetails
import com.taltelin.mobile.checkout.ui.ordercomplete.OrderCompleteViewModel.OrderCompleteNavigation
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.mypurchases.MyPurchasesActivity
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.ui.extensions.visibleIf
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.util.app.TextViewHelper
import com.taltelin.mobile.util.permission.PermissionUtil

import javax.inject.Inject

/**
 * Fragment to display the order complete success view.
 */
class OrderCompleteFragment : AbstractFragment(), InstructionsAdapter.InstructionsAdapterHost,
    OrderCompleteErrorDialog.OrderCompleteErrorInterface {

    /**
     * Injected before the view model is first read; the viewModels delegate below calls this
     * factory on first access, so injection must happen before onViewCreated.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment by the viewModels delegate, so it outlives view recreation while the
     * fragment stays alive.
     */
    private val viewModel: OrderCompleteViewModel by viewModels { viewModelFactory }
    /**
     * Created on first use with this fragment as host, so link taps inside instruction rows arrive
     * at linkClicked.
     */
    private val instructionsAdapter: InstructionsAdapter by lazy { InstructionsAdapter(this) }

    /**
     * Becomes true in handleLocationPermission when location is off; requestLocationOrContinue
     * reads it to decide whether to ask for permission.
     */
    private var askForLocationPermission: Boolean = false
    private var modalityType: ModalityType? = null
    /**
     * Read once in onViewCreated; it gates the warning body's spoken description and
     * readAccessibilityEvent.
     */
    private var isAccessibilityEnabled: Boolean = false
    /**
     * Requires an attached activity in onCreate, because a null result from the safe call cannot
     * pass the non-null cast.
     */
    private lateinit var accessibilityManager: AccessibilityManager

    /**
     * Each stream maps to one handler. Observers are bound to viewLifecycleOwner, so they stop
     * with the view and are registered again when the view is recreated.
     */
    private fun setupObservers() {
        viewModel.orderSuccessInfoLiveData.observe(viewLifecycleOwner) { orderCompleteInfo ->
            handleSuccessState(orderCompleteInfo)
        }

        viewModel.orderErrorInfoLiveData.observe(viewLifecycleOwner) { orderErrorInfo ->
            handleErrorState(orderErrorInfo)
        }

        viewModel.phoneNumberClickedLiveData.observe(viewLifecycleOwner, ::callTheNumber)

        // The emitted value is ignored; any emission runs the permission check or continues to the
        // home page.
        viewModel.elveTroLiveData.observe(viewLifecycleOwner) {
            requestLocationOrContinue()
        }

        // Each emission carries a destination and the analytics page name that navigate forwards
        // to the cart intent.
        viewModel.navigateAfterOrderLiveData.observe(viewLifecycleOwner, ::navigate)

        viewModel.addToCalendarLiveData.observe(viewLifecycleOwner, ::handleAddToCalendar)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fetched from the host activity so readAccessibilityEvent can send announcements later.
        accessibilityManager = activity?.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_complete_full_screen, container, false)
    }

    /**
     * Observers are attached before the view model is initialised. LiveData only dispatches to a
     * started owner, so isAccessibilityEnabled is already set when the handlers run.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
        viewModel.initViewModel()

        isAccessibilityEnabled = AccessibilityUtil.isSpokenFeedbackAccessibilityModeEnabled(activity)

        viewModel.initViewModelAndPreformRelease()
        // The spinner stays visible until handleSuccessState or handleErrorState hides it.
        requireView().findViewById<ProgressBar>(R.id.order_complete_loading_indicator).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.instructions_recycler_view).layoutManager =
            LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.instructions_recycler_view).adapter = instructionsAdapter
    }

    /**
     * After a successful order is created, the success view is setup with the appropriate data
     * see [OrderCompleteViewModel.OrderSuccessInformation]. The loading spinner is also hidden at this point.
     */
    private fun handleSuccessState(orderInfo: OrderCompleteViewModel.OrderSuccessInformation) {
        modalityType = orderInfo.modalityType
        setupSuccessView(orderInfo)
        requireView().findViewById<ProgressBar>(R.id.order_complete_loading_indicator).visibility = View.GONE

        // The warning is a pair: first is the header text, second is the body. The body is made
        // tappable around the support number, and a tap reports that number to the view model,
        // which replies through phoneNumberClickedLiveData into callTheNumber.
        orderInfo.warning?.let { orderWarning ->
            TextViewHelper.createThemedTappableTextView(
                requireView().findViewById(R.id.order_complete_order_warning_body),
                orderWarning.second,
                getString(R.string.faq_support_phone_number),
                View.OnClickListener { viewModel.phoneNumberClicked(getString(R.string.faq_support_phone_number)) }
            )

            // With spoken feedback on and the support number inside the body, the whole text view
            // gets a description and a click listener. A screen reader user can then activate the
            // body as one element.
            if (isAccessibilityEnabled && orderWarning.second.contains(getString(R.string.faq_support_phone_number))) {
                requireView().findViewById<TextView>(R.id.order_complete_order_warning_body)
                    .contentDescription = getString(
                    R.string.support_phone_number_text_accessibility,
                    orderWarning.second
                )

                requireView().findViewById<TextView>(R.id.order_complete_order_warning_body)
                    .setOnClickListener { viewModel.phoneNumberClicked(getString(R.string.faq_support_phone_number)) }
            }

            // The tint is resolved from the icon's own context, so it follows that view's theme
            // attribute inkNegative.
            requireView().findViewById<ImageView>(R.id.order_complete_order_warning_header_icon).imageTintList =
                ColorStateList.valueOf(
                    requireView()
                        .findViewById<ImageView>(R.id.order_complete_order_warning_header_icon)
                        .context
                        .resolveColorAttribute(com.taltelin.mobile.checkout.R.attr.inkNegative)
                )
            requireView().findViewById<TextView>(R.id.order_complete_order_warning_header).text =
                orderWarning.first
        }

        // Set on every success state, so the card is hidden whenever the latest state carries no
        // warning.
        requireView().findViewById<CardView>(R.id.order_complete_order_warning_card).visibleIf(
            orderInfo.warning != null
        )
    }

    /**
     * Configures the success view for an order that failed creation.
     */
    private fun handleErrorState(error: OrderCompleteViewModel.OrderErrorInformation) {
        // A failed order has no pickup slot, so the pickup header, value and calendar button are
        // hidden after the dialog is set up.
        setupErrorView(error)
        requireView().findViewById<ProgressBar>(R.id.order_complete_loading_indicator).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.order_complete_pickup_time_header).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.order_complete_pickup_time_value).visibility = View.GONE
        requireView().findViewById<Button>(R.id.order_complete_add_to_calendar_button).visibility = View.GONE
    }

    private fun handleLocationPermission() {
        // When location is already enabled the checkbox is hidden and the flag is left unchanged.
        if (PermissionUtil.isLocationEnabled(context)) {
            requireView().findViewById<CheckBox>(R.id.order_complete_elvetro_checkbox).visibility = View.GONE
        } else {
            askForLocationPermission = true
            requireView().findViewById<CheckBox>(R.id.order_complete_elvetro_checkbox).visibility = View.VISIBLE
        }
    }

    /**
     * Asks for location permissions if they are needed and the elvetro checkbox is checked,
     * otherwise proceeds to the home page.
     */
    private fun requestLocationOrContinue() {

        // Permission is requested only when handleLocationPermission found location disabled and
        // the user ticked the elvetro box. Either path ends in proceedToHomePage, directly or
        // from onRequestPermissionsResult.
        if (askForLocationPermission && requireView().findViewById<CheckBox>(R.id.order_complete_elvetro_checkbox).isChecked) {
            requestPermissions(
                PermissionUtil.getLocationPermissions(),
                REQUEST_CODE_LOCATION
            )
        } else {
            viewModel.proceedToHomePage()
        }
    }

    /**
     * Fills every card of the success layout from one OrderSuccessInformation; called once per
     * success emission.
     */
    private fun setupSuccessView(orderInfo: OrderCompleteViewModel.OrderSuccessInformation) {
        requireView().findViewById<CardView>(R.id.order_complete_order_information_card)
            .visibility = View.VISIBLE
        // The title format string takes the modality's display name as its single argument.
        requireView().findViewById<TextView>(R.id.order_complete_order_information_header)
            .text = String.format(
            getString(R.string.title_order_complete),
            orderInfo.modalityType.displayName
        )
        requireView().findViewById<TextView>(R.id.order_complete_order_information_order_number)
            .text = orderInfo.subOrderID
        // The spoken description comes from FormatUtil.formatNumber, while the visible text stays
        // the raw sub-order id.
        requireView().findViewById<TextView>(R.id.order_complete_order_information_order_number)
            .contentDescription = FormatUtil.formatNumber(orderInfo.subOrderID)
        requireView().findViewById<TextView>(R.id.order_complete_order_information_order_total)
            .text = orderInfo.orderTotal

        // get email address from profile for display
        val taltelinContext = getTaltelinContext()
        val customerProfile =
            CustomerProfileUtil.getCustomerProfile(taltelinContext)
        // The profile or its email may be null, in which case null is passed as the format
        // argument.
        val customerEmailAddress = customerProfile?.emailAddress

        requireView().findViewById<TextView>(R.id.order_complete_order_information_order_details).text =
            getString(R.string.order_complete_order_information_detail_text, customerEmailAddress)

        // add to calendar
        orderInfo.timeSlotDisplayData?.let {
            // Both checks must pass. For example, showAddToCalendar true with a display text of "
            // " is blank, so the else branch hides the views.
            if (orderInfo.showAddToCalendar && !it.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.order_complete_pickup_time_header).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.order_complete_pickup_time_value)
                    .text = orderInfo.timeSlotDisplayData
                requireView().findViewById<TextView>(R.id.order_complete_pickup_time_value).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.order_complete_add_to_calendar_button).visibility = View.VISIBLE
                // A tap asks the view model for calendar data, which comes back through
                // addToCalendarLiveData into handleAddToCalendar.
                requireView().findViewById<Button>(R.id.order_complete_add_to_calendar_button)!!
                    .setOnClickListener { viewModel.addToCalendar() }
            } else {
                // hide views on recycled OrderComplete
                requireView().findViewById<TextView>(R.id.order_complete_pickup_time_header).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.order_complete_pickup_time_value).visibility = View.GONE
                requireView().findViewById<Button>(R.id.order_complete_add_to_calendar_button).visibility = View.GONE
            }
        } ?: run {
            // hide views on recycled OrderComplete
            requireView().findViewById<TextView>(R.id.order_complete_pickup_time_header).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.order_complete_pickup_time_value).visibility = View.GONE
            requireView().findViewById<Button>(R.id.order_complete_add_to_calendar_button).visibility = View.GONE
        }

        requireView().findViewById<CardView>(R.id.additional_information_card).visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.additional_info_instructions_title).text =
            orderInfo.additionalInformation.instructionHead
        // The adapter receives the detail list from the same additionalInformation object as the
        // title above.
        instructionsAdapter.setInstructionsList(
            orderInfo.additionalInformation.instructionDetailsList
        )

        // Accordion sections are rebuilt from scratch on each success state, inflating new views
        // every time.
        requireView().findViewById<KdsAccordion>(R.id.order_complete_accordion)
            .sectionPair = buildAccordionsList(orderInfo.additionalInformation.accordionDetailsList)

        // Elvetro checkbox visibility is decided only for orders that ask for a location check.
        // Otherwise it keeps its layout default.
        if (orderInfo.checkLocationPermission) {
            handleLocationPermission()
        }
    }

    private fun setupErrorView(errorInfo: OrderCompleteViewModel.OrderErrorInformation) {
        // An existing dialog found by tag is reused, so a recreated fragment does not stack a
        // second copy. Otherwise a new one is built with the error message.
        val dialog = fragmentManager?.findFragmentByTag(
            "OrderCompleteErrorDialog"
        ) as OrderCompleteErrorDialog?
            ?: OrderCompleteErrorDialog.build(
                errorBody = errorInfo.errorMessage
            )
        dialog.isCancelable = false
        // The target link lets the dialog reach this fragment, which implements
        // OrderCompleteErrorInterface. Cancel is disabled so the user must act through the dialog.
        dialog.setTargetFragment(this, ERROR_DIALOG_REQUEST_CODE)
        val fragmentManager: FragmentManager? = fragmentManager
        // The isAdded check skips show when the reused dialog is already on screen.
        if (fragmentManager != null && !dialog.isAdded) {
            dialog.show(fragmentManager, "OrderCompleteErrorDialog")
        }
    }

    /**
     * The request code and grant results are not inspected, so every permission result leads to
     * the home page.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // if they deny permission, we still want to proceed with the created order
        viewModel.proceedToHomePage()
    }

    /**
     * The when covers five destinations and yields one intent. If the context is null nothing
     * starts. Otherwise the host activity is finished after launch, so back does not return to
     * this screen.
     */
    private fun navigate(navTo: Pair<OrderCompleteViewModel.OrderCompleteNavigation, AnalyticsPageName>) {
        context?.let {
            val nextIntent = when (navTo.first) {
                OrderCompleteNavigation.DIGITAL_COUPONS -> CouponActivity.build(it)
                OrderCompleteNavigation.PAST_PURCHASE -> MyPurchasesActivity.buildIntent(it)
                OrderCompleteNavigation.CART -> CartActivity.buildIntent(
                    it,
                    ViewCartComponent.OrderComplete,
                    navTo.second
                )
                OrderCompleteNavigation.HOME_PAGE -> HomeActivity.buildHomeActivityIntent(it)
                OrderCompleteNavigation.CART_ERROR -> CartActivity.buildIntent(
                    it,
                    ViewCartComponent.OrderError,
                    navTo.second
                )
            }
            startActivity(nextIntent)
            activity?.finish()
        }
    }

    /**
     * Whether the device has telephony is passed to IntentUtil, which builds the intent that is
     * started for the number.
     */
    private fun callTheNumber(phoneNumber: String) {
        startActivity(
            IntentUtil.buildIntentForDialingPhoneNumber(
                requireContext().packageManager.hasSystemFeature(
                    PackageManager.FEATURE_TELEPHONY
                ),
                phoneNumber
            )
        )
    }

    /**
     * Does nothing unless spoken feedback was on at view creation. Otherwise it sends a
     * TYPE_ANNOUNCEMENT carrying the text, this class name and the package name. The source is set
     * to the fragment's root view when that view exists.
     */
    private fun readAccessibilityEvent(adaString: String) {
        if (isAccessibilityEnabled) {
            val event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT)
            event.text.add(adaString)
            event.isEnabled = true
            event.className = this::class.java.name
            event.packageName = requireActivity().packageName

            view?.let { v ->
                AccessibilityEventCompat.asRecord(event).setSource(v)
            }

            accessibilityManager.sendAccessibilityEvent(event)
        }
    }

    /**
     * Builds one header/view pair per AccordionDetails, in input order. Each view is inflated
     * without a parent so KdsAccordion can attach it.
     */
    private fun buildAccordionsList(accordionsList: List<AccordionDetails>): List<Pair<String, View>> {
        val retList = mutableListOf<Pair<String, View>>()
        accordionsList.forEach {
            val accordionView =
                LayoutInflater.from(requireContext())
                    .inflate(R.layout.order_complete_accordion_view, null, false)

            val accordionText = accordionView?.findViewById<TextView>(R.id.order_complete_accordion_text)
            // A link is made only when linkText is non-blank, linkTo is set and the text view
            // exists. Otherwise the plain body is shown.
            if (!it.linkText.isNullOrBlank() && it.linkTo != null && accordionText != null) {
                // The span covers the first case-insensitive match of linkText in body. For body
                // "See past purchases now" and linkText "Past Purchases", the start is 4 and the
                // end is 4 + 14 = 18.
                val link = KdsLink(accordionText, it.body, it.body.indexOf(it.linkText, 0, true), it.body.indexOf(it.linkText, 0, true).plus(it.linkText.length))
                link.makeLink().registerListener(
                    object : KdsLink.LinkClickListener {
                        override fun onClick() {
                            // Link taps take the same path as instruction links, through
                            // navigateTo.
                            navigateTo(it.linkText, it.linkTo)
                        }
                    }
                )
            } else {
                accordionText?.text = it.body
            }

            retList.add((Pair(it.header, accordionView)))
        }
        return retList
    }

    /**
     * Builds an insert intent for a calendar event with title, location and begin and end times
     * taken from the wrapper. Nothing happens if the fragment has no activity.
     */
    private fun handleAddToCalendar(calendarDataWrapper: OrderCompleteViewModel.CalendarDataWrapper) {
        activity?.let {
            val calIntent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, calendarDataWrapper.title)
                .putExtra(CalendarContract.Events.EVENT_LOCATION, calendarDataWrapper.address)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, calendarDataWrapper.beginTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, calendarDataWrapper.endTime)

            // When no installed app can handle the insert intent, a short toast is shown instead
            // of starting an activity.
            if (calIntent.resolveActivity(it.packageManager) != null) {
                startActivity(calIntent)
            } else {
                Toast.makeText(it, R.string.order_complete_no_calendar_apps, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Instruction rows report link taps here, and they share the navigateTo path.
     */
    override fun linkClicked(linkText: String, linkTo: OrderCompleteNavigation) {
        navigateTo(linkText, linkTo)
    }

    /**
     * The success content is hidden and the spinner shown before the view model is asked to
     * navigate. Its answer arrives through navigateAfterOrderLiveData into navigate.
     */
    override fun navigateTo(linkText: String, destination: OrderCompleteNavigation) {
        requireView().findViewById<LinearLayout>(R.id.order_comp_success_container).visibility = View.GONE
        requireView().findViewById<ProgressBar>(R.id.order_complete_loading_indicator).visibility = View.VISIBLE
        viewModel.navigateTo(destination, linkText)
    }

    companion object {
        const val TAG = "OrderCompleteFragment"
        /**
         * Passed to requestPermissions for the location request.
         */
        const val REQUEST_CODE_LOCATION = 14
        private const val ERROR_DIALOG_REQUEST_CODE = 5213

        /**
         * Takes no arguments; all order data comes from the view model.
         */
        fun build(): OrderCompleteFragment {
            return OrderCompleteFragment()
        }
    }
}
