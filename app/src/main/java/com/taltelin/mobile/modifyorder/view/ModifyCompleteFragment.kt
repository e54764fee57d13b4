/*
 * Shows the result of submitting an order modification. While the release runs it shows a loading
 * state. When it finishes it shows either the order number, the pickup or delivery window, the
 * address and the cost summary, or an error dialog chosen by the failure type. All state comes
 * from the activity-scoped ModifyOrderViewModel: onViewCreated wires the click handlers and
 * observes releaseModifyState and cartRefresh, and each emitted state leads to showLoading,
 * handleReleaseSuccess or handleReleaseFailure. Each detail setter swaps the loading group for the
 * details group. Failure paths either return to a modify step through viewModel.goTo or cancel the
 * modification with cancelOrderImmediate, while buttons open sub-pages, the calendar, maps or the
 * dialer after sending analytics.
 */
package com.taltelin.mobile.modifyorder.view

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.CalendarContract
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.crashlytics.android.Crashlytics
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.AddToCalendarScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.PriceChangeCart
import com.taltelin.mobile.cart.service.CartActionIntentService
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.TipAmountItem
import com.taltelin.mobile.checkout.extensions.twoDigitDollarFormat
import com.taltelin.mobile.components.LinkableAlertDialog
import com.taltelin.mobile.components.PriceDisclaimerDialog
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.components.extensions.setPositiveButton
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.modifyorder.datamodel.dto.ModifyReleaseResponseDTO
import com.taltelin.mobile.modifyorder.datamodel.state.ModifyStep
import com.taltelin.mobile.modifyorder.datamodel.state.ReleaseModifyState
import com.taltelin.mobile.modifyorder.domain.CompletePageHelper
import com.taltelin.mobile.modifyorder.domain.ModifyOrderCompleteAnalyticsWrapper
import com.taltelin.mobile.modifyorder.domain.ModifyOrderScenarios
import com.taltelin.mobile.modifyorder.network.FeesError
import com.taltelin.mobile.modifyorder.network.FraudError
import com.taltelin.mobile.modifyorder.network.GenericError
import com.taltelin.mobile.modifyorder.network.ItemError
import com.taltelin.mobile.modifyorder.network.ModificationError
import com.taltelin.mobile.modifyorder.network.ModifyDetailError
import com.taltelin.mobile.modifyorder.network.ModifyError
import com.taltelin.mobile.modifyorder.network.PaymentError
import com.taltelin.mobile.modifyorder.network.ReservationError
import com.taltelin.mobile.modifyorder.network.RetryError
import com.taltelin.mobile.modifyorder.network.StoreError
import com.taltelin.mobile.modifyorder.network.UpcError
import com.taltelin.mobile.modifyorder.view.completesubpages.OrderCompleteSubPageActivity
import com.taltelin.mobile.modifyorder.viewmodels.ModifyOrderViewModel
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.substitutions.extensions.isToday
import com.taltelin.mobile.substitutions.extensions.isTomorrow
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.util.IntentUtil
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.util.app.TextViewHelper
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import org.threeten.bp.format.DateTimeFormatter

/**
 * The Order Complete Fragment which displays an Order Confirmation number as well as some
 * estimated detail about when the order will be complete.
 */
