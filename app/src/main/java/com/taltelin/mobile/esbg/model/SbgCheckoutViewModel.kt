/*
 * Drives the ScanBagGo checkout screens by loading bag items and a payment card, fetching a final
 * price, submitting payment and sending analytics. Posting to fetchFinalPrice starts a price fetch
 * whose result becomes finalPriceLiveData. A successful price plus a selected, unexpired card
 * enables the pay button. submitPayment builds paymentRequest from that price, which starts the
 * pay call behind paymentStatusLiveData; success saves the receipt, moves the state to
 * Confirmation and empties the bag. The custom property setters here use postValue, so a getter
 * read right after a set can return the old value until the main thread applies it.
 */
package com.taltelin.mobile.esbg.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.UserFacingErrorEvent
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.analyticsmanager.HttpErrorEvent.ErrorEventConstants
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.SubmitOrderProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CustomerFacingServiceErrorScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderFulfillmentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.InStorePosPayNowRequest
import com.taltelin.mobile.checkout.domain.InStorePosPayNowResponse
import com.taltelin.mobile.checkout.domain.InstorePosFinalPriceResponse
import com.taltelin.mobile.checkout.payment.PaymentCardType
import com.taltelin.mobile.checkout.payment.PaymentCards
import com.taltelin.mobile.checkout.payment.data.PaymentCard
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.esbg.builders.SbgSessionBuilder
import com.taltelin.mobile.esbg.interactors.SbgBagManager
import com.taltelin.mobile.esbg.interactors.SbgPayManager
import com.taltelin.mobile.esbg.model.SbgCheckoutManager.ScanBagGoCheckoutResult
import com.taltelin.mobile.esbg.model.data.PaymentConfirmationState
import com.taltelin.mobile.esbg.model.data.SBGConfirmationStyle
import com.taltelin.mobile.esbg.model.data.SbgConfirmationViewData
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.store.domain.EsbgVersion
import com.taltelin.mobile.util.app.ApplicationException
import com.taltelin.mobile.util.fraudcheck.InAuthFraudService
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * ScanBagGo checkout specific view model
 * Handles the actions and state of the checkout pages adn provides relevant data
 */
