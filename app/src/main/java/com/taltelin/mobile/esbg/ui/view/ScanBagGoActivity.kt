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
import com.taltelin.mobile.R
import com.taltelin.mobile.barcode.BarcodeCaptureFragment
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel
import com.taltelin.mobile.esbg.model.SbgEntranceViewModel.SbgEntranceState
import com.taltelin.mobile.esbg.model.SbgHomeViewModel
import com.taltelin.mobile.esbg.model.SbgHomeViewModel.EsbgRoutingOption
import com.taltelin.mobile.esbg.model.SbgScanScaleViewModel
import com.taltelin.mobile.esbg.model.ScanBagGoHomeCommunicator
import com.taltelin.mobile.esbg.ui.presenter.SbgProductBottomSheetListener
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.instore.ui.view.SbgLiteNoticeFragment
import javax.inject.Inject
import me.dm7.barcodescanner.zbar.Result

/**
 * The Scan, Bag & Go screen: runs the entrance checks for the shopper's store, welcomes the
 * shopper, then scans products into the bag, each shown in the product sheet, with the bag's
 * running total below the scanner.
 */
class ScanBagGoActivity : AbstractFragmentActivity(), SbgProductBottomSheetListener,
    BarcodeCaptureFragment.ScanResultListener {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    private val entranceViewModel: SbgEntranceViewModel by viewModels { viewModelFactory }

    private val homeViewModel: SbgHomeViewModel by viewModels { viewModelFactory }

    private val scaleViewModel: SbgScanScaleViewModel by viewModels { viewModelFactory }

    override val scrim: View?
        get() = findViewById(R.id.sbg_scrim)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_bag_go)
        entranceViewModel.sbgEntranceLiveData.observe(this, Observer { onEntranceState(it) })
        homeViewModel.scanBagGoHomeCommunicator.observe(this, Observer {
            if (it is ScanBagGoHomeCommunicator.StartScanning) startScanner()
        })
        homeViewModel.routingState.observe(this, Observer { event ->
            when (val route = event.get()) {
                is EsbgRoutingOption.ProductRoute -> homeViewModel.processProductScanResult(route.result)
                is EsbgRoutingOption.ScaleRoute -> {
                    scaleViewModel.onScaleReceived(route.scaleId)
                    homeViewModel.initiateScaleWeighProcess()
                }
                null -> {}
            }
        })
        homeViewModel.liveProductDetails.observe(this, Observer { product ->
            if (product != null && supportFragmentManager.findFragmentByTag(SbgProductBottomSheetFragment.TAG) == null) {
                SbgProductBottomSheetFragment.newInstance(product).show(supportFragmentManager, SbgProductBottomSheetFragment.TAG)
            }
        })
        homeViewModel.startScaleFlow.observe(this, Observer {
            SbgProduceWeighingBottomSheetFragment.newInstance().show(supportFragmentManager, SbgProduceWeighingBottomSheetFragment.TAG)
        })
        homeViewModel.sbgToolbarData.observe(this, Observer {
            findViewById<TextView>(R.id.sbg_bag_total).text =
                getString(R.string.sbg_bag_total, it.cumulativeBagQuantity, it.runningTotal)
        })
        homeViewModel.bagItemsLiveData.observe(this, Observer { })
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
            SbgEntranceState.RecentPaymentAvailable -> entranceViewModel.onSkipRecentPayment()
            SbgEntranceState.ShowOnBoarding -> entranceViewModel.onOnBoardingSeen()
            SbgEntranceState.SbgLiteModal ->
                SbgLiteNoticeFragment.newInstance().show(supportFragmentManager, SbgLiteNoticeFragment.FRAGMENT_TAG)
            is SbgEntranceState.SbgIsClosed -> AlertDialog.Builder(this).setTitle(state.title).setMessage(state.message)
                .setPositiveButton(state.buttonText) { _, _ -> finish() }.setCancelable(false).show()
            SbgEntranceState.LoyaltyRegistration -> finish()
            SbgEntranceState.LaunchSbg -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.sbg_welcome_container, SbgWelcomeFragment.newInstance(), SbgWelcomeFragment.TAG)
                    .addToBackStack(SbgWelcomeFragment.TAG)
                    .commit()
                homeViewModel.onConfigureNewSession()
            }
        }
    }

    private fun ask(message: String, onAccept: () -> Unit) {
        AlertDialog.Builder(this).setMessage(message).setCancelable(false)
            .setPositiveButton(R.string.common_ok) { _, _ -> onAccept() }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .show()
    }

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

    override fun onScanResult(result: Result?) {
        result?.let { homeViewModel.getRoutingOption(it) }
    }

    companion object {
        private const val SCANNER_TAG = "SbgBarcodeCaptureFragment"

        /**
         * The intent that opens this screen.
         */
        operator fun invoke(context: Context): Intent = Intent(context, ScanBagGoActivity::class.java)
    }
}
