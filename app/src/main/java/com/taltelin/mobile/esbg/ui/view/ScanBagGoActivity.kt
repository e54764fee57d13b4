/*
 * All view models are built from the one injected factory and scoped to this activity, and
 * onCreate wires their LiveData to dialogs, bottom sheets and views, so the screen moves forward
 * by reacting to view-model events rather than by calling steps in order. Scan results arrive
 * through onScanResult and go either to the home view model's routing or, once the shopper chose a
 * lane, to the transfer view model. The checkout and transfer observers are added only when those
 * paths are first chosen, and a hasObservers check stops them being added twice when the shopper
 * picks the same path again.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.R
import com.taltelin.mobile.barcode.BarcodeCaptureFragment
import com.taltelin.mobile.esbg.model.SbgCheckoutState
import com.taltelin.mobile.esbg.model.SbgCheckoutViewModel
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel.SbgEntranceState
import com.taltelin.mobile.esbg.model.SbgHomeViewModel
import com.taltelin.mobile.esbg.model.SbgHomeViewModel.EsbgRoutingOption
import com.taltelin.mobile.esbg.model.SbgPaymentViewModel
import com.taltelin.mobile.esbg.model.SbgScanScaleViewModel
import com.taltelin.mobile.esbg.model.SbgTransferToScoConfirmationViewModel
import com.taltelin.mobile.esbg.model.SbgTransferToScoViewModel
import com.taltelin.mobile.esbg.model.ScanBagGoHomeCommunicator
import com.taltelin.mobile.esbg.ui.presenter.SbgProductBottomSheetListener
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.instore.ui.view.SbgLiteNoticeFragment
import javax.inject.Inject
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zbar.Result

/**
 * The Scan, Bag & Go screen: runs the entrance checks for the shopper's store, welcomes the
 * shopper, then scans products into the bag, each shown in the product sheet, with the bag's
 * running total below the scanner. Checkout asks for the payment path: the bag is paid in the app
 * (final price, card, receipt) or handed over to the self-checkout lane whose code is scanned.
 */
