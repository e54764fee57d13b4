/*
 * Shows a scannable QR code for the selected payment card, with loading, no-payments, error and
 * feedback views, above a child payment selection sheet. The fragment observes LiveData on an
 * activity-scoped PaymentsViewModel. The selection view state decides which views show and when a
 * QR bitmap is built, a sheet-height event resizes the QR area, and an expired timer or a pause
 * sends the user back to PIN entry. A shared onPauseGoToPin flag controls that last step: onResume
 * sets it to true, while back press, the error dialog, the feedback link and the settings
 * destination set it to false before leaving. Screen brightness is forced to full while resumed
 * and released on pause.
 */
package com.taltelin.mobile.krogerpay.ui.payment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.activity.addCallback
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.CrashlyticsConfigComponent
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.ErrorMessenger
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.checkout.ui.CheckoutAlertDialog
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.krogerpay.data.Payment
import com.taltelin.mobile.krogerpay.viewmodel.PaymentSelectionViewState
import com.taltelin.mobile.krogerpay.viewmodel.PaymentsViewModel
import com.taltelin.mobile.ui.dialog.AlertDialogFragment
import com.taltelin.mobile.ui.util.AccessibilityUtil
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.app.FormatUtil
import com.taltelin.mobile.util.app.QRCodeHelper
import com.taltelin.mobile.util.log.Log

import javax.inject.Inject

/**
 * This is a fragment that contains QR and related elements
 * that will be used to deliver Taltelin Pay.
 */
@Suppress("TooManyFunctions")
class TaltelinPayPaymentFragment : AbstractFragment() {

    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so the sheet fragment and other screens in the same activity share
     * this instance and its state, such as qrCode and onPauseGoToPinEntry.
     */
    private val paymentsViewModel: PaymentsViewModel by activityViewModels { viewModelFactory }
    /**
     * Holds the last error alert so onPause can dismiss it. The two fields below do the same for
     * the enlarged QR dialog and the voice dialog.
     */
    private var savedDialogFragment: DialogFragment? = null
    private var qrDialogFragment: QRcodeDialogFragment? = null
    private var googleVoiceDialogFragment: GoogleVoiceDialogFragment? = null

    /**
     * Shows error alerts and is given pageName and the feature name with each one.
     */
    @Inject
    lateinit var errorMessenger: ErrorMessenger

    /* Use to send analytics values for this fragment */
    private var pageName: String = "app:krogerpay:qr-code"

