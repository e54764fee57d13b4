/*
 * Shows the receipt for a finished scan-and-go checkout session, using state from the checkout
 * view model that is shared with the hosting activity. When the view is created, the fragment
 * marks the in-store flow active, starts observing the confirmation state, and then asks the view
 * model to load it. A state with session data fills the receipt fields and draws either a QR code
 * or a Code 128 barcode sized to its measured view. A state without data sends the user to the
 * home activity, as the return button does. Screen brightness goes to maximum while the fragment
 * is resumed and back to standard on pause.
 */
package com.taltelin.mobile.esbg.ui.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.zxing.BarcodeFormat
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.barcode.encode.BarcodeEncoder
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.esbg.model.SbgCheckoutViewModel
import com.taltelin.mobile.esbg.model.data.PaymentConfirmationState
import com.taltelin.mobile.esbg.model.data.SBGConfirmationStyle
import com.taltelin.mobile.esbg.model.data.SbgConfirmationViewData
import com.taltelin.mobile.esbg.model.data.SbgCurrentSessionConfirmInfoModel
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.util.AppBrightnessAdopter
import com.taltelin.mobile.util.app.QRCodeHelper
import javax.inject.Inject

/**
 * Fragment displaying scan and go payment confirmation information of currently available
 * finished session.
 */
class SbgPaymentConfirmFragment : AbstractFragment() {

    @Inject
    lateinit var banner: TaltelinBanner

    @Inject
    lateinit var inStoreComponentUtils: InStoreComponentUtils

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var appBrightnessAdopter: AppBrightnessAdopter

    /**
     * Scoped to the activity, so this fragment reads the same view model instance as other
     * fragments of the checkout activity that are built with the same factory.
     */
    private val sbgCheckoutViewModel: SbgCheckoutViewModel by activityViewModels {
        viewModelFactory
    }

    override fun getLayoutId(): Int = R.layout.fragment_sbg_payment_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This flag stays set while the confirmation screen is open; navigateToInStoreHomeScreen
        // clears it before leaving.
        inStoreComponentUtils.setSbgActive(true)

        // The observer is registered before configureLayout requests the load, and it is bound to
        // the view lifecycle. Callbacks, which call requireView, therefore arrive only while the
        // view exists.
        sbgCheckoutViewModel.sessionConfirmationLiveData.observe(
            viewLifecycleOwner,
            Observer { reloadConfirmationInformation(it) }
        )