class ScanBagGoActivity : AbstractFragmentActivity(), SbgProductBottomSheetListener,
    BarcodeCaptureFragment.ScanResultListener {

    /**
     * Injected before onCreate reads any view model; each by viewModels delegate uses it the first
     * time its property is read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Activity-scoped view models survive configuration changes, so their state outlives a rotated
     * activity.
     */
    private val entranceViewModel: SbgEntranceViewModel by viewModels { viewModelFactory }

    private val homeViewModel: SbgHomeViewModel by viewModels { viewModelFactory }

    private val scaleViewModel: SbgScanScaleViewModel by viewModels { viewModelFactory }

    private val paymentViewModel: SbgPaymentViewModel by viewModels { viewModelFactory }

    private val checkoutViewModel: SbgCheckoutViewModel by viewModels { viewModelFactory }

    private val transferViewModel: SbgTransferToScoViewModel by viewModels { viewModelFactory }

    /** Made once the bag is at a self-checkout lane: it empties the bag. */
    private val transferConfirmationViewModel: SbgTransferToScoConfirmationViewModel by viewModels { viewModelFactory }

    /** Whether the scanner reads a self-checkout lane's code, to hand the bag over to it. */
    private var transferringToSco = false

    /**
     * Looked up on each read, so it is null whenever the layout has no view with that id.
     */
    override val scrim: View?
        get() = findViewById(R.id.sbg_scrim)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_bag_go)
        // Each entrance state drives one dialog or step; see onEntranceState for how each is
        // answered.
        entranceViewModel.sbgEntranceLiveData.observe(this, Observer { onEntranceState(it) })
        homeViewModel.scanBagGoHomeCommunicator.observe(this, Observer {
            // The two event types are checked separately; any other event type is ignored here.
            if (it is ScanBagGoHomeCommunicator.StartScanning) startScanner()
            if (it is ScanBagGoHomeCommunicator.ShowPaymentPath) {
                // The weigh-path flag is stored before the sheet opens, so the later Continue
                // handler can read it.
                paymentViewModel.setWeighPath(it.isWeighPath)
                SbgPaymentPathBottomSheetFragment().show(supportFragmentManager, SbgPaymentPathBottomSheetFragment.FRAGMENT_TAG)
            }
        })
        findViewById<View>(R.id.sbg_checkout_button).setOnClickListener { homeViewModel.onCheckoutClick() }
        paymentViewModel.continueWithSelection.observe(this, Observer {
            // The mobile path opens checkout only when weightPath is not true: both false and null
            // start it, while true skips it.
            if (it == SbgPaymentViewModel.PaymentSelections.MOBILE && paymentViewModel.weightPath.value != true) startCheckout()
            if (it == SbgPaymentViewModel.PaymentSelections.SBG_LINE) startTransferToSco()
        })
        // get() may yield nothing, in which case the null branch leaves the event unhandled.
        homeViewModel.routingState.observe(this, Observer { event ->
            when (val route = event.get()) {
                is EsbgRoutingOption.ProductRoute -> homeViewModel.processProductScanResult(route.result)
                is EsbgRoutingOption.ScaleRoute -> {
                    // The scale ID is handed to the scale view model before the weighing process
                    // starts.
                    scaleViewModel.onScaleReceived(route.scaleId)
                    homeViewModel.initiateScaleWeighProcess()
                }
                null -> {}
            }
        })
        // The tag check stops a second product sheet from stacking on one already showing; a
        // product that arrives meanwhile gets no sheet.
        homeViewModel.liveProductDetails.observe(this, Observer { product ->
            if (product != null && supportFragmentManager.findFragmentByTag(SbgProductBottomSheetFragment.TAG) == null) {
                SbgProductBottomSheetFragment.newInstance(product).show(supportFragmentManager, SbgProductBottomSheetFragment.TAG)
            }
        })
        homeViewModel.startScaleFlow.observe(this, Observer {
            SbgProduceWeighingBottomSheetFragment.newInstance().show(supportFragmentManager, SbgProduceWeighingBottomSheetFragment.TAG)
        })
        // Formats the bag quantity and running total into the string resource each time the
        // toolbar data changes.
        homeViewModel.sbgToolbarData.observe(this, Observer {
            findViewById<TextView>(R.id.sbg_bag_total).text =
                getString(R.string.sbg_bag_total, it.cumulativeBagQuantity, it.runningTotal)
        })
        // The empty observer only keeps this LiveData active while the activity is started.
        homeViewModel.bagItemsLiveData.observe(this, Observer { })
        // Entrance checks run only on first creation; after recreation the surviving view models
        // and their LiveData supply the current state instead.
        if (savedInstanceState == null) entranceViewModel.checkStartSbg(true)
    }

    private fun onEntranceState(state: SbgEntranceState) {
        when (state) {
            is SbgEntranceState.ConfirmStore -> ask(getString(R.string.sbg_confirm_store, state.vanityName)) {
                entranceViewModel.onConfirmingStore()
            }
            SbgEntranceState.ShowTermsAndConditions -> ask(getString(R.string.sbg_terms_and_conditions)) {
                entranceViewModel.onAcceptTermsAndConditions()
            }
            // These two states are answered at once, with no dialog shown.
            SbgEntranceState.RecentPaymentAvailable -> entranceViewModel.onSkipRecentPayment()
            SbgEntranceState.ShowOnBoarding -> entranceViewModel.onOnBoardingSeen()
            SbgEntranceState.SbgLiteModal ->
                SbgLiteNoticeFragment.newInstance().show(supportFragmentManager, SbgLiteNoticeFragment.FRAGMENT_TAG)
            is SbgEntranceState.SbgIsClosed -> AlertDialog.Builder(this).setTitle(state.title).setMessage(state.message)
                .setPositiveButton(state.buttonText) { _, _ -> finish() }.setCancelable(false).show()
            // The activity simply finishes in this state.
            SbgEntranceState.LoyaltyRegistration -> finish()
            // The welcome screen is added as a back-stack entry, so Get Started or the back button
            // pops it and reveals the scanner; the new session is configured right away, not when
            // the welcome closes.
            SbgEntranceState.LaunchSbg -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.sbg_welcome_container, SbgWelcomeFragment.newInstance(), SbgWelcomeFragment.TAG)
                    .addToBackStack(SbgWelcomeFragment.TAG)
                    .commit()
                homeViewModel.onConfigureNewSession()
            }
        }
    }

    /**
     * Not cancellable, so the shopper must pick OK, which runs onAccept, or Cancel, which finishes
     * the activity.
     */
    private fun ask(message: String, onAccept: () -> Unit) {
        AlertDialog.Builder(this).setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.common_ok) { _, _ -> onAccept() }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .show()
    }

    /**
     * A scanner fragment restored after recreation is found by its tag and only gets this activity
     * set as its listener again, so a second scanner is never added.
     */
    private fun startScanner() {
        val scanner = supportFragmentManager.findFragmentByTag(SCANNER_TAG) as BarcodeCaptureFragment?
        if (scanner == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.sbg_scanner, BarcodeCaptureFragment.buildBarcodeCaptureFragment(null, BarcodeCaptureFragment.MODE_PRODUCT, this), SCANNER_TAG)
                .commit()
        } else {
            scanner.setScanResultListener(this)
        }
    }

    /** The checkout overview: the bag's final price and the card it is paid with, then the receipt. */
    private fun startCheckout() {
        // The overview is shown and refreshed on every call, even when its observers already
        // exist.
        findViewById<View>(R.id.sbg_checkout_overview).visibility = View.VISIBLE
        // Observers are registered only on the first call; later calls skip straight to
        // re-initialising the overview and asking for a fresh final price.
        if (!checkoutViewModel.finalPriceLiveData.hasObservers()) {
            checkoutViewModel.finalPriceLiveData.observe(this, Observer { price ->
                if (price is Content) {
                    // Amounts are joined to a dollar sign as they are; savings get a leading minus
                    // sign.
                    findViewById<SbgPaymentSummaryLineView>(R.id.sbg_subtotal_holder).sbgValue = "$" + price.data.subTotal
                    findViewById<SbgPaymentSummaryLineView>(R.id.sbg_coupons_savings_holder).sbgValue = "-$" + price.data.totalDiscounts
                    findViewById<SbgPaymentSummaryLineView>(R.id.sbg_taxes_fees_holder).sbgValue = "$" + price.data.taxAmount
                    findViewById<TextView>(R.id.sbg_checkout_total).text = "$" + price.data.totalOrderAmount
                }
                if (price is Error) showError(price)
            })
            checkoutViewModel.selectedCardLiveData.observe(this, Observer { card ->
                findViewById<SbgCardSelector>(R.id.sbg_card_selector).sbgCardNumber = card?.maskedCardNumber
                // The pay button's state is recomputed after every card change, including a change
                // to no card.
                checkoutViewModel.updatePayButtonState()
            })
            checkoutViewModel.sbgPayButtonState.observe(this, Observer { findViewById<View>(R.id.sbg_pay_button).isEnabled = it == true })
            checkoutViewModel.paymentStatusLiveData.observe(this, Observer { if (it is Error) showError(it) })
            checkoutViewModel.checkoutStateLiveData.observe(this, Observer {
                // The confirmation fragment is added only if one with its tag is not already
                // present.
                if (it is SbgCheckoutState.Confirmation && supportFragmentManager.findFragmentByTag(SbgPaymentConfirmFragment.CONFIRM_FRAGMENT_TAG) == null) {
                    supportFragmentManager.beginTransaction()
                        .add(R.id.sbg_confirmation_container, SbgPaymentConfirmFragment.build(), SbgPaymentConfirmFragment.CONFIRM_FRAGMENT_TAG)
                        .commit()
                }
            })
            // The payment runs in the activity's lifecycle scope, so it is cancelled if the
            // activity is destroyed first.
            findViewById<View>(R.id.sbg_pay_button).setOnClickListener { lifecycleScope.launch { checkoutViewModel.submitPayment() } }
        }
        // Together these two lines re-initialise the overview and request a new final price, which
        // reaches the finalPriceLiveData observer above.
        checkoutViewModel.overviewInitializer()
        checkoutViewModel.fetchFinalPrice = true
    }

    /** The shopper scans the lane's code; the bag goes over to that lane and the session ends. */
    private fun startTransferToSco() {
        // Set first, so scans from now on go to the transfer view model; nothing in this class
        // sets it back to false.
        transferringToSco = true
        findViewById<TextView>(R.id.sbg_bag_total).setText(R.string.sbg_pay_by_line_desc_text)
        // The flag and text are updated on every call, but the observers are added only once.
        if (transferViewModel.transferTOScoLiveData.hasObservers()) return
        transferViewModel.onBoardingCommunicator.observe(this, Observer {
            // A bad lane code shows a dismissible alert and keeps scanning in transfer mode.
            if (it == SbgTransferToScoViewModel.ScoOnBoardingCommunicator.InvalidTerminalBarcode) {
                AlertDialog.Builder(this).setMessage(R.string.sbg_sco_transfer_default_error_message).setPositiveButton(R.string.common_ok, null).show()
            }
        })
        transferViewModel.transferTOScoLiveData.observe(this, Observer {
            if (it is Error) showError(it)
            if (it is Content) {
                // Reading the property here is what first creates the confirmation view model; the
                // empty observer keeps its LiveData active.
                transferConfirmationViewModel.taltelinPayAvailable.observe(this, Observer { })
                // The session ends only when the shopper taps OK on this dialog, which cannot be
                // dismissed otherwise.
                AlertDialog.Builder(this).setTitle(R.string.sbg_complete_at_self_checkout).setMessage(R.string.sbg_pay_by_line_desc_text)
                    .setPositiveButton(R.string.common_ok) { _, _ -> finish() }.setCancelable(false).show()
            }
        })
    }

    /**
     * Shows the exception's display message with a plain OK that only closes the dialog.
     */
    private fun showError(error: Error) {
        AlertDialog.Builder(this).setMessage(error.applicationException.messageToDisplay)
            .setPositiveButton(R.string.common_ok, null).show()
    }

    override fun onScanResult(result: Result?) {
        // A null result is ignored.
        result?.let { if (transferringToSco) transferViewModel.onScanReceived(it) else homeViewModel.getRoutingOption(it) }
    }

    companion object {
        /**
         * Shared by startScanner's lookup and its add call, so the restored scanner is found again
         * by the same tag.
         */
        private const val SCANNER_TAG = "SbgBarcodeCaptureFragment"

        /**
         * The intent that opens this screen.
         */
        operator fun invoke(context: Context): Intent = Intent(context, ScanBagGoActivity::class.java)
    }
}