@SuppressWarnings("LargeClass", "TooManyFunctions")
class SbgCheckoutViewModel @Inject constructor(
    internal val bagManager: SbgBagManager,
    private val paymentCards: PaymentCards,
    private val customerProfileProvider: CustomerProfileRepository,
    internal val sbgCheckoutManager: SbgCheckoutManager,
    internal val sbgPayManager: SbgPayManager,
    internal val inAuthFraudService: InAuthFraudService,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val sbgSessionBuilder: SbgSessionBuilder,
    private val analyticsManager: AnalyticsManager,
    internal val analyticHolder: AnalyticHolder,
    private val configurationComponent: ConfigurationComponent
) : ViewModel() {

    /**
     * Set only when a price fetch succeeds and never cleared here, so it keeps the last good
     * response after a later failed fetch, unlike finalPrice, which goes null on error.
     */
    var finalPriceResponse: InstorePosFinalPriceResponse? = null

    /**
     * Backing store for the chosen card; the selectedCard setter, findDefaultCard, findCardById
     * and updateCard all write into it.
     */
    private val mutableSelectedCardLiveData = MutableLiveData<PaymentCard>()
    internal val selectedCardLiveData: LiveData<PaymentCard>
        get() = mutableSelectedCardLiveData

    /**
     * Reads the current LiveData value but writes through postValue, so a read straight after a
     * write may still see the previous card.
     */
    @VisibleForTesting
    internal var selectedCard: PaymentCard?
        get() = selectedCardLiveData.value
        set(value) = mutableSelectedCardLiveData.postValue(value)

    /**
     * Non-null only while finalPriceLiveData currently holds Content; Loading or Error gives null,
     * which disables the pay button and makes submitPayment do nothing.
     */
    @VisibleForTesting
    internal val finalPrice: InstorePosFinalPriceResponse?
        get() = (this.finalPriceLiveData.value as? Content)?.data

    /**
     * Receives either SessionDataAvailable or NoSessionData from loadCurrentSessionConfirmedInfo.
     */
    private val _sessionConfirmationLiveData: MutableLiveData<PaymentConfirmationState> = MutableLiveData()
    /**
     * Know when the session confirmation state is changed
     */
    val sessionConfirmationLiveData: LiveData<PaymentConfirmationState> = _sessionConfirmationLiveData

    /**
     * Starts at Overview so observers get a state before any post arrives; init posts Overview
     * again.
     */
    private val mutableCheckoutStateLiveData = MutableLiveData<SbgCheckoutState>().apply {
        value = SbgCheckoutState.Overview
    }
    internal val checkoutStateLiveData: LiveData<SbgCheckoutState>
        get() = mutableCheckoutStateLiveData

    /**
     * Writes are posted, so revertOneViewState, which reads the LiveData value, can see a state
     * older than one just set.
     */
    private var checkoutState: SbgCheckoutState?
        get() = mutableCheckoutStateLiveData.value
        private set(value) = mutableCheckoutStateLiveData.postValue(value)

    /**
     * Pay button enablement, recomputed by updatePayButtonState after each price fetch result.
     */
    private val sbgPayNowButtonState = SingleLiveEvent<Boolean>()
    private var sbgPayEnabled: Boolean
        get() = sbgPayNowButtonState.value ?: false
        set(value) = sbgPayNowButtonState.postValue(value)

    /**
     * Know the current SBG checkout button state
     */
    val sbgPayButtonState: SingleLiveEvent<Boolean>
        get() = sbgPayNowButtonState

    /**
     * Filled once by getCurrentBag from init.
     */
    private var addedProducts = MutableLiveData<List<SbgEnrichedProduct>>()
    val sbgBagProducts: LiveData<List<SbgEnrichedProduct>>
        get() = addedProducts

    /**
     * Live event that triggers fetching the final total
     */
    private val retryFinalTotal = com.taltelin.mobile.viewmodel.SingleLiveEvent<Boolean>()
    /**
     * The same object as retryFinalTotal under a second name, so the fetchFinalPrice getter and
     * setter act on one event source.
     */
    private val fetchFinalTotal = retryFinalTotal

    /**
     * Allows one retryable error per view model: the first generic price error decrements this
     * from 1 to 0 and emits ApplicationException, and the next generic error emits
     * ForceToScoException instead.
     */
    internal var retryCount = 1

    /**
     * Final price response
     */
    val finalPriceLiveData: LiveData<Lce<InstorePosFinalPriceResponse>> =
        Transformations.switchMap(fetchFinalTotal) {
            // A new builder block runs for each value that reaches the switchMap; the Boolean
            // itself is ignored, so any posted value triggers a full refetch.
            liveData {
                // Loading is emitted first, so finalPrice reads null and the pay button can be
                // turned off while the request runs.
                emit(Loading)
                val sessionId = bagManager.getSessionId()
                // Fraud logs are sent in a separate coroutine that is not awaited, so the price
                // request below does not wait on them.
                viewModelScope.launch {
                    inAuthFraudService.sendLogs(sessionId)
                }
                // The bag request is built with the same session id that was handed to the fraud
                // service.
                val result = sbgCheckoutManager.getSbgFinalPriceForBag(bagManager.createBagRequest(sessionId))
                val errorEvent =
                    analyticHolder.getServiceErrorEventForFeature(ErrorEventConstants.CHECKOUT)
                // Each result type becomes Content or an Error wrapping a distinct exception type.
                when (result) {
                    is ScanBagGoCheckoutResult.ForceToSco -> {
                        // The analytic fires even when the lite version replaces the emitted
                        // exception with SbgLightException.
                        sendServiceErrorsAnalytic(result.errorMessage, errorEvent)
                        emit(
                            com.taltelin.mobile.Error(
                                if (isEsbgLiteActive()) buildEsbgLightError() else ForceToScoException(
                                    result.errorTitle,
                                    result.errorMessage
                                )
                            )
                        )
                    }
                    is ScanBagGoCheckoutResult.MaxQuantityError -> {
                        // Max quantity failures are reported as a display alert rather than a
                        // service error.
                        fireDisplayAlertAnalytic(result.errorMessage)
                        emit(
                            com.taltelin.mobile.Error(
                                MaxQuantityItemException(
                                    result.errorTitle,
                                    result.errorMessage,
                                    result.items
                                )
                            )
                        )
                    }

                    is ScanBagGoCheckoutResult.Error -> {
                        // In the lite version this branch sends no analytic and leaves retryCount
                        // unchanged.
                        if (isEsbgLiteActive()) {
                            emit(com.taltelin.mobile.Error(buildEsbgLightError()))
                        } else if (retryCount > 0) {
                            retryCount -= 1
                            sendServiceErrorsAnalytic(result.errorMessage, errorEvent)
                            emit(
                                com.taltelin.mobile.Error(
                                    ApplicationException(
                                        result.errorTitle,
                                        result.errorMessage
                                    )
                                )
                            )
                        } else {
                            // Retries are used up, so the error escalates to ForceToScoException.
                            sendServiceErrorsAnalytic(result.errorMessage, errorEvent)
                            emit(
                                com.taltelin.mobile.Error(
                                    ForceToScoException(
                                        result.errorTitle,
                                        result.errorMessage
                                    )
                                )
                            )
                        }
                    }
                    is ScanBagGoCheckoutResult.FinalPriceSuccess -> {
                        // Cached before emitting so other callers see the response even before
                        // observers act.
                        finalPriceResponse = result.response
                        emit(Content(result.response))
                    }
                }
                // Runs after every branch. On errors, finalPrice is null, so the button is
                // disabled; on success it depends on the card.
                updatePayButtonState()
            }
        }

    /**
     * Each request posted here, via the paymentRequest setter, starts a pay call in
     * paymentStatusLiveData.
     */
    private val retryPayment = MutableLiveData<InStorePosPayNowRequest>()
    private val doPayment: LiveData<InStorePosPayNowRequest>
        get() = retryPayment

    /**
     * Setting either true or false posts a value and so starts a new final price fetch; the getter
     * only reports the last posted Boolean.
     */
    var fetchFinalPrice: Boolean
        get() = fetchFinalTotal.value ?: false
        set(value) = retryFinalTotal.postValue(value)

    /**
     * Call Pay Now Rest API, update checkout state to Confirmation
     */
    val paymentStatusLiveData: LiveData<Lce<InStorePosPayNowResponse>> =
        Transformations.switchMap(doPayment) { request ->
            liveData {
                // Loading is emitted before the network call so the screen can show progress.
                emit(Loading)
                // The request passed in by the switchMap is sent unchanged to the pay manager.
                when (val result = sbgPayManager.sbgPayNow(request)) {
                    is SbgPayManager.Result.Success -> {
                        paymentResponse = result.response
                        // Must run before the bag is dropped, and it uses whichever card is
                        // selected at this moment.
                        saveCurrentSessionReceiptInfo(paymentResponse)
                        emit(Content(paymentResponse))
                        // Confirmation is posted after the Content emit, so observers receive the
                        // payment result before the state change.
                        updateCheckoutState(SbgCheckoutState.Confirmation())
                        // The bag is cleared only after a successful payment; errors leave items
                        // in place for another try.
                        dropScanBagGoBagItems()
                    }
                    is SbgPayManager.Result.Error -> {
                        emit(
                            com.taltelin.mobile.Error(
                                if (isEsbgLiteActive()) buildEsbgLightError()
                                else ApplicationException(result.errorTitle, result.errorMessage)
                            )
                        )
                    }
                    is SbgPayManager.Result.PaymentAuthFraudFailed -> {
                        // Newline characters in the server message become HTML line breaks, for
                        // example "a\nb" becomes "a<br>b".
                        emit(
                            com.taltelin.mobile.Error(
                                if (isEsbgLiteActive()) buildEsbgLightError() else PaymentAuthFraudException(
                                    result.errorTitle,
                                    result.errorMessage.replace(LINE_BREAK, HTML_LINE_BREAK)
                                )
                            )
                        )
                    }
                }
            }
        }

    /**
     * Holds an empty response until a payment succeeds.
     */
    internal var paymentResponse = InStorePosPayNowResponse()

    /**
     * Loads bag items as soon as the view model is created; cards are loaded later through
     * overviewInitializer or getCardId.
     */
    init {
        updateCheckoutState(SbgCheckoutState.Overview)
        getCurrentBag()
    }

    /**
     * Call after changing the card too, not only after a price fetch, since both inputs decide the
     * result; a card set just before may not be visible yet because of postValue.
     */
    fun updatePayButtonState() {
        // All three conditions must hold. A null isExpired counts as not payable, and
        // finalPrice, the value currently held in finalPriceLiveData, is checked here.
        sbgPayEnabled = (selectedCard != null && finalPrice != null && selectedCard?.isExpired == false)
    }

    /**
     * The current payment request
     */
    var paymentRequest: InStorePosPayNowRequest?
        get() = doPayment.value
        set(value) = retryPayment.postValue(value)

    /**
     * A missing id clears the selection, because find returns null when no card matches.
     */
    private fun findCardById(
        payment: PaymentCards.CardsResponseResult.CardsResponseSuccess,
        cardId: String
    ) {
        selectedCard = payment.response.cards.find { it.id == cardId }
    }

    /**
     * Fetches cards only when nothing is selected, so a card picked earlier is not replaced by the
     * default.
     */
    internal fun overviewInitializer() {
        if (selectedCard == null) {
            getCard()
        }
    }

    /**
     * An empty cardId takes the default card path; otherwise the card with that id is looked up.
     */
    private fun getCard(cardId: String = ""): Job = viewModelScope.launch {
        val profileId = customerProfileProvider.getProfileId()

        // Without a profile id, no request is made and the current selection is kept.
        if (profileId.isEmpty()) {
            return@launch
        }

        // The card request runs on the IO dispatcher, and the selection is then set from the
        // launched coroutine.
        when (val payment = withContext(Dispatchers.IO) { paymentCards.getCardsForProfileSync(profileId, cardId) }) {
            is PaymentCards.CardsResponseResult.CardsResponseError -> {
                // no card is selected on error
            }
            is PaymentCards.CardsResponseResult.CardsResponseSuccess -> {
                if (cardId.isEmpty()) {
                    findDefaultCard(payment)
                } else {
                    findCardById(payment, cardId)
                }
            }
        }
    }

    /**
     * Starts an asynchronous lookup; the selection changes later through selectedCardLiveData.
     */
    fun getCardId(cardId: String) {
        getCard(cardId)
    }

    fun updateCard(card: PaymentCard?) {
        selectedCard = card
    }

    /**
     * Booleans sort false before true, so reversing the ascending sort puts default cards first
     * and, among them, KP_MASTERCARD cards first. Example: A(not default, KP), B(default, other),
     * C(default, KP) sorts to A, B, C, reverses to C, B, A, and C is picked. An empty list selects
     * null.
     */
    private fun findDefaultCard(
        payment: PaymentCards.CardsResponseResult.CardsResponseSuccess
    ) {
        selectedCard = payment.response.cards
            .sortedWith(
                compareBy<PaymentCard> {
                    it.isDefault
                }.thenBy {
                    it.extendedDetails.type == PaymentCardType.KP_MASTERCARD
                }
            ).reversed()
            .firstOrNull()
    }

    /**
     * Back navigation: Overview goes to Finish, ViewBag returns to Overview, and any other state
     * is left unchanged.
     */
    fun revertOneViewState() {
        when (checkoutStateLiveData.value) {
            is SbgCheckoutState.Overview -> {
                updateCheckoutState(SbgCheckoutState.Finish)
            }
            is SbgCheckoutState.ViewBag -> {
                updateCheckoutState(SbgCheckoutState.Overview)
            }
        }
    }

    fun updateCheckoutState(state: SbgCheckoutState) {
        checkoutState = state
    }

    /**
     * Posted from a coroutine, so sbgBagProducts is empty until the bag manager returns.
     */
    private fun getCurrentBag(): Job = viewModelScope.launch {
        addedProducts.postValue(bagManager.buildBagItems())
    }

    /**
     * Suspends until the bag manager reports the count.
     */
    suspend fun getBagCount(): Int {
        return bagManager.getBagItemCount()
    }

    /**
     * Pairs the current card with the payment response so the confirmation can be shown later from
     * stored preferences.
     */
    internal fun saveCurrentSessionReceiptInfo(response: InStorePosPayNowResponse) {
        val sbgCurrentSession = sbgSessionBuilder.createPreferences(selectedCard, response)
        sbgCurrentSessionPreferences.saveCurrentSessionConfirmation(sbgCurrentSession)
    }

    /**
     * Load confirmed payment information from the session and post its state
     * If no session available then
     * return NoSessionData
     * {@link PaymentConfirmationState.NoSessionData}
     */
    fun loadCurrentSessionConfirmedInfo() {
        // The confirmation style comes from the QR verification bootstrap feature: QR code when it
        // is enabled, barcode otherwise.
        sbgCurrentSessionPreferences.getCurrentSessionConfirmation()?.let {
            _sessionConfirmationLiveData.postValue(
                PaymentConfirmationState.SessionDataAvailable(
                    SbgConfirmationViewData(
                        it,
                        if (isQrCodeDisplayEnabled()) SBGConfirmationStyle.QR_CODE else SBGConfirmationStyle.BARCODE
                    )
                )
            )
        } ?: run {
            _sessionConfirmationLiveData.postValue(PaymentConfirmationState.NoSessionData)
        }
    }

    /**
     * Does nothing while no final price is held. Otherwise the built request is posted to
     * paymentRequest, which starts the pay call in paymentStatusLiveData.
     */
    suspend fun submitPayment() {
        finalPrice?.let { total ->
            paymentRequest = sbgPayManager.createPayRequest(
                total,
                selectedCard?.id ?: ""
            )
        }
    }

    internal fun dropScanBagGoBagItems(): Job = viewModelScope.launch {
        bagManager.deleteAllItemsFromBagRepository(true)
    }

    /**
     * The optional action is sent as a second custom usage context only when given.
     */
    fun sendUserTapAnalytic(usageContext: String, myAction: String? = null) {
        analyticsManager.sendScenarioAnalytics(
            com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario(
                com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.ScanBagGo.SubmitOrder,
                com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.ScanBagGoCheckout,
                com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext.Custom(
                    usageContext
                ),
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                myAction?.let { UsageContext.Custom(it) }
            )
        )
    }

    /**
     * Revenue per item is quantity times the promo or regular in-store unit price; 3 units at 2.5
     * give 7.5. Tax falls back to 0.0 and the session id to empty when no final price is held.
     */
    fun sendUserPayAnalytic() = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics(
            SubmitOrderScenario(
                AnalyticsPageName.ScanBagGo.SubmitOrder,
                SubmitOrderComponent.ScanBagGoCheckout,
                bagManager.buildBagItems().map {
                    ProductValueBuilder.SubmitOrderProduct(
                        deliveryEligible = it.isDeliveryAvailable(),
                        ebtEligible = it.isEbtItem,
                        megaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                        name = it.primaryCategoryName,
                        numberOfUnits = it.productQuantityInBag,
                        orderRevenue = it.productQuantityInBag * it.getPromoUnitPriceOrRegularUnitPrice(
                            ModalityType.IN_STORE
                        ).toDouble(),
                        pickupEligible = it.isPickupAvailable(),
                        productModalitySelected = SubmitOrderProductModality.InStore,
                        salePrice = it.getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE)
                            .toDouble(),
                        shipEligible = it.isShipAvailable(),
                        upc = it.upc,
                        yellowTag = it.isPromoPriceAvailable(ModalityType.IN_STORE)
                    )
                },
                BasketIDType.ScanBagGo(AnalyticStringFormatter.encodeBasketId(bagManager.getSessionId())),
                SubmitOrderFulfillmentMethod.IsInStore,
                finalPrice?.sessionId.orEmpty(),
                AnalyticsObject.PaymentMethod.CreditCard,
                listOf(
                    AnalyticsObject.PaymentMethod.CreditCard.value,
                    AnalyticsObject.PaymentMethod.PayAtStore.value
                ),
                true,
                finalPrice?.taxAmount?.toDouble() ?: 0.0,
                0.0,
                emptyList(),
                0.0
            )
        )
    }

    /**
     * Falls back to NO_RELEVANT_VALUE and NO_RESPONSE_CODE when no error event builder is
     * available.
     */
    internal fun sendServiceErrorsAnalytic(
        errorDescription: String?,
        userFacingError: UserFacingErrorEvent.Builder?
    ) {
        analyticsManager.sendScenarioAnalytics(
            CustomerFacingServiceErrorScenario(
                com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName.ScanBagGo,
                AnalyticsPageName.ScanBagGo.SubmitOrder,
                listOf(
                    ErrorObject.CustomerFacingError(
                        AnalyticsObject.ErrorCategory.ScanBagGo,
                        errorDescription.orEmpty(),
                        userFacingError?.getEndPoint() ?: NO_RELEVANT_VALUE,
                        userFacingError?.getResponseCode() ?: NO_RESPONSE_CODE
                    )
                )
            )
        )
    }

    fun sendUserBackToHomeAnalytic() {
        analyticsManager.sendScenarioAnalytics(
            com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario(
                com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName.ScanBagGo.OrderConfirmation,
                ComponentName.OrderComplete,
                UsageContext.Custom(HOME),
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    /**
     * Read each time confirmation info is loaded, so the chosen style follows the current
     * bootstrap config.
     */
    private fun isQrCodeDisplayEnabled(): Boolean {
        return configurationComponent.isBootstrapFeatureEnabled(
            BootstrapFeatureWrapper.BootstrapFeature.SCAN_BAG_GO_QR_VERIFICATION
        )
    }

    internal fun fireDisplayAlertAnalytic(message: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ScanBagGoCheckout,
                AnalyticsPageName.ScanBagGo.SubmitOrder,
                DisplayAlertMessage.Message(message),
                AnalyticsObject.AlertType.ScanBagGo
            )
        )
    }

    /**
     * The clicked link text is sent both as usage context and as the action.
     */
    fun sendButtonClickedOnErrorDialogAnalytic(linkText: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.ScanBagGo.SubmitOrder,
                ComponentName.ScanBagGoCheckout,
                UsageContext.Custom(linkText),
                StartNavigateExitApp.IsNotLeavingApp,
                null,
                UsageContext.Custom(linkText)
            )
        )
    }

    /**
     * Decided by the version stored for the current session; when lite is active, most error paths
     * emit SbgLightException instead of their own exception.
     */
    internal fun isEsbgLiteActive(): Boolean =
        sbgCurrentSessionPreferences.getCurrentSessionVersion() == EsbgVersion.LITE

    internal fun buildEsbgLightError() = SbgLightException()

    fun sendInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(InitAppScenario(pageName))
    }

    companion object {
        internal const val ORDER_COMPLETE = "order complete"
        internal const val HOME = "home"
        /**
         * HTML_LINE_BREAK and LINE_BREAK are used together to reformat fraud failure messages in
         * paymentStatusLiveData.
         */
        const val HTML_LINE_BREAK = "<br>"
        const val LINE_BREAK = "\n"
        const val NO_RELEVANT_VALUE = "no relevant value"
        const val NO_RESPONSE_CODE = "-1"
    }
}