    /**
     * This feature name is also passed to errorMessenger when an error alert is shown.
     */
    override fun getAnalyticsFeatureName(): String = "taltelin pay"
    override fun getLayoutId() = R.layout.fragment_taltelin_pay_payment

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.taltelin_pay_payments_menu, menu)
    }

    /**
     * Setup options menu and kick off call to get payments.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, the framework does not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true)
        // Payments load once per fragment instance. initTaltelinPayPayment, by contrast, runs on
        // every view creation.
        paymentsViewModel.loadPayments()
        // Runs only on creation, so a recreated view keeps the existing sheet. The sheet is
        // removed again in onDestroy.
        addPaymentSelectionSheetFragment()

        // The callback is tied to this fragment's lifecycle, so it stops handling back presses
        // once the fragment is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this) {
                // Clearing the flag first means the onPause that comes from finish() will not try
                // to pop back to PIN entry.
                paymentsViewModel.setOnPauseGoToPin(false)
                requireActivity().finish()
            }
    }

    private fun getPaymentSelectionSheetFragment(): PaymentSelectionSheetFragment {
        // Reuses a sheet already held by the child manager under PAYMENT_SHEET_TAG. A new one is
        // built only when none is found.
        val fragment = childFragmentManager.findFragmentByTag(PAYMENT_SHEET_TAG) as? PaymentSelectionSheetFragment

        return fragment ?: PaymentSelectionSheetFragment.build()
    }

    /**
     * Initialize to show different views if there are payments or none.
     * Also listen for events.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered next and bound to viewLifecycleOwner. They are dropped with the
        // view and added again on each new view.
        paymentsViewModel.initTaltelinPayPayment()
        registerListeners()
        registerObservers()
        // Observers registered on viewLifecycleOwner receive values only once the view lifecycle
        // is started, so hiding everything here resets the views before the first state arrives.
        hideAll()
    }

    /**
     * Here we set the screen brightness and set the state, so we know if we are in payment flow or not
     */
    override fun onResume() {
        super.onResume()

        // override brightness setting to max value
        requireActivity().window.attributes.apply {
            // A value of 1f asks the window for full brightness, which helps a scanner read the
            // code.
            screenBrightness = 1f
            // Writing the attributes back is what makes the window apply the changed brightness.
            requireActivity().window.attributes = this
        }

        // From now on, any pause that nobody opts out of returns the user to PIN entry.
        paymentsViewModel.setOnPauseGoToPin(true)
    }

    /**
     * Here we cancel the screen brightness override of the onResume method.
     */
    override fun onPause() {
        super.onPause()
        requireActivity().window.attributes.apply {
            // A value of -1f removes the override, so the window goes back to the user's
            // brightness setting.
            screenBrightness = -1f
            requireActivity().window.attributes = this
        }
        // Dialogs are dismissed before the navigation below, so none of them stays on top of the
        // PIN screen.
        savedDialogFragment?.run {
            dismiss()
            savedDialogFragment = null
        }
        qrDialogFragment?.run {
            dismiss()
            qrDialogFragment = null
        }
        googleVoiceDialogFragment?.run {
            dismiss()
            googleVoiceDialogFragment = null
        }
        // Must run after the dialogs are dismissed. It always clears the screen data and pops to
        // PIN entry only while the flag is true.
        onPauseClearDataAndNavigate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with registerListeners. The destination listener is added again on each new view,
        // so it is removed here to avoid stacking listeners.
        unregisterListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        removePaymentSelectionSheetFragmentIfExist()
    }

    private fun registerObservers() {
        // The sheet reports its collapsed height. Only a non-null value from the event triggers a
        // resize of the QR area.
        paymentsViewModel.paymentSheetHeight.observe(viewLifecycleOwner) { heightEvent ->
            heightEvent.get()?.run {
                adjustQRscreenHeight(this)
            }
        }

        paymentsViewModel.timerExpired.observe(viewLifecycleOwner) { timerExpired ->
            if (timerExpired) {
                // When the timer expires, the screen is left even while it is still resumed.
                popToPinEntry()
            }
        }

        // Watch the payments to either adjust the UI for selection or load the QR code for selected payment
        paymentsViewModel.paymentSelectionViewState.observe(viewLifecycleOwner) { paymentSelectionViewState ->
            paymentSelectionViewState?.run {
                when (this) {
                    // Show loader during fetch/selection
                    is PaymentSelectionViewState.Loading -> {
                        gone(requireView().findViewById(R.id.taltelin_pay_qr))
                        invisible(requireView().findViewById(R.id.kp_messaging_container))
                        visible(requireView().findViewById(R.id.taltelin_pay_payment_loading))
                    }

                    // Payments are loaded
                    is PaymentSelectionViewState.Content -> {
                        gone(requireView().findViewById(R.id.taltelin_pay_payment_loading))

                        // If there is no selected payment, the QR section is left unchanged and
                        // only the no-payments view and the voice dialog are handled.
                        selectedPayment?.let { payment ->
                            if (payment.isValid) {
                                visible(requireView().findViewById(R.id.taltelin_pay_qr))
                                createQRImage(payment, paymentDescription)
                                paymentsViewModel.sendWhenQRCodeIsShownAnalytics()
                                // Messaging is worked out only after a QR code is shown, so cards
                                // that cannot pay do not get help or feedback prompts.
                                paymentsViewModel.determineAdditionalMessaging()
                            } else {
                                adjustQRVisibility(payment)
                            }
                        }

                        visibleIf(
                            requireView().findViewById(R.id.taltelin_pay_no_payments),
                            payments.isEmpty()
                        )

                        // This check runs on every Content state. Once onVoiceDialogShown has been
                        // called, the view model decides whether it shows again.
                        checkForVoiceDialog()

                        // With an empty list, pageName becomes the payment-info page. Otherwise it
                        // becomes the QR-code page.
                        sendPageViewEvent(payments.isNotEmpty())
                    }
                    else -> {}
                }
            }
        }

        // Watch for errors
        paymentsViewModel.paymentsErrorMessage.observe(viewLifecycleOwner) { errorEvent ->
            errorEvent.get()?.run {
                // The loader is hidden so it does not spin behind the alert. Any QR or other views
                // stay as they were.
                gone(requireView().findViewById(R.id.taltelin_pay_payment_loading))

                // 6 is the dialog id, checked again in the click listener
                val alertDialogFragment = CheckoutAlertDialog.createAlertDialog(
                    this@TaltelinPayPaymentFragment,
                    6,
                    this.replace("\n", "<br>"),
                    paymentsViewModel.paymentsErrorTitle,
                    AlertDialogFragment.AlertDialogClickListener { dialogID, _ ->
                        if (dialogID == 6) {
                            // Acknowledging the error closes the activity without the
                            // pause-triggered pop to PIN entry.
                            paymentsViewModel.setOnPauseGoToPin(false)
                            requireActivity().finish()
                        }
                    }
                )
                // Stored so onPause can dismiss the alert if the screen is left while it is still
                // open.
                savedDialogFragment = alertDialogFragment
                errorMessenger.showAlertDialog(
                    alertDialogFragment,
                    requireFragmentManager(),
                    "AlertDialogWithListener",
                    this,
                    analyticsFeatureName,
                    pageName,
                    ErrorEventConstants.CHECKOUT
                )
            }
        }

        // All three boxes are hidden first, so at most one of them is visible after each state.
        paymentsViewModel.additionalMessaging.observe(viewLifecycleOwner) { messagingState ->
            messagingState?.let {
                gone(requireView().findViewById(R.id.kp_help_text_box))
                gone(requireView().findViewById(R.id.kp_feedback_text_box))
                gone(requireView().findViewById(R.id.kp_feedback_comment_container))

                when (it) {
                    PaymentsViewModel.MessagingState.HELP_MESSAGE -> {
                        visible(requireView().findViewById(R.id.kp_help_text_box))
                        showMessagingContainer()
                    }

                    PaymentsViewModel.MessagingState.FEEDBACK_MESSAGE -> {
                        requireView().findViewById<TextView>(R.id.kp_feedback_text).text =
                            resources.getString(R.string.kp_feedback_question)
                        visible(requireView().findViewById(R.id.kp_feedback_text_box))
                        showMessagingContainer()
                    }

                    PaymentsViewModel.MessagingState.FEEDBACK_POSITIVE,
                    PaymentsViewModel.MessagingState.FEEDBACK_NEGATIVE -> {
                        requireView().findViewById<TextView>(R.id.thank_you_text).text =
                            if (it == PaymentsViewModel.MessagingState.FEEDBACK_POSITIVE) {
                                resources.getString(R.string.kp_feedback_result_positive)
                            } else {
                                resources.getString(R.string.kp_feedback_result_negative)
                            }

                        // Moves accessibility focus to the thank-you text so screen readers read
                        // the result right away.
                        AccessibilityUtil.setAdaFocus(
                            context,
                            requireView().findViewById<TextView>(R.id.thank_you_text)
                        )
                        visible(requireView().findViewById(R.id.kp_feedback_comment_container))
                        showMessagingContainer()
                    }

                    // Invisible rather than gone, so the container keeps its layout space.
                    PaymentsViewModel.MessagingState.NONE ->
                        invisible(requireView().findViewById(R.id.kp_messaging_container))
                }
            }
        }
    }

    private fun checkForVoiceDialog() {
        if (paymentsViewModel.showVoiceDialog) {
            // Reuses the same dialog instance, so onPause can dismiss whichever one is showing.
            googleVoiceDialogFragment = googleVoiceDialogFragment ?: GoogleVoiceDialogFragment.build()
            googleVoiceDialogFragment?.show(parentFragmentManager, "GoogleVoiceDialogFragment")
            paymentsViewModel.onVoiceDialogShown()
        }
    }

    private fun createQRImage(payment: Payment, paymentDescription: String?) {
        // The payment token is the content encoded in the QR code.
        val token = payment.paymentToken

        val qrCodeContentDescription = resources.getString(
            R.string.taltelin_pay_qrcode_accessibility,
            payment.extendedDetails.name,
            FormatUtil.formatNumber(payment.cardNumber)
        )
        // The code is generated at 500 by 500 and then scaled up in createScaledBitmap. A null
        // from either step leads to the failure branch below.
        val mlKitBitMap = QRCodeHelper.generateQRCode(
            token,
            GENERATED_QR_CODE_WIDTH_HEIGHT,
            GENERATED_QR_CODE_WIDTH_HEIGHT
        )?.run {
            createScaledBitmap(this)
        }

        if (mlKitBitMap != null) {
            // keep the bitmap in the viewmodel so the enlarged QR dialog can use it
            paymentsViewModel.qrCode = mlKitBitMap
            // set the barcode to the ImageView
            requireView().findViewById<ImageView>(R.id.taltelin_pay_qr_image).apply {
                contentDescription = qrCodeContentDescription
            }
            requireView().findViewById<ImageView>(R.id.taltelin_pay_qr_image).setImageBitmap(mlKitBitMap)
            visible(requireView().findViewById(R.id.taltelin_pay_qr_image_container))

            // set the TextView with the payment description when provided
            if (paymentDescription.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.taltelin_pay_payment_description).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.taltelin_pay_payment_description).apply {
                    text = paymentDescription
                    visibility = View.VISIBLE
                }
            }

            // For example, with the description "Primary card", the announcement becomes the card
            // description followed by ". Primary card".
            val announcement =
                if (paymentDescription.isNullOrBlank()) {
                    qrCodeContentDescription
                } else {
                    "$qrCodeContentDescription. $paymentDescription"
                }
            AccessibilityUtil.announcementNow(activity, announcement)
        } else {
            // On failure the image container stays hidden and the description view shows the error
            // text instead.
            requireView().findViewById<TextView>(R.id.taltelin_pay_payment_description).apply {
                text = resources.getString(R.string.taltelin_pay_unable_to_generate_qr)
                visible(this)
            }

            AccessibilityUtil.announcementNow(
                activity,
                resources.getString(R.string.taltelin_pay_unable_to_generate_qr)
            )
        }
    }

    private fun registerListeners() {
        // Removed again in unregisterListeners. The listener watches for moves to the help and
        // settings destinations.
        findNavController().addOnDestinationChangedListener(destinationChangedListener)
        requireView().findViewById<CardView>(R.id.taltelin_pay_qr_image_card).setOnClickListener {
            // Does nothing until createQRImage has stored a bitmap.
            paymentsViewModel.qrCode?.run {
                fragmentManager?.apply {
                    // Any dialog already shown by this manager is removed first, so taps do not
                    // stack copies of the enlarged QR dialog.
                    if (AbstractDialogFragment.doesDialogExist(this)) {
                        AbstractDialogFragment.removeDialogFromFragment(this@TaltelinPayPaymentFragment)
                    }
                    qrDialogFragment = QRcodeDialogFragment.newInstance(this@run)
                    qrDialogFragment?.show(
                        beginTransaction(),
                        "dialog"
                    )
                }
            }
        }
        requireView().findViewById<LinearLayout>(R.id.kp_feedback_container_yes).setOnClickListener {
            vibrate(it)
            // true means positive feedback and false means negative. The view model uses it in the
            // feedback interaction.
            paymentsViewModel.onFeedbackInteraction(true)
        }
        requireView().findViewById<LinearLayout>(R.id.kp_feedback_container_no).setOnClickListener {
            vibrate(it)
            paymentsViewModel.onFeedbackInteraction(false)
        }
        requireView().findViewById<ConstraintLayout>(R.id.kp_feedback_comment_container).setOnClickListener {
            vibrate(it)
            // Turned off first, so the onPause caused by this navigation does not pop back to PIN
            // entry.
            paymentsViewModel.setOnPauseGoToPin(false)
            paymentsViewModel.determineAdditionalMessaging()
            // Sends REFERRED_TEXT and the feedback stored in the view model to the next
            // destination.
            findNavController().navigate(
                TaltelinPayPaymentFragmentDirections.nextAction(
                    REFERRED_TEXT,
                    paymentsViewModel.feedback
                )
            )
        }
    }

    private fun unregisterListeners() {
        findNavController().removeOnDestinationChangedListener(destinationChangedListener)
    }

    private fun onPauseClearDataAndNavigate() {
        // Runs on every pause, whether or not the screen then returns to PIN entry.
        paymentsViewModel.clearDataWhenExitPaymentScreen()

        if (paymentsViewModel.onPauseGoToPinEntry) {
            popToPinEntry()
        }
    }

    private fun popToPinEntry() {
        // Sets the flag back to true and resets the view state before popping, so the next time
        // this screen opens it starts fresh.
        paymentsViewModel.setOnPauseGoToPin(true)
        paymentsViewModel.resetPaymentSelectionViewState()

        // With inclusive set to false, the pop stops at PIN entry and keeps it. It returns false
        // when PIN entry is not on the back stack.
        val returnSuccess = findNavController()
            .popBackStack(
                R.id.taltelin_pay_pin_entry_destination,
                false
            )
        if (!returnSuccess) {
            val currentDestination = findNavController().currentDestination
            // If PIN entry is not on the stack, the stack is cleared back to the graph root and
            // PIN entry is pushed. Nothing happens if PIN entry is already showing.
            if (currentDestination != null && currentDestination.id != R.id.taltelin_pay_pin_entry_destination) {
                findNavController().popBackStack(R.id.taltelin_pay_nav_graph, false)
                findNavController().navigate(R.id.taltelin_pay_pin_entry_destination)
            }
        }
    }

    private fun addPaymentSelectionSheetFragment() {
        // Removing the old sheet first keeps a single sheet under PAYMENT_SHEET_TAG.
        removePaymentSelectionSheetFragmentIfExist()
        childFragmentManager
            .beginTransaction()
            .add(
                R.id.payment_fragment_ui,
                getPaymentSelectionSheetFragment(),
                PAYMENT_SHEET_TAG
            )
            .commitAllowingStateLoss()
    }

    private fun removePaymentSelectionSheetFragmentIfExist() {
        childFragmentManager.findFragmentByTag(PAYMENT_SHEET_TAG)?.let {
            childFragmentManager
                .beginTransaction()
                .remove(it)
                .commitAllowingStateLoss()
        }
    }

    private fun showMessagingContainer() {
        visible(requireView().findViewById(R.id.kp_messaging_container))
        // The animation uses the platform long duration with a 200 ms start offset, so the box
        // grows in slightly after it becomes visible.
        AnimationUtils.loadAnimation(
            requireActivity(),
            R.anim.grow_from_top
        ).apply {
            duration = resources.getInteger(android.R.integer.config_longAnimTime).toLong()
            startOffset = 200
        }.run {
            requireView().findViewById<CardView>(R.id.kp_messaging_container).startAnimation(this)
        }
    }

    /**
     * Dynamically adjust the qr code container to take up the remaining space
     * after the collapsed height of the bottom sheet.
     */
    private fun adjustQRscreenHeight(height: Int) {
        // adjust the height of ScrollView to be the measuredHeight less the value passed in (the height of the sheet)
        requireView().findViewById<ScrollView>(R.id.taltelin_pay_qr_container).layoutParams.apply {
            // For example, a measured height of 1800 px and a sheet height of 400 px give the QR
            // area 1400 px.
            this.height = requireView().findViewById<ScrollView>(R.id.taltelin_pay_qr_container).measuredHeight - height

            // Setting the layout parameters again makes the view lay out with the new height.
            requireView().findViewById<ScrollView>(R.id.taltelin_pay_qr_container).layoutParams = this
        }
    }

    /**
     * Sets the page name used for analytics.
     * This value depends on whether the user has payments or needs to link a payment.
     */
    private fun sendPageViewEvent(hasPayment: Boolean) {
        // This only sets pageName, which later error alerts pass to errorMessenger. Nothing is
        // sent here.
        pageName = if (hasPayment) {
            "app:krogerpay:qr-code"
        } else {
            "app:krogerpay:payment-info"
        }
    }

    private fun adjustQRVisibility(payment: Payment) {
        // The image is hidden but the QR section stays visible, so the description view can
        // explain why no code is shown.
        gone(requireView().findViewById(R.id.taltelin_pay_qr_image_container))
        visible(requireView().findViewById(R.id.taltelin_pay_qr))
        // An expired card takes priority. The billing address is checked only when the card is not
        // expired.
        when (payment.isExpired) {
            true -> {
                requireView().findViewById<TextView>(R.id.taltelin_pay_payment_description).text = resources.getString(
                    R.string.taltelin_pay_card_expired
                )

                AccessibilityUtil.announcementNow(
                    activity,
                    resources.getString(
                        R.string.taltelin_pay_expired_card_accessibility,
                        payment.extendedDetails.name,
                        FormatUtil.formatNumber(payment.cardNumber)
                    )
                )
            }

            else -> {
                when (payment.billingAddress) {
                    null -> {
                        requireView().findViewById<TextView>(R.id.taltelin_pay_payment_description).text =
                            resources.getString(R.string.taltelin_pay_missing_billing_address)

                        AccessibilityUtil.announcementNow(
                            activity,
                            resources.getString(
                                R.string.taltelin_pay_billing_address_accessibility,
                                payment.extendedDetails.name,
                                FormatUtil.formatNumber(payment.cardNumber)
                            )
                        )
                    }

                    else -> invisible(requireView().findViewById(R.id.taltelin_pay_payment_description))
                }
            }
        }
    }

    /**
     * The no-payments view stays hidden until a Content state with an empty list makes it visible.
     */
    private fun hideAll() {
        gone(requireView().findViewById(R.id.taltelin_pay_payment_loading))
        gone(requireView().findViewById(R.id.taltelin_pay_qr))
        gone(requireView().findViewById(R.id.taltelin_pay_no_payments))
    }

    /**
     * Scaling the bitmap may fail. Try 2 times, shrinking the size after a failure,
     * then return a null bitmap.
     */
    private fun createScaledBitmap(bmp: Bitmap): Bitmap? {
        var scaledBitmap: Bitmap? = null
        // The first attempt scales to 3000 by 3000. If it fails, size drops to 300 for the second
        // attempt.
        var size = 3000
        for (attempt in 1..2) {
            try {
                // Passing false turns off filtering, so each module of the QR code keeps hard
                // edges when enlarged.
                scaledBitmap = Bitmap.createScaledBitmap(bmp, size, size, false)
                break
            } catch (e: Throwable) {
                val message = "Attempt $attempt of 2 to createScaledBitmap"
                val exception = Exception(message, e)
                taltelinContext.getComponent(CrashlyticsConfigComponent::class.java).logException(exception)
                Log.e(FRAGMENT_TAG, message, exception)
                size /= 10
            }
        }

        // Both attempts failed, so a null result is returned and createQRImage shows its
        // unable-to-generate message.
        if (scaledBitmap == null) {
            val exception = ApplicationException("Unable to create scaled bitmap")
            taltelinContext.getComponent(CrashlyticsConfigComponent::class.java).logException(exception)
            Log.e(FRAGMENT_TAG, "Unable to create scaled bitmap", exception)
        }

        return scaledBitmap
    }

    private fun vibrate(view: View) {
        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
    }

    /**
     * Only two destinations are handled. Going to help notifies the view model, and going to
     * settings turns off the return to PIN on pause.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        when (destination.id) {
            R.id.action_help_dest -> paymentsViewModel.onNavigateToTaltelinPayHelp()
            R.id.action_setting_dest -> paymentsViewModel.setOnPauseGoToPin(false)
        }
    }

    companion object {
        private const val REFERRED_TEXT = "TaltelinPay"
        /**
         * The size the QR code is first generated at, before it is scaled up in
         * createScaledBitmap.
         */
        private const val GENERATED_QR_CODE_WIDTH_HEIGHT = 500
        /**
         * The tag used to add, find and remove the payment selection sheet in the child fragment
         * manager.
         */
        private const val PAYMENT_SHEET_TAG = "payment_sheet"
        val FRAGMENT_TAG = TaltelinPayPaymentFragment::class.java.simpleName
    }
}
