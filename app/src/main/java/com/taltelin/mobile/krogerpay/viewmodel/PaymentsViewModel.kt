package com.taltelin.mobile.krogerpay.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.banner.Banners
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.INAUTH_TIMEOUT_MILLIS_TALTELIN_PAY
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY_MESSAGE
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.TALTELIN_PAY_SHOW_VOICE_DIALOG
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper.BootstrapFeature.THREAT_METRIX
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.checkout.service.exceptions.FraudException
import com.taltelin.mobile.checkout.service.exceptions.RetryException
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.krogerpay.ExpiredTimer
import com.taltelin.mobile.krogerpay.TaltelinPayUser
import com.taltelin.mobile.krogerpay.data.Payment
import com.taltelin.mobile.krogerpay.service.TaltelinPayments
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService
import com.taltelin.mobile.util.fraudcheck.ThreatMetrixFraudService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import javax.inject.Inject

/**
 * ViewModel for Payments screen, containing logic to load user's payments and
 * handle various action taken in the Payments screen.
 */
class PaymentsViewModel @Inject constructor(
    private val taltelinPayments: TaltelinPayments,
    private val customerProfileRepository: CustomerProfileRepository,
    private val expiredTimer: ExpiredTimer,
    private val taltelinPayUser: TaltelinPayUser,
    private val paymentAnalyticsWrapper: PaymentAnalyticsWrapper,
    private val context: Context,
    internal val threatMetrixFraudService: ThreatMetrixFraudService,
    internal val inAuthFraudService: InAuthFraudService,
    internal val configurationComponent: ConfigurationComponent,
    private val taltelinBanner: TaltelinBanner
) : ViewModel(), ExpiredTimer.ExpiredTimerCallback {

    /**
     * Messaging states available.
     */
    enum class MessagingState {
        HELP_MESSAGE,
        FEEDBACK_MESSAGE,
        FEEDBACK_POSITIVE,
        FEEDBACK_NEGATIVE,
        NONE
    }

    /**
     * QR code for displaying on the UI.
     */
    var qrCode: Bitmap? = null

    /**
     * View State of the screen.
     */
    private var _paymentSelectionViewState = MutableLiveData<PaymentSelectionViewState>()
    val paymentSelectionViewState: LiveData<PaymentSelectionViewState>
        get() = _paymentSelectionViewState

    /**
     * Error messages from fetch failures.
     */
    private var _paymentsErrorMessage = MutableLiveData<Event<String>>()
    val paymentsErrorMessage: LiveData<Event<String>>
        get() = _paymentsErrorMessage

    /**
     * Payment sheet height.
     */
    private val _paymentSheetHeight = MutableLiveData<Event<Int>>()
    val paymentSheetHeight: LiveData<Event<Int>>
        get() = _paymentSheetHeight

    /**
     * Notify the [PaymentsViewModel] of a height.
     */
    fun notifyPaymentSheetHeightChange(newHeight: Int) {
        _paymentSheetHeight.value = Event(newHeight)
    }

    /**
     * Error title from API failures, set from fraud exceptions.
     */
    var paymentsErrorTitle: String? = null

    /**
     * The URL to add a card.
     */
    var addCardUrl: String = ""
        private set

    /**
     * The URL to edit a card.
     */
    var editCardUrl: String = ""
        private set

    /**
     * Number of retries used for fetch failures.
     */
    private var numberOfRetries = 0
    private val maxRetries = 1

    /**
     * [Job] responsible for loading payment methods.
     */
    private var loadPaymentJob: Job? = null

    /**
     * Profile device data string for Fraud purposes.
     */
    var fraudId: String? = null
        private set

    /**
     * CardID string for [TaltelinPayments].
     */
    var cardId: String? = null
        private set

    /**
     * The current state of the messaging for the card.
     */
    private val _additionalMessaging = MutableLiveData<MessagingState>()
    val additionalMessaging: LiveData<MessagingState>
        get() = _additionalMessaging

    /**
     * Feedback for analytics purposes.
     */
    var feedback = ""
        private set

    /**
     * Timer for payments.
     */
    private val _timerExpired = MutableLiveData<Boolean>()
    val timerExpired: LiveData<Boolean>
        get() = _timerExpired

    /**
     * Whether voice dialog should be shown.
     */
    val showVoiceDialog: Boolean
        get() = configurationComponent.isBootstrapFeatureEnabled(TALTELIN_PAY_SHOW_VOICE_DIALOG) &&
            !taltelinPayUser.hasSeenVoiceDialog

    /**
     * Whether the onPause event should redirect to PIN entry, or when navigating to other screens.
     */
    var onPauseGoToPinEntry = true
        private set

    /**
     * Current list of payments.
     */
    private var payments: List<Payment> = listOf()

    /**
     * Default payment description for selection screen.
     */
    private val paymentDescription: String?
        get() = configurationComponent.getBootstrapFeatureValue(TALTELIN_PAY_MESSAGE)

    /**
     * Timeout for awaiting the InAuth logs to be sent.
     */
    private val awaitSendLogsMillis: Long
        get() {
            // The bootstrap value must be a whole number of milliseconds. If it is absent, the
            // wait is 2000 ms.
            return configurationComponent.getBootstrapFeatureValue(INAUTH_TIMEOUT_MILLIS_TALTELIN_PAY)
                ?.toLong() ?: INAUTH_DEFAULT_TIMEOUT_MILLIS
        }

    override fun onExpired() {
        _timerExpired.value = true
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the timer so onExpired is not called on a cleared ViewModel.
        expiredTimer.stop()
    }

    /**
     * Reset the payment selection view state.
     */
    fun resetPaymentSelectionViewState() {
        // Observers receive null after this reset.
        _paymentSelectionViewState.postValue(null)
    }

    /**
     * Updates the Voice Dialog hasSeen flag to not display it again.
     */
    fun onVoiceDialogShown() {
        taltelinPayUser.hasSeenVoiceDialog = true
    }

    /**
     * Returns the correct voice dialog text based on selected [TaltelinBanner].
     */
    val voiceDialogText: String get() {
        return when (taltelinBanner) {
            // Only the Taltelin banner has its own text. Other banners fill their display text into
            // a shared string.
            Banners.TALTELIN -> context.getString(R.string.taltelin_pay_voice_text_taltelin)
            else -> context.getString(R.string.taltelin_pay_voice_text_other_banners, taltelinBanner.displayText)
        }
    }

    /**
     * Clear all data related to Taltelin Pay that will have layout changes on screen.
     */
    fun clearDataWhenExitPaymentScreen() {
        _timerExpired.value = false
        expiredTimer.stop()
    }

    /**
     * Load the user's payment methods.
     */
    fun loadPayments(isReloading: Boolean = false) {
        loadPaymentJob = viewModelScope.launch {
            _paymentSelectionViewState.postValue(PaymentSelectionViewState.Loading(isReloading))

            // Waits at most awaitSendLogsMillis for InAuth logs started by an earlier
            // performDeviceProfiling, before fraudId goes out with the request.
            inAuthFraudService.awaitSendLogs(awaitSendLogsMillis)

            val customerProfileID = customerProfileRepository.getProfileId()
            // An empty string is sent when there is no active profile.
            val primaryLoyaltyCardNumber = customerProfileRepository.activeProfile?.loyaltyCardNumber ?: ""

            val getPaymentMethodsResults = taltelinPayments.getPaymentMethods(
                profileId = customerProfileID,
                cardId = cardId,
                loyaltyId = primaryLoyaltyCardNumber,
                inAuthId = fraudId
            )
            when (getPaymentMethodsResults) {
                is Content -> {
                    numberOfRetries = 0
                    // Each successful load makes a new fraudId for the next request. On the first
                    // load fraudId is still null.
                    performDeviceProfiling()
                    val returnedPayments = getPaymentMethodsResults.data.payments
                    // If cardId matches no returned payment, selectedPayment is null and cardId
                    // keeps its old value. getSelectedPayment then falls back to the lowest
                    // position.
                    val selectedPayment = if (cardId.isNullOrEmpty()) {
                        // After a successful new/edit we clear the cardId allowing us to find the default payment,
                        // otherwise we keep the selection if they previously changed their selection.
                        returnedPayments.find { it.isDefault }
                            ?: returnedPayments.minByOrNull { it.position }
                    } else {
                        returnedPayments.find { it.cardId == cardId }
                    }
                    // Marks the returned Payment objects themselves, so getSelectedPayment can
                    // find the selection through isSelected.
                    selectedPayment?.isSelected = true
                    selectedPayment?.let { cardId = it.cardId }

                    addCardUrl = getPaymentMethodsResults.data.addUrl
                    editCardUrl = getPaymentMethodsResults.data.editUrl
                    payments = returnedPayments

                    if (payments.isNotEmpty()) {
                        // The expiry timer runs only when there is something to pay with. Its
                        // length comes from the response's ttl.
                        expiredTimer.start(this@PaymentsViewModel, getPaymentMethodsResults.data.ttl)
                    }

                    _paymentSelectionViewState.postValue(
                        PaymentSelectionViewState.Content(
                            payments,
                            getSelectedPayment(payments),
                            paymentDescription
                        )
                    )
                }
                is Error -> {
                    // Cleared first so a generic error never shows with a fraud title left from an
                    // earlier failure.
                    paymentsErrorTitle = null
                    val genericPaymentsError = context.applicationContext.getString(R.string.checkout_login_generic_error)
                    when (getPaymentMethodsResults.applicationException) {
                        is RetryException -> {
                            // With maxRetries = 1 there are at most two attempts, after which the
                            // generic error is posted. The retry passes no isReloading, so it
                            // posts Loading(false).
                            if (numberOfRetries < maxRetries) {
                                numberOfRetries++
                                loadPayments()
                            } else {
                                numberOfRetries = 0
                                _paymentsErrorMessage.postValue(Event(genericPaymentsError))
                            }
                        }
                        is FraudException -> {
                            val exception = getPaymentMethodsResults.applicationException
                            // Falls back to the exception message, then to an empty string.
                            val paymentsErrorMessage = exception.userFacingMessage ?: exception.message ?: ""
                            paymentsErrorTitle = exception.userFacingTitle
                            _paymentsErrorMessage.postValue(Event(paymentsErrorMessage))
                        }
                        else -> _paymentsErrorMessage.postValue(Event(genericPaymentsError))
                    }
                }
                else -> {}
            }

            // Marks that no load is in progress. initTaltelinPayPayment joins this job so it only
            // reads payments after the load ends.
            if (loadPaymentJob == coroutineContext[Job]) {
                loadPaymentJob = null
            }
        }
    }

    /**
     * Sets the selected status of a payment.
     * @param payment The payment that was selected.
     */
    fun onSelectPayment(payment: Payment) {
        // Clears every selection first so that only one payment is selected at a time.
        payments.asSequence()
            .filter { paymentFilter -> paymentFilter.isSelected }
            .forEach { paymentUpdate -> paymentUpdate.isSelected = false }
        // first() throws if the payment is not in the current list.
        payments.first { it.cardId == payment.cardId }.isSelected = true

        // Uses .value rather than postValue, so this must be called on the main thread.
        _paymentSelectionViewState.value = PaymentSelectionViewState.Reloading(
            payments,
            getSelectedPayment(payments)
        )
        // A network reload happens only when the card actually changes. cardId is set first so the
        // reload asks for that card.
        if (cardId != payment.cardId) {
            cardId = payment.cardId
            loadPayments(true)
        }
    }

    /**
     * Send analytics action when QR code image is shown on screen.
     */
    fun sendWhenQRCodeIsShownAnalytics() {
        paymentAnalyticsWrapper.sendAnalyticsWhenQRCodeIsShown()
    }

    /**
     * Handles navigating to wallet.
     * @param usageContext The usage context of the action.
     */
    fun manageCard(usageContext: UsageContext) = viewModelScope.launch {
        // Cleared before leaving the screen so onPause does not send the user to PIN entry.
        onPauseGoToPinEntry = false

        paymentAnalyticsWrapper.sendAnalyticsForNavigateWallet(
            componentName = ComponentName.TaltelinPay,
            pageName = if (payments.isEmpty()) AnalyticsPageName.TaltelinPay.NoCards else AnalyticsPageName.TaltelinPay.QR,
            usageContext = usageContext
        )
    }

    /**
     * Handles navigating to the card edit screen.
     */
    fun editCard() = viewModelScope.launch {
        onPauseGoToPinEntry = false

        paymentAnalyticsWrapper.sendAnalyticsForNavigateEditCard(
            componentName = ComponentName.TaltelinPay,
            pageName = AnalyticsPageName.TaltelinPay.QR
        )
    }

    /**
     * Determines what additional messaging to show on the screen.
     */
    fun determineAdditionalMessaging() {
        when {
            // The help message shows until the help tag has been seen. Only after that can
            // feedback or nothing be shown.
            taltelinPayUser.hasSeenHelpTag -> {
                if (taltelinPayUser.canShowFeedbackQuestion()) {
                    // Showing the question swaps the has-seen expiry for an auto-hide expiry.
                    taltelinPayUser.removeHasSeenFeedbackExpiration()
                    taltelinPayUser.setAutoHideFeedbackExpiration()
                    paymentAnalyticsWrapper.sendAnalyticForTaltelinPayFeedbackDisplayed()
                    _additionalMessaging.postValue(MessagingState.FEEDBACK_MESSAGE)
                } else {
                    // If an auto-hide expiry is pending but the question can't be shown, it
                    // becomes a has-seen expiry marked unseen.
                    if (taltelinPayUser.willAutoHideFeedbackQuestion()) {
                        taltelinPayUser.removeAutoHideFeedbackExpiration()
                        taltelinPayUser.setHasSeenFeedbackExpiration(withUserInteraction = false)
                    }
                    _additionalMessaging.postValue(MessagingState.NONE)
                }
            }
            else -> _additionalMessaging.postValue(MessagingState.HELP_MESSAGE)
        }
    }

    private fun getSelectedPayment(payments: List<Payment>) = payments.find { it.isSelected }
        ?: payments.minByOrNull { it.position }

    /**
     * Real feedback has been interacted with, handle it accordingly.
     * @param gavePositiveFeedback Whether or not the user gave a positive feedback.
     */
    fun onFeedbackInteraction(gavePositiveFeedback: Boolean) {
        // Answering ends auto-hide and records the question as seen.
        taltelinPayUser.removeAutoHideFeedbackExpiration()
        taltelinPayUser.setHasSeenFeedbackExpiration(withUserInteraction = true)
        paymentAnalyticsWrapper.sendAnalyticForTaltelinPayFeedbackSurvey(gavePositiveFeedback)
        _additionalMessaging.postValue(
            if (gavePositiveFeedback) {
                feedback = "positive"
                MessagingState.FEEDBACK_POSITIVE
            } else {
                feedback = "negative"
                MessagingState.FEEDBACK_NEGATIVE
            }
        )
    }

    /**
     * The help tag has been tapped and the user is being navigated to
     * the Taltelin Pay help screen, acknowledge it accordingly.
     */
    fun onNavigateToTaltelinPayHelp() {
        onPauseGoToPinEntry = false

        paymentAnalyticsWrapper.sendAnalyticsForNavigateHowToPay(
            componentName = ComponentName.TaltelinPay,
            pageName = if (payments.isEmpty()) AnalyticsPageName.TaltelinPay.NoCards else AnalyticsPageName.TaltelinPay.QR
        )
        // Set before determineAdditionalMessaging so it takes the feedback branch instead of
        // showing help again.
        taltelinPayUser.hasSeenHelpTag = true
        determineAdditionalMessaging()
    }

    /**
     * Performs the necessary calls for device profiling.
     */
    fun performDeviceProfiling() = viewModelScope.launch {
        val generatedFraudId = generateFraudId()
        fraudId = generatedFraudId

        // The InAuth send and the ThreatMetrix profile run as concurrent child coroutines. fraudId
        // is already assigned, so the next load uses it even before they finish.
        launch {
            inAuthFraudService.sendLogs(transactionId = generatedFraudId)
        }

        if (configurationComponent.isBootstrapFeatureEnabled(THREAT_METRIX)) {
            launch {
                threatMetrixFraudService.profile(sessionId = generatedFraudId)
            }
        }
    }

    /**
     * Payment flow complete.  Clear the cardId, so we'll show a new
     * pre-selected card the next time we enter Pay with Taltelin.
     */
    fun clearCardId() {
        cardId = null
    }

    /**
     * Generates a fraud device session id to be sent in requests to
     * InAuth/ThreatMetrix for device profiling.
     *
     * In the event that the primary number is not set, we'll fallback on
     * the full date & time.
     *
     * @return fraudId
     */
    internal fun generateFraudId(): String {
        val threatMetrixPrefix =
            if (configurationComponent.isBootstrapFeatureEnabled(THREAT_METRIX)) THREAT_METRIX_PREFIX else ""

        val primaryLoyaltyCardNumber = customerProfileRepository.activeProfile?.loyaltyCardNumber ?: ""
        val defaultDateTime = LocalDateTime.now().format(DateTimeFormatter.ofPattern(DEFAULT_DATE_TIME_FORMAT))

        // The card number must be all digits and at least 4 long. Otherwise takeLast(4) could give
        // fewer digits and toLong() below would throw. Any other card number falls back to a
        // millisecond timestamp, so no card digits are used.
        val dateTimeSuffix: String = if (primaryLoyaltyCardNumber.length >= 4 &&
            primaryLoyaltyCardNumber.matches(Regex("\\d+"))
        ) {
            "$defaultDateTime${primaryLoyaltyCardNumber.takeLast(4)}"
        } else {
            LocalDateTime.now().format(DateTimeFormatter.ofPattern(FALLBACK_DATE_TIME_FORMAT))
        }

        // Worked example: on March 15 at 14:25:30 with a card ending 1234, the suffix is
        // "03151425301234". toLong() drops the leading zero, giving 3151425301234, and base 36
        // shortens that to a few characters. The "krogr-" prefix is added only when ThreatMetrix
        // is enabled.
        val fraudId = threatMetrixPrefix + dateTimeSuffix.toLong().toString(radix = 36)

        return fraudId
    }

    /**
     * Initialize Taltelin Pay payment.
     */
    fun initTaltelinPayPayment() = viewModelScope.launch(Dispatchers.IO) {
        // Joining makes the NoCards/QR choice reflect the finished load rather than the empty
        // initial list.
        loadPaymentJob?.join()
        paymentAnalyticsWrapper.sendAnalyticForInitApp(
            if (payments.isEmpty()) AnalyticsPageName.TaltelinPay.NoCards else AnalyticsPageName.TaltelinPay.QR
        )
    }

    /**
     * Sets whether the onPause event should redirect to PIN entry.
     */
    fun setOnPauseGoToPin(value: Boolean) {
        onPauseGoToPinEntry = value
    }

    companion object {
        private const val THREAT_METRIX_PREFIX = "krogr-"
        /**
         * Ten digits plus four card digits makes 14 digits, well inside the Long range that
         * toLong() needs.
         */
        private const val DEFAULT_DATE_TIME_FORMAT = "MMddHHmmss"
        /**
         * Thirteen digits, also inside the Long range.
         */
        private const val FALLBACK_DATE_TIME_FORMAT = "MMddHHmmssSSS"
        private const val INAUTH_DEFAULT_TIMEOUT_MILLIS = 2000L
    }
}