        configureLayout()
    }

    /**
     * Main entry point for fragment configuration
     */
    private fun configureLayout() {
        // Makes the view model publish a PaymentConfirmationState to sessionConfirmationLiveData,
        // which reloadConfirmationInformation then handles.
        sbgCheckoutViewModel.loadCurrentSessionConfirmedInfo()

        (requireView().findViewById(R.id.sbg_confirm_return_button) as KdsStatefulButton)
            .setOnClickListener {
                navigateToInStoreHomeScreen()
            }

        (requireView().findViewById(R.id.sbg_banner_logo) as? ImageView)?.let {
            it.setImageResource(banner.logoResourceId)
        }
    }

    /**
     * Reached from the return button and from the NoSessionData state. The analytic is always
     * sent, but the flag reset, the HomeActivity start and the finish run only while the fragment
     * is attached. Finishing removes this activity, so Back does not return to the receipt.
     */
    private fun navigateToInStoreHomeScreen() {
        sbgCheckoutViewModel.sendUserBackToHomeAnalytic()
        activity?.let { it ->
            inStoreComponentUtils.setSbgActive(false)

            inStoreComponentUtils.startActivityWithTransition(
                activity = it,
                intent = HomeActivity.buildHomeActivityIntent(it)
            )

            it.finish()
        }
    }


    /**
     * The when has one branch per handled state: data fills the screen, and no data leaves it at
     * once.
     */
    private fun reloadConfirmationInformation(sessionConfirmationData: PaymentConfirmationState) {
        when (sessionConfirmationData) {
            is PaymentConfirmationState.SessionDataAvailable ->
                handleSessionData(sessionConfirmationData.sessionState)
            is PaymentConfirmationState.NoSessionData ->
                navigateToInStoreHomeScreen()
        }
    }

    /**
     * Fills each receipt TextView through a format string resource, except the card field, which
     * shows sbgReceiptCardUsed as is. It then builds the code image and finally sets accessibility
     * descriptions from the same data.
     */
    private fun handleSessionData(sessionState: SbgConfirmationViewData) {

        val currentSessionData = sessionState.currentSessionData

        (requireView().findViewById(R.id.sbg_transaction_no) as TextView).text =
            getString(
                R.string.sbg_receipt_text_transaction,
                currentSessionData.sbgReceiptTransactionNumber
            )

        (requireView().findViewById(R.id.sbg_confirm_item_quantity) as TextView)
            .text = getString(
            R.string.sbg_receipt_text_items,
            currentSessionData.sbgReceiptItemCount
        )

        (requireView().findViewById(R.id.sbg_confirm_total_price) as TextView)
            .text = getString(
            R.string.sbg_receipt_text_final_price,
            currentSessionData.sbgReceiptTotalPrice
        )

        (requireView().findViewById(R.id.sbg_confirm_date) as TextView)
            .text = getString(
            R.string.sbg_receipt_text_date,
            currentSessionData.sbgReceiptDate
        )

        (requireView().findViewById(R.id.sbg_confirm_time) as TextView)
            .text = getString(
            R.string.sbg_receipt_text_time,
            currentSessionData.sbgReceiptTime
        )

        (requireView().findViewById(R.id.sbg_confirm_card_no) as TextView)
            .text = currentSessionData.sbgReceiptCardUsed

        (requireView().findViewById(R.id.sbg_confirm_terminal) as TextView)
            .text = getString(
            R.string.sbg_receipt_text_terminal,
            currentSessionData.sbgReceiptTerminal
        )

        configureBarCode(currentSessionData, sessionState.confirmationStyle)

        // Set content description on label views
        (requireView().findViewById(R.id.sbg_confirm_item_quantity) as? TextView)?.apply {
            // The quantity view's description holds both the item count, converted to a string,
            // and the total price, so one announcement covers both.
            contentDescription = this@SbgPaymentConfirmFragment.context?.getString(
                R.string.sbg_accessibility_payment_confirmation_total_items_value_ada,
                currentSessionData.sbgReceiptItemCount.toString(),
                currentSessionData.sbgReceiptTotalPrice
            )
        }

        (requireView().findViewById(R.id.sbg_confirm_time) as? TextView)?.apply {
            // The time view carries the whole transaction summary (number, date, time, card and
            // terminal) as its spoken description.
            contentDescription = this@SbgPaymentConfirmFragment.context?.getString(
                R.string.sbg_accessibility_payment_confirmation_transaction_ada,
                currentSessionData.sbgReceiptTransactionNumber,
                currentSessionData.sbgReceiptDate,
                currentSessionData.sbgReceiptTime,
                currentSessionData.sbgReceiptCardUsed,
                currentSessionData.sbgReceiptTerminal
            )
        }
    }

    /**
     * Sets up the barcode section of the confirmation screen for the given style
     */
    private fun configureBarCode(confirmationData: SbgCurrentSessionConfirmInfoModel, scanStyle: SBGConfirmationStyle) {
        // Only one of the two image views is made visible. A QR code encodes sbgSessionId, while a
        // barcode encodes sbgPayNowId.
        when (scanStyle) {
            SBGConfirmationStyle.QR_CODE -> buildQrCode(confirmationData.sbgSessionId)
            SBGConfirmationStyle.BARCODE -> buildBarcode(confirmationData.sbgPayNowId)
        }
    }

    /**
     * Shows the qr code once the card has been measured
     */
    private fun buildQrCode(sessionId: String) {
        (requireView().findViewById(R.id.sbg_confirm_qr_code) as ImageView).visibility =
            View.VISIBLE
        (requireView().findViewById(R.id.sbg_payment_barcode_card) as CardView).viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Global layout can fire many times, so the listener removes itself first and the
                // QR bitmap is generated only once.
                override fun onGlobalLayout() {

                    (requireView().findViewById(R.id.sbg_payment_barcode_card) as CardView).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )

                    // Measured sizes are valid only after layout, which is why this runs inside
                    // the listener. The card's height is used for both sides, so a card 600 px
                    // tall gives a 600×600 QR bitmap.
                    val cardViewHeight = (requireView().findViewById(R.id.sbg_payment_barcode_card) as CardView).measuredHeight

                    val bitmap = QRCodeHelper.generateQRCode(
                        sessionId,
                        cardViewHeight,
                        cardViewHeight
                    )

                    (requireView().findViewById(R.id.sbg_confirm_qr_code) as ImageView)
                        .setImageBitmap(bitmap)
                }
            })
    }

    /**
     * Shows the barcode once its view has been measured
     */
    private fun buildBarcode(payNowId: String) {
        (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView).visibility =
            View.VISIBLE
        (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView).viewTreeObserver.addOnGlobalLayoutListener(
            object :
                ViewTreeObserver.OnGlobalLayoutListener {
                // Same one-shot pattern as the QR listener: it detaches before encoding so the
                // bitmap is built once.
                override fun onGlobalLayout() {

                    (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )

                    // These extras form the request that BarcodeEncoder reads: the pay-now id as
                    // payload, contents shown, text type and Code 128 format.
                    val intent = Intent()
                    intent.putExtra("ENCODE_DATA", payNowId)
                    intent.putExtra("ENCODE_SHOW_CONTENTS", true)
                    intent.putExtra("ENCODE_TYPE", "TEXT_TYPE")
                    intent.putExtra(
                        "ENCODE_FORMAT",
                        BarcodeFormat.CODE_128.toString()
                    )

                    // The bitmap takes the image view's measured width and height, so the barcode
                    // fills the space its view was given.
                    val encoder = BarcodeEncoder(
                        activity,
                        intent,
                        (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView).measuredWidth,
                        (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView).measuredHeight
                    )

                    (requireView().findViewById(R.id.sbg_confirm_barcode) as ImageView)
                        .setImageBitmap(encoder.encodeAsBitmap())
                }
            })
    }

    /**
     * Paired with onPause: brightness is at maximum only while this screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        appBrightnessAdopter.setScreenBrightness(
            activity as? AppCompatActivity,
            AppBrightnessAdopter.BrightnessLevel.Maximum
        )
        // Records the order-confirmation page view on every resume, not only the first one.
        sbgCheckoutViewModel.sendInitApp(AnalyticsPageName.ScanBagGo.OrderConfirmation)
    }

    override fun onPause() {
        super.onPause()
        // Sets brightness back to standard so it does not stay at maximum after the user leaves
        // this screen.
        appBrightnessAdopter.setScreenBrightness(
            activity as? AppCompatActivity,
            AppBrightnessAdopter.BrightnessLevel.Standard
        )
    }

    companion object {
        /**
         * A fixed tag under which callers can add or find this fragment.
         */
        const val CONFIRM_FRAGMENT_TAG = "SbgPaymentConfirmFragment"
        /**
         * Takes no arguments; all displayed data comes from the activity-scoped view model.
         */
        @JvmStatic
        fun build(): SbgPaymentConfirmFragment {
            return SbgPaymentConfirmFragment()
        }
    }
}