class ModifyCompleteFragment :
        AbstractFragment(),
        DialogInterface.OnDismissListener {

    /**
     * Used only in handleReleaseFailure, to record alert display for detail errors of the item,
     * product code, store, reservation and fraud kinds.
     */
    @Inject
    lateinit var analytics: ModifyOrderScenarios

    /**
     * Supplies the active profile whose email appears in the contact sentence; with no active
     * profile, handleReleaseSuccess skips the order-number and contact block entirely.
     */
    @Inject
    lateinit var customerProfileRepository: CustomerProfileRepository

    /**
     * Records which help sub-page was opened; each navigation handler passes it a fixed label
     * before starting the activity.
     */
    @Inject
    lateinit var orderCompleteAnalyticsWrapper: ModifyOrderCompleteAnalyticsWrapper

    /**
     * Receives the click-to-call and add-to-calendar scenarios.
     */
    @Inject
    lateinit var analyticsManager: AnalyticsManager

    /**
     * Shows the error dialogs built in showError and is handed the message, feature and page names
     * alongside the dialog.
     */
    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /**
     * Source of the support phone shown in the confirmation text and dialed from both the contact
     * link and the fees-error dialog.
     */
    @Inject
    lateinit var banner: TaltelinBanner

    /**
     * Read by the activityViewModels delegate on the first access of viewModel, so it must be
     * injected before onViewCreated touches the view model.
     */
    @Inject
    internal lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * US-locale currency formatter for the summary amounts; for example 12.5 formats as $12.50
     * before being placed into the money-format string.
     */
    private val currencyFormat = DecimalFormat.getCurrencyInstance(Locale.US)

    /**
     * Scoped to the hosting activity, so this fragment shares one instance, the purchase details
     * and the step navigation with the other modify-order screens of that activity.
     */
    private val viewModel: ModifyOrderViewModel by activityViewModels<ModifyOrderViewModel> { vmFactory }

    /**
     * Null until cartRefresh first emits; each refresh replaces it, and onPause passes the current
     * one to clearReceiver.
     */
    private var detachableResultsReceiver: DetachableResultsReceiver? = null

    init {
        // Keeps this fragment instance, and with it the receiver field, across activity
        // recreation; the views are still rebuilt, so onViewCreated wires everything again for
        // each new view.
        retainInstance = true
    }

    /**
     * Layout resource handed to AbstractFragment; every view id looked up below comes from it.
     */
    override fun getLayoutId(): Int {
        return R.layout.modify_complete_fragment
    }

    /**
     * Wires the static views first, then subscribes to the view model. Both observers are tied to
     * viewLifecycleOwner, so they stop when the view is destroyed and a retained instance gets
     * fresh subscriptions for each new view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Announce the contact info as tap-to-call and suppress long-press for accessibility services
        val textView = requireView().findViewById<TextView>(R.id.order_complete_customer_service_contact_info)
        // Calling super first keeps the default node data; the custom action reuses the standard
        // click id, so it relabels the existing click action rather than adding a second one.
        textView.accessibilityDelegate = object : View.AccessibilityDelegate() {
            override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfo
            ) {
                super.onInitializeAccessibilityNodeInfo(host, info)
                info.isLongClickable = false
                info.addAction(
                        AccessibilityNodeInfo.AccessibilityAction(
                                AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.id,
                                host.context.getString(R.string.order_complete_tap_to_call_suffix)
                        )
                )
            }
        }
        // Clears long-click on the view itself as well, independent of what the accessibility node
        // reports.
        requireView().findViewById<TextView>(R.id.order_complete_customer_service_contact_info)
                .isLongClickable = false

        // Only the selectable portion of the learn-more text becomes tappable, and tapping it
        // opens the price disclaimer dialog.
        TextViewHelper.createThemedTappableTextView(
                requireView().findViewById<TextView>(R.id.order_complete_learn_more),
                getString(R.string.order_complete_learn_more),
                getString(R.string.order_complete_learn_more_selectable_text),
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        showPriceDialog()
                    }

                }
        )

        setClickListeners()

        // Each release state switches the screen's mode: Loading shows the spinner group, Success
        // fills the details and Failure routes by error type.
        viewModel.releaseModifyState.observe( viewLifecycleOwner,
                Observer { state ->
                    when (state) {
                        is ReleaseModifyState.Loading -> {
                            showLoading()
                        }
                        is ReleaseModifyState.Success -> {
                            handleReleaseSuccess(state.data)
                        }
                        is ReleaseModifyState.Failure -> {
                            handleReleaseFailure(state.error)
                        }
                    }
                }
        )

        // A cart refresh request from the view model starts a product-details reload, which ends
        // by moving the flow to the review step.
        viewModel.cartRefresh.observe(
            viewLifecycleOwner,
            Observer {
                refreshCartProductDetails(it)
            }
        )
    }

    /**
     * Must run once per created view, since every lookup goes through requireView and the
     * listeners belong to that view.
     */
    private fun setClickListeners() {
        requireView().findViewById<TextView>(R.id.order_complete_pickup_address)
                .setOnClickListener { showAddress() }

        requireView().findViewById<TextView>(R.id.order_complete_whats_next_button)
                .setOnClickListener { onWhatsNextPressed() }

        requireView().findViewById<TextView>(R.id.order_complete_when_you_arrive_button)
                .setOnClickListener { onWhenYouArrivePressed() }

        requireView().findViewById<TextView>(R.id.order_complete_payment_button)
                .setOnClickListener { onPaymentPressed() }

        requireView().findViewById<TextView>(R.id.order_complete_faqs_button)
                .setOnClickListener { onFaqsPressed() }

        requireView().findViewById<Button>(R.id.order_complete_calendar_button)
                .setOnClickListener { onAddToCalendar() }

        requireView().findViewById<TextView>(R.id.order_complete_customer_service_contact_info)
                .setOnClickListener { onContactInfoPressed() }
    }

    /**
     * Sends the click-to-call analytics with the banner's support phone and then dials that same
     * value, so the tracked number and the dialed number always match.
     */
    private fun onContactInfoPressed() {
        val customerServicePhone = banner.supportPhone
        val clickToCallScenario = ClickToCallScenario(
            ComponentName.ModifyConfirmation,
            AnalyticsPageName.ModifyOrder.Complete,
            customerServicePhone
        )
        analyticsManager.sendScenarioAnalytics(clickToCallScenario)
        dialCustomerService(customerServicePhone)
    }

    /**
     * The four navigation handlers share one shape: log a fixed label through
     * orderCompleteAnalyticsWrapper, build an OrderCompleteSubPageActivity intent for that page,
     * and start it. Only the what's-next and payment intents also receive the current fulfillment
     * type.
     */
    private fun onWhatsNextPressed() {
        orderCompleteAnalyticsWrapper.sendAnalyticsForNavigate("what's next")
        val intent = OrderCompleteSubPageActivity.buildIntentForWhatsNext(context, viewModel.getFulfillmentType())
        startActivity(intent)
    }

    private fun onWhenYouArrivePressed() {
        orderCompleteAnalyticsWrapper.sendAnalyticsForNavigate("when you arrive")
        val intent = OrderCompleteSubPageActivity.buildIntentForWhenArrive(context)
        startActivity(intent)
    }

    private fun onPaymentPressed() {
        orderCompleteAnalyticsWrapper.sendAnalyticsForNavigate("payment")
        val intent = OrderCompleteSubPageActivity.buildIntentForPayment(context, viewModel.getFulfillmentType())
        startActivity(intent)
    }

    private fun onFaqsPressed() {
        orderCompleteAnalyticsWrapper.sendAnalyticsForNavigate("questions about my order")
        val intent = OrderCompleteSubPageActivity.buildIntentForFaq(context)
        startActivity(intent)
    }

    /**
     * Analytics go out first, so a press is tracked even when no release response exists and no
     * calendar intent is built.
     */
    private fun onAddToCalendar() {
        val order = viewModel.getPurchaseDetails().orderSummary
        val addToCalendarScenario = AddToCalendarScenario(
            ComponentName.ModifyConfirmation,
            AnalyticsPageName.ModifyOrder.Complete
        )
        analyticsManager.sendScenarioAnalytics(addToCalendarScenario)
        // Converts the pickup window to epoch milliseconds, the unit the CalendarContract begin
        // and end time extras use.
        val time = CompletePageHelper.getPickupTimeRange(order)
        val start = time.first.toInstant().toEpochMilli()
        val end = time.second.toInstant().toEpochMilli()

        // Without a release response there is no address to format, so the calendar step is
        // skipped without any message.
        viewModel.getReleaseResponse()?.let { response ->
            addEventToCalendar(
                    viewModel.getPurchaseDetails().isDelivery,
                    CompletePageHelper.formatAddress(response, viewModel.getFulfillmentType()),
                    start,
                    end
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // This only ever hides the arrival section, and it runs on every resume. Elvetro orders
        // keep the layout's default.
        if (viewModel.getFulfillmentType() != FulfillmentType.ELVETRO) {
            hideWhenYouArrive()
        }
    }

    /**
     * Detaches the pending cart-refresh receiver whenever the fragment leaves the foreground; the
     * next cartRefresh emission creates a new one.
     */
    override fun onPause() {
        super.onPause()
        detachableResultsReceiver?.clearReceiver()
    }

    /**
     * Public, so callers outside the observer can put the screen back into its loading state; it
     * is the inverse of showOrderGroup.
     */
    fun showLoading() {
        requireView().findViewById<LinearLayout>(R.id.order_complete_loading_group)
                .visibility = View.VISIBLE
        requireView().findViewById<NestedScrollView>(R.id.order_complete_details_group)
                .visibility = View.GONE
    }

    /**
     * Called only when an active customer profile exists; a missing email becomes an empty string
     * inside the contact sentence.
     */
    private fun showOrderDetails(
            orderNumber: String,
            email: String,
            customerServiceNumber: String
    ) {
        showOrderGroup()
        // The visible text uses the raw order number, while the content description uses
        // FormatUtil's rendering of it, so screen readers get a different form than sighted users
        // see.
        requireView().findViewById<TextView>(R.id.order_complete_order_number).text =
                getString(
                        R.string.order_complete_message,
                        orderNumber
                        )
        requireView().findViewById<TextView>(R.id.order_complete_order_number).contentDescription =
                getString(
                        R.string.order_complete_message,
                        FormatUtil.formatOrderNumber(orderNumber)
                        )

        // Builds the full contact sentence from the email and the phone, then makes only the phone
        // substring tappable and routes those taps to the same handler as the view-level click
        // listener.
        val text = getString(
                R.string.order_complete_customer_service_contact,
                email,
                customerServiceNumber
        )
        TextViewHelper.createThemedTappableTextView(
                requireView().findViewById<TextView>(R.id.order_complete_customer_service_contact_info),
                text,
                customerServiceNumber,
                object : View.OnClickListener {
                    override fun onClick(v: View) {
                        onContactInfoPressed()
                    }
                }
        )
    }

    /**
     * A simple OK dialog tagged with TAG_SUCCESS_BUT; a null message becomes empty, though
     * handleReleaseSuccess only calls this for non-empty messages.
     */
    private fun showSuccessMessage(msg: String?) {
        AlertDialogFragment.alertDialogFragment(getString(android.R.string.ok), msg.orEmpty()).build()
                .show(parentFragmentManager, TAG_SUCCESS_BUT)
    }

    /**
     * Every method that fills details calls showOrderGroup first, so whichever runs first takes
     * the screen out of loading, and repeated calls change nothing further.
     */
    private fun showPickupTime(time: String?) {
        showOrderGroup()
        requireView().findViewById<TextView>(R.id.order_complete_pickup_time).text = time
    }

    private fun showPickupAddress(address: String) {
        showOrderGroup()
        requireView().findViewById<TextView>(R.id.order_complete_pickup_address).text = address
    }

    /**
     * Pickup and delivery differ only in these two header strings; the address and time values are
     * filled by separate calls.
     */
    private fun showPickUpOrder() {
        setAddressHeader(getString(R.string.order_complete_pickup_address_title))
        setDateTimeHeader(getString(R.string.order_complete_pickup_date_header))
    }

    private fun showDeliveryOrder() {
        setAddressHeader(getString(R.string.order_complete_delivery_address_title))
        setDateTimeHeader(getString(R.string.order_complete_delivery_date_header))
    }

    private fun setAddressHeader(header: String) {
        requireView().findViewById<TextView>(R.id.order_complete_address_header).text = header
    }

    private fun setDateTimeHeader(header: String) {
        requireView().findViewById<TextView>(R.id.order_complete_date_header).text = header
    }

    /**
     * Hides the button and its divider together, so no divider is left without its row.
     */
    private fun hideWhenYouArrive() {
        requireView().findViewById<TextView>(R.id.order_complete_when_you_arrive_button)
                .visibility = View.GONE
        requireView().findViewById<View>(R.id.order_complete_when_you_arrive_bottom_divider)
                .visibility = View.GONE
    }

    /**
     * Fills the cost block. The amounts arrive as formatted currency strings, except for the EBT
     * split, which is formatted here. Each row also gets a content description, so the label and
     * the value are read out together.
     */
    private fun showOrderSummary(
            itemCount: Long,
            subtotal: String,
            fee: String,
            total: String,
            tipAmountItem: TipAmountItem?,
            ebtSubTotal: Double?,
            nonEbtSubTotal: Double?
    ) {
        showOrderGroup()
        requireView().findViewById<TextView>(R.id.order_complete_item_count).text = getString(
                R.string.order_complete_item_count,
                itemCount
                )
        requireView().findViewById<LinearLayout>(R.id.order_complete_row_item_count).contentDescription =
            getString(R.string.order_complete_item_count_row, itemCount)

        requireView().findViewById<TextView>(R.id.order_complete_subtotal).text = getString(
                R.string.order_complete_money_format,
                subtotal
        )
        requireView().findViewById<LinearLayout>(R.id.order_complete_row_subtotal).contentDescription =
            getString(R.string.order_complete_subtotal_row, subtotal)

        requireView().findViewById<TextView>(R.id.order_complete_fee).text = getString(
                R.string.order_complete_money_format,
                fee
        )
        requireView().findViewById<LinearLayout>(R.id.order_complete_row_fee).contentDescription =
            getString(R.string.order_complete_fee_row, fee)

        requireView().findViewById<TextView>(R.id.order_complete_total).text = getString(
                R.string.order_complete_money_format,
                total
        )
        requireView().findViewById<LinearLayout>(R.id.order_complete_row_total).contentDescription =
            getString(R.string.order_complete_total_row, total)

        requireView().findViewById<TextView>(R.id.order_complete_subtotal_label).text =
                getString(R.string.order_complete_subtotal_label)

        // The EBT texts are set even when their rows end up hidden, and a null amount leaves the
        // text empty.
        requireView().findViewById<TextView>(R.id.order_complete_ebt_subtotal).text =
                ebtSubTotal?.twoDigitDollarFormat()

        requireView().findViewById<TextView>(R.id.order_complete_non_ebt_subtotal).text =
                nonEbtSubTotal?.twoDigitDollarFormat()

        // hasEbtPaymentMethod selects exactly one layout: true shows the EBT and non-EBT rows and
        // hides the combined subtotal, and false does the reverse.
        requireView().findViewById<LinearLayout>(R.id.order_complete_row_subtotal).visibility =
                if (viewModel.getPurchaseDetails().hasEbtPaymentMethod) View.GONE else View.VISIBLE

        requireView().findViewById<LinearLayout>(R.id.order_complete_row_ebt_subtotal).visibility =
                if (viewModel.getPurchaseDetails().hasEbtPaymentMethod) View.VISIBLE else View.GONE

        requireView().findViewById<LinearLayout>(R.id.order_complete_row_non_ebt_subtotal).visibility =
                if (viewModel.getPurchaseDetails().hasEbtPaymentMethod) View.VISIBLE else View.GONE

        // A null tip hides the whole tip row; handleReleaseSuccess always passes null, so no tip
        // is shown on that path.
        if (tipAmountItem == null) {
            requireView().findViewById<LinearLayout>(R.id.order_complete_row_tip).visibility =
                View.GONE
        }

        if (tipAmountItem != null) {
            requireView().findViewById<LinearLayout>(R.id.order_complete_row_tip).visibility =
                    View.VISIBLE

            requireView().findViewById<LinearLayout>(R.id.order_complete_row_tip).contentDescription =
                getString(R.string.order_complete_tip_row, tipAmountItem.dispAmount())

            requireView().findViewById<TextView>(R.id.order_complete_tip).text =
                    tipAmountItem.dispAmount()

            // The percentage text appears only for a positive percent; a tip of 0 percent shows
            // just its amount.
            if (tipAmountItem.percent > 0) {
                requireView().findViewById<TextView>(R.id.order_complete_tip_percent).visibility =
                        View.VISIBLE

                requireView().findViewById<TextView>(R.id.order_complete_tip_percent).text =
                        tipAmountItem.dispPercent()
            } else {
                requireView().findViewById<TextView>(R.id.order_complete_tip_percent).visibility =
                        View.GONE
            }
        }
    }

    /**
     * Skipped when the fragment has no activity. The dialog cannot be cancelled, so the only way
     * out is the button, which dismisses it and cancels the modification.
     */
    private fun showPaymentFailedAlert() {
        activity?.let {
            AlertDialog.Builder(it)
            .setTitle(R.string.changes_not_submitted)
            .setMessage(R.string.problem_with_payment)
            .setCancelable(false)
            .setPositiveButton(R.string.back_to_order_details) { dialog, _ ->
                dialog.dismiss()
                viewModel.cancelOrderImmediate()
            }
            .create()
            .show()
        }
    }

    /**
     * Same way out as the payment alert, except that the force-refresh flag is set before
     * cancelOrderImmediate, so it is already in place whatever that call sets off.
     */
    private fun showShopperStartedDialog() {
        activity?.let {
            AlertDialog.Builder(it)
            .setTitle(R.string.shopper_has_already_started_title)
            .setMessage(R.string.shopper_has_already_started_message)
            .setCancelable(false)
            .setPositiveButton(R.string.back_to_order_details) { dialog, _ ->
                dialog.dismiss()
                viewModel.shouldForceRefreshOnReturn = true
                viewModel.cancelOrderImmediate()
            }
            .create()
            .show()
        }
    }

    /**
     * Every parameter has a default, so a bare showError() shows the generic title and body with a
     * do-nothing OK handler, as the RetryError case uses.
     */
    private fun showError(
        message: String? = null,
        title: String? = null,
        onResolveError: () -> Unit = {}
    ) {
        // Only hides the loading group; the details group keeps whatever visibility it had, so an
        // error before any success leaves an empty screen behind the dialog.
        requireView().findViewById<LinearLayout>(R.id.order_complete_loading_group)
            .gone()

        val ok = getString(R.string.common_ok_got_it)
        // A null or empty message or title falls back to the generic checkout strings; a blank but
        // non-empty value, such as spaces, is kept as given.
        val bodyMessage = message.takeIf { it?.isNotEmpty() ?: false }
            ?: getString(R.string.checkout_login_generic_error)

        // The dialog cannot be cancelled, so onResolveError runs only through the OK listener
        // registered at index 0.
        val alert = AlertDialogFragment.alertDialogFragment(ok, bodyMessage)
            .withTitle(
                title.takeIf { it?.isNotEmpty() ?: false }
                    ?: getString(R.string.checkout_login_generic_error_title)
            )
            .withCancelable(false)
            .withClickListener(
                object : AlertDialogFragment.AlertDialogClickListener {
                    override fun onClick(position: Int, button: Int) {
                        onResolveError()
                    }
                },
                0
            )
            .build()

        // Passes the original message, not bodyMessage; buildErrorMessage applies its own fallback
        // for the report.
        showAlert(alert, message)
    }

    /**
     * Shows a pre-built alert dialog fragment and reports the given [errorMessage].
     *
     * @param  alertDialog  An instance of [DialogFragment] that already has the contents of
     * the alert dialog populated.
     * @param errorMessage The error message.
     */
    private fun showAlert(alertDialog: DialogFragment, errorMessage: String?) {
        // An IllegalStateException raised while showing the dialog is logged to Crashlytics
        // instead of propagating.
        try {
            val finalMessage = buildErrorMessage(errorMessage)
            // The overrides at the end of the class return fixed non-null names, so these
            // empty-string fallbacks are not reached from this class.
            val feature = analyticsFeatureName ?: ""
            val page = analyticsPageName ?: ""
            errorMessenger.showAlertDialog(
                alertDialog,
                parentFragmentManager,
                "AlertDialogWithListener",
                finalMessage,
                feature,
                page,
                ErrorEventConstants.CHECKOUT
            )
        } catch (e: IllegalStateException) {
            Crashlytics.logException(e)
        }
    }

    /**
     * Unlike the check in showError, this treats blank messages as missing: a message of only
     * spaces is displayed as given but reported as the generic error string.
     */
    private fun buildErrorMessage(message: String?) =
        if (message.isNullOrBlank()) {
            getString(R.string.checkout_login_generic_error)
        } else {
            message
        }

    /**
     * The receiver captures the incoming cart. Any result from the service, whatever its code,
     * stores that cart in the view model and moves the flow to the review step.
     */
    private fun refreshCartProductDetails(priceChangeCart: PriceChangeCart) {
        // Handler() takes the looper of the calling thread, which is the main thread here because
        // this runs from a LiveData observer.
        detachableResultsReceiver = object : DetachableResultsReceiver(Handler()) {
            override fun onReceiveResult(
                resultCode: Int,
                resultData: Bundle
            ) {
                viewModel.priceChangeCart = priceChangeCart
                viewModel.goTo(ModifyStep.REVIEW)
            }
        }
        // With no context the service is not started, although the receiver has already been
        // stored in the field.
        context?.let {
            val refreshCartDetailsIntent = CartActionIntentService
                .buildRefreshCartProductDetailsIntent(
                    it,
                    BasketType.MODIFIABLE,
                    detachableResultsReceiver
                )
            it.startService(refreshCartDetailsIntent)
        }
    }

    /**
     * Registered only on the customer-service error dialog, so closing that dialog in any way
     * cancels the modification.
     */
    override fun onDismiss(dialog: DialogInterface) {
        viewModel.cancelOrderImmediate()
    }

    /**
     * Builds a calendar insert intent whose title depends on delivery versus pickup, with the
     * address as location and the millisecond window as begin and end; if no app can handle it, a
     * short toast is shown instead.
     */
    private fun addEventToCalendar(
            isDelivery: Boolean,
            address: String,
            startTime: Long,
            endTime: Long
    ) {
        val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(
                        CalendarContract.Events.TITLE,
                        if (isDelivery) {
                            getString(R.string.checkout_deliveryCalendarTitle)
                        } else {
                            getString(R.string.checkout_pickupCalendarTitle)
                        }
                )
                .putExtra(CalendarContract.Events.EVENT_LOCATION, address)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTime)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime)

        if (intent.resolveActivity(activity!!.packageManager) != null) {
            startActivity(intent)
        } else {
            Toast.makeText(context, R.string.order_complete_no_calendar_apps, Toast.LENGTH_SHORT)
                    .show()
        }
    }

    /**
     * A null address does nothing. Otherwise the address goes into a geo URI search query; for
     * example, 1 Main St becomes geo:0,0?q=1%20Main%20St, which asks a map app to search for that
     * text.
     */
    private fun showAddress() {
        val address: String? = viewModel.getReleaseAddress()

        if (address != null) {
            val intent = Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse("geo:0,0?q=" + Uri.encode(address)))

            if (intent.resolveActivity(requireContext().packageManager) != null) {
                startActivity(intent)
            } else {
                Toast.makeText(
                        context,
                        R.string.order_complete_no_map_app,
                        Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * hasTelephone is false when there is no context or the device lacks the telephony feature;
     * IntentUtil receives that flag with the number and returns the intent to start.
     */
    private fun dialCustomerService(customerServicePhone: String?) {
        val hasTelephone =
            context?.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ?: false
        startActivity(IntentUtil.buildIntentForDialingPhoneNumber(
            hasTelephone,
            customerServicePhone
        ))
    }

    /**
     * The tag string identifies the disclaimer dialog in the parent fragment manager.
     */
    private fun showPriceDialog() {
        PriceDisclaimerDialog().show(parentFragmentManager, "PriceDisclaimerTagID")
    }

    /**
     * Call is wired after show() by replacing the positive button's click listener, which keeps
     * the dialog open while dialing. Close, or any other dismissal, reaches onDismiss, which
     * cancels the modification. A null title or message falls back to fixed English text.
     */
    private fun showContactCustomerServiceErrorDialog(message: String?, title: String?) {
        LinkableAlertDialog(
            AlertDialog.Builder(requireContext())
                .setTitle(title ?: "Error")
                .setPositiveButton(R.string.order_complete_alert_call)
                .setNegativeButton(R.string.order_complete_alert_close)
                .setOnDismissListener(this)
                .setCancelable(false)
        )
            .setMessage(
                message ?: "Unable to contact customer Service"
            )
            .show()
            .getButton(DialogInterface.BUTTON_POSITIVE)
            .setOnClickListener { dialCustomerService(banner.supportPhone) }
    }

    /**
     * Switches from the spinner to the scrollable details; each detail setter calls this.
     */
    private fun showOrderGroup() {
        requireView().findViewById<LinearLayout>(R.id.order_complete_loading_group).gone()
        requireView().findViewById<NestedScrollView>(R.id.order_complete_details_group).visible()
    }

    /**
     * Fills the screen from the release response in a fixed order: contact block, optional success
     * popup, time window, fulfillment-specific headers and address, then the cost summary.
     */
    private fun handleReleaseSuccess(results: ModifyReleaseResponseDTO) {
        customerProfileRepository.activeProfile?.let {
            showOrderDetails(
                    viewModel.getPurchaseDetails().orderNo,
                    it.emailAddress ?: "",
                    banner.supportPhone
            )
        }
        results.userFacingMessage?.let {
            if (it.isNotEmpty()) {
                showSuccessMessage(it.toString())
            }
        }

        val time = CompletePageHelper.getPickupTimeRange(viewModel.getPurchaseDetails().orderSummary)
        val startTime = time.first
        val endTime = time.second
        // Label rule: a start today gives Today; otherwise an end tomorrow gives Tomorrow;
        // otherwise the weekday name of the start is used. For example, a window from 2 PM to 4 PM
        // today, in an English locale, reads Today, then the abbreviated month and day, then
        // 2PM–4PM.
        val dateString = if (startTime.isToday()) {
            "Today"
        } else {
            if (endTime.isTomorrow()) {
                "Tomorrow"
            } else {
                DateTimeFormatter.ofPattern("EEEE", Locale.getDefault())
                    .format(startTime)
            }
        }
        val dateFormat = DateTimeFormatter.ofPattern("MMM d, ha", Locale.getDefault())
        val endTimeFormat = DateTimeFormatter.ofPattern("ha", Locale.getDefault())
        showPickupTime("$dateString, ${dateFormat.format(startTime)}–${endTimeFormat.format(endTime)}")
        // Only ELVETRO and HOME_DELIVERY set the headers and address. Any other fulfillment type
        // leaves those views as the layout defines them.
        when (viewModel.getFulfillmentType()) {
            FulfillmentType.ELVETRO -> {
                showPickUpOrder()
                showPickupAddress(CompletePageHelper.formatAddress(
                        results,
                        viewModel.getFulfillmentType()
                ))
            }
            FulfillmentType.HOME_DELIVERY -> {
                showDeliveryOrder()
                showPickupAddress(CompletePageHelper.formatAddress(
                    results,
                    viewModel.getFulfillmentType()
                ))
            }
        }
        // cartSize becomes the item count; subtotal, fee and estimated total go through
        // currencyFormat; the tip is passed as null.
        showOrderSummary(
                results.paymentOrder.cartSize.toLong(),
                currencyFormat.format(results.paymentOrder.subtotal),
                currencyFormat.format(results.paymentOrder.feeTotal),
                currencyFormat.format(results.paymentOrder.estimatedTotal),
                null,
                results.paymentOrder.ebtSubTotal,
                results.paymentOrder.nonEbtSubTotal
        )
    }

    /**
     * Detail errors pick a dialog and a recovery step by subtype, and GenericError shows its
     * message under the generic title. ModificationError and PaymentError cancel through their
     * alert buttons, and FeesError cancels when its dialog is dismissed.
     */
    private fun handleReleaseFailure(error: ModifyError) {
        when (error) {
            is ModifyDetailError -> when (error) {
                is ItemError, is UpcError, is StoreError, is ReservationError -> {
                    // Item, product code, store and reservation errors record the alert detail
                    // and, once acknowledged, return to the review step.
                    analytics.sendDisplayAlertAnalytics(error.detail)
                    showError(error.userFacingMessage, error.userFacingTitle) {
                        viewModel.goTo(ModifyStep.REVIEW)
                    }
                }
                is FraudError -> {
                    // Fraud errors record the detail too, but acknowledging returns to the payment
                    // step instead.
                    analytics.sendDisplayAlertAnalytics(error.detail)
                    showError(error.userFacingMessage, error.userFacingTitle) {
                        viewModel.goTo(ModifyStep.PAYMENT)
                    }
                }
                is RetryError -> {
                    // No analytics and no custom text here; OK only closes the dialog.
                    showError()
                }
                is PaymentError -> showPaymentFailedAlert()
                is ModificationError -> showShopperStartedDialog()
                is FeesError -> showContactCustomerServiceErrorDialog(
                    error.userFacingMessage,
                    error.userFacingTitle
                )
            }
            is GenericError -> showError(error.userFacingMessage)
        }
    }

    /**
     * These fixed names feed the error reporting in showAlert.
     */
    override fun getAnalyticsFeatureName(): String? {
        return "checkout"
    }

    override fun getAnalyticsPageName(): String? {
        return "app:modifyorder:review"
    }

    /**
     * FRAGMENT_TAG is a JvmField, so Java callers read it as a static field; build takes no
     * arguments and returns a new instance.
     */
    companion object {
        @JvmField
        val FRAGMENT_TAG = "ORDER_COMPLETE_TAG"
        private const val TAG_SUCCESS_BUT = "success_butt"

        fun build(): ModifyCompleteFragment {
            return ModifyCompleteFragment()
        }
    }
}
