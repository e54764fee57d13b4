/*
 * Holds the screen state for transferring a scan-and-bag session to a self checkout terminal. A
 * scanned terminal barcode is turned into a transfer request and posted to a private LiveData, and
 * switchMap hands each new request to emitTransferToSco, whose Lce results reach observers through
 * transferTOScoLiveData. Scanner on/off, onboarding display and onboarding actions are separate
 * LiveData signals the screen observes. The remaining methods build analytics scenarios from the
 * bag manager's items and session id, several of them inside viewModelScope coroutines.
 */
package com.taltelin.mobile.esbg.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.Lce
import com.taltelin.mobile.analytics.events.transforms.isDeliveryAvailable
import com.taltelin.mobile.analytics.events.transforms.isPickupAvailable
import com.taltelin.mobile.analytics.events.transforms.isShipAvailable
import com.taltelin.mobile.analytics.events.transforms.toAnalyticsModality
import com.taltelin.mobile.analytics.events.util.AnalyticStringFormatter
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.analyticholder.AnalyticHolder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.objects.ErrorObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.BasketIDType
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductMegaEvent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.ProductValueBuilder
import com.taltelin.mobile.analyticsscenarios.usageanalytics.base.SubmitOrderProductModality
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueCheckoutScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderFulfillmentMethod
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SubmitOrderScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UserConstraintErrorScenario
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCORequest
import com.taltelin.mobile.checkout.domain.InstorePosTransferSCOResponse
import com.taltelin.mobile.esbg.interactors.SbgBagManager
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import javax.inject.Inject

import me.dm7.barcodescanner.zbar.Result

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * sbgCheckoutManager and analyticHolder are internal so emitTransferToSco, an extension outside
 * the class, can reach them.
 */
class SbgTransferToScoViewModel @Inject constructor(
    internal val sbgCheckoutManager: SbgCheckoutManager,
    private val sbgBagManager: SbgBagManager,
    private val analyticsManager: AnalyticsManager,
    internal val analyticHolder: AnalyticHolder
) : ViewModel() {

    /**
     * The last request built from an accepted scan; it stays null until the first one and is
     * overwritten by each later accepted scan.
     */
    private var scoTransferRequest: InstorePosTransferSCORequest? = null
    private val _estimatedTotal = MutableLiveData<String>()
    val estimatedTotal: LiveData<String> = _estimatedTotal

    /**
     * Writing here is what triggers a transfer; startTransferToSco is the read-only view of the
     * same object that tests and the switchMap use.
     */
    private val doTransferToSco = MutableLiveData<InstorePosTransferSCORequest>()
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    val startTransferToSco: LiveData<InstorePosTransferSCORequest> = doTransferToSco

    /**
     * switchMap only reacts while this LiveData has an active observer; each new request value
     * replaces the previous liveData block as the source, so only the newest transfer's results
     * are delivered.
     */
    val transferTOScoLiveData: LiveData<Lce<InstorePosTransferSCOResponse>> =
        startTransferToSco.switchMap { transferToScoCommand ->
            liveData {
                emitTransferToSco(model = this@SbgTransferToScoViewModel, request = transferToScoCommand)
            }
        }

    /**
     * Posted false before onboarding and after an accepted scan; nothing in this class posts true,
     * only outside callers of updateScannerStatus can.
     */
    private val _startScoScanner = SingleLiveEvent<Boolean>()
    val startScoScanner: SingleLiveEvent<Boolean> = _startScoScanner

    /**
     * Signalled once per non-retry onActivityCreate, after the settling delay.
     */
    private val _showTransferToScoOnBoarding = SingleLiveEvent<Unit>()
    val showTransferToScoOnBoarding: LiveData<Unit> = _showTransferToScoOnBoarding

    private val _onBoardingCommunicator = MutableLiveData<ScoOnBoardingCommunicator>()
    val onBoardingCommunicator: LiveData<ScoOnBoardingCommunicator> = _onBoardingCommunicator

    /**
     * Getter and setter go through fields that reference the same object, so reading back right
     * after a set returns the new value only once the posted value has been dispatched on the main
     * thread.
     */
    private var transferToSco: InstorePosTransferSCORequest?
        get() = startTransferToSco.value
        set(value) {
            // postValue lets background coroutines set the request; if several are posted before
            // dispatch, only the last is delivered and transferred.
            doTransferToSco.postValue(value)
        }

    /**
     * With retry true the launched coroutine does nothing, so a retry never shows onboarding
     * again.
     */
    fun onActivityCreate(retry: Boolean = false) = viewModelScope.launch {
        if (!retry) {
            // Waits SETTLING_DELAY, 500 ms, before stopping the scanner and signalling onboarding;
            // cancelling viewModelScope during the wait skips both.
            delay(SETTLING_DELAY)
            updateScannerStatus(false)
            _showTransferToScoOnBoarding.call()
        }
    }

    fun updateScannerStatus(start: Boolean) {
        _startScoScanner.postValue(start)
    }

    fun onScoOnBoardingAction(scoCommunicator: ScoOnBoardingCommunicator) {
        _onBoardingCommunicator.postValue(scoCommunicator)
    }

    /**
     * A rejected barcode posts InvalidTerminalBarcode and leaves the scanner state untouched; an
     * accepted one stops the scanner before the request is built and posted.
     */
    fun onScanReceived(result: Result) = viewModelScope.launch {
        // Verify the barcode is a valid terminal barcode
        if (!BarcodeSymbologyConverter.isTerminalBarcode(result)) {
            onScoOnBoardingAction(ScoOnBoardingCommunicator.InvalidTerminalBarcode)
            return@launch
        }
        updateScannerStatus(false)

        // The request combines the bag session id with the raw scanned contents.
        scoTransferRequest =
            sbgBagManager.createTransferToScoRequest(sbgBagManager.getSessionId(), result.contents)
        onTransferToSco()
    }

    private fun onTransferToSco() {
        // A null request posts nothing, so no transfer starts.
        scoTransferRequest?.let { transferToSco = it }
    }

    /**
     * The total is fetched in viewModelScope and posted, so estimatedTotal updates some time after
     * this returns.
     */
    fun bagEstimatedTotal() = viewModelScope.launch {
        _estimatedTotal.postValue(sbgBagManager.getSbgBagEstimatedTotal())
    }

    /**
     * Called from the error branch of emitTransferToSco with either event details or the companion
     * fallbacks, and recorded as a cart user-constraint error on the ScalePairing page.
     */
    internal fun sendErrorScanningScoBarcodeAnalytic(
        errorMessage: String,
        endPoint: String,
        responseCode: String
    ) {
        analyticsManager.sendScenarioAnalytics(
            UserConstraintErrorScenario(
                ComponentName.ScanBagGo,
                AnalyticsPageName.ScanBagGo.ScalePairing,
                listOf(
                    ErrorObject.UserConstraint(
                        AnalyticsObject.ErrorCategory.Cart,
                        errorMessage,
                        endPoint,
                        responseCode
                    )
                )
            )
        )
    }

    /**
     * Reads the bag items at send time, after a successful transfer, so the reported products are
     * whatever the bag holds at that moment.
     */
    internal fun sendSuccessScanningScoBarcodeAnalytic() = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics(
            SubmitOrderScenario(
                pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
                componentName = SubmitOrderComponent.ScanBagGoCheckout,
                products = sbgBagManager.buildBagItems().map {
                    // orderRevenue is unit price times quantity, e.g. an in-store price of 2.50
                    // with 3 in the bag gives 7.5; salePrice is the per-unit price and yellowTag
                    // marks an in-store promo price.
                    ProductValueBuilder.SubmitOrderProduct(
                        deliveryEligible = it.isDeliveryAvailable(),
                        ebtEligible = it.isEbtItem,
                        megaEvent = ProductMegaEvent.IsNotFromMegaEvent,
                        name = it.primaryCategoryName,
                        numberOfUnits = it.productQuantityInBag,
                        orderRevenue = it.getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE)
                            .toDouble() *
                            it.productQuantityInBag,
                        pickupEligible = it.isPickupAvailable(),
                        productModalitySelected = SubmitOrderProductModality.InStore,
                        salePrice = it.getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE)
                            .toDouble(),
                        shipEligible = it.isShipAvailable(),
                        upc = it.upc,
                        yellowTag = it.isPromoPriceAvailable(ModalityType.IN_STORE)
                    )
                },
                basketIDType = BasketIDType.ScanBagGo(
                    AnalyticStringFormatter.encodeBasketId(sbgBagManager.getSessionId())
                ),
                fulfillmentMethod = SubmitOrderFulfillmentMethod.IsInStore,
                orderId = sbgBagManager.getSessionId(),
                paymentMethod = AnalyticsObject.PaymentMethod.PayAtStore,
                paymentMethodsAvailable = listOf(
                    AnalyticsObject.PaymentMethod.CreditCard.value,
                    AnalyticsObject.PaymentMethod.PayAtStore.value
                ),
                true,
                0.0,
                0.0,
                promoCodes = emptyList(),
                0.0
            )
        )
    }

    /**
     * Sends the init scenario for whichever page the caller passes.
     */
    fun sendInitApp(pageName: AnalyticsPageName) {
        analyticsManager.sendScenarioAnalytics(
            InitAppScenario(pageName)
        )
    }

    /**
     * The link text fills both the usage context and myAction.
     */
    fun sendButtonClickedOnErrorDialogAnalytic(linkText: String) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.ScanBagGo.ScalePairing,
                ComponentName.ScanBagGoCheckout,
                UsageContext.Custom(linkText),
                StartNavigateExitApp.IsNotLeavingApp,
                myAction = UsageContext.Custom(linkText)
            )
        )
    }

    /**
     * Uses the same item source as the success analytic, but reports a continue-checkout scenario
     * tagged with the encoded bag id.
     */
    fun sendErrorClickedTransferToScoAnalytic() = viewModelScope.launch {
        analyticsManager.sendScenarioAnalytics(
            ContinueCheckoutScenario(
                component = ContinueCheckoutComponent.TransferCheckout(getBagId()),
                pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
                products = sbgBagManager.buildBagItems().map {
                    ProductValueBuilder.ContinueCheckoutProduct(
                        upc = it.upc,
                        categoryCode = it.categoryIds,
                        categoryDescription = it.categoryNames,
                        deliveryEligible = it.isDeliveryAvailable(),
                        name = it.title,
                        numberOfUnits = it.productQuantityInBag,
                        pickupEligible = it.isPickupAvailable(),
                        productModalitySelected = (ModalityType.IN_STORE).toAnalyticsModality(),
                        salePrice =
                        it.getPromoUnitPriceOrRegularUnitPrice(ModalityType.IN_STORE)
                            .toDouble(),
                        shipEligible = it.isShipAvailable()
                    )
                }
            )
        )
    }

    /**
     * Encoded form of the session id, the same value used for basketIDType in the success
     * analytic.
     */
    private fun getBagId(): String =
        AnalyticStringFormatter.encodeBasketId(sbgBagManager.getSessionId())

    /**
     * Called from emitTransferToSco on a max quantity result, with that result's error message.
     */
    internal fun fireDisplayAlertAnalytic(displayAlertMessage: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                componentName = ComponentName.ScanBagGoCheckout,
                pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
                alertMessage = DisplayAlertMessage.Message(displayAlertMessage),
                alertType = AnalyticsObject.AlertType.ScanBagGo
            )
        )
    }

    /**
     * A null myAction is passed through as null; otherwise it is wrapped as a custom usage
     * context, like usageContext.
     */
    fun sendUserTapAnalytic(usageContext: String, myAction: String? = null) {
        analyticsManager.sendScenarioAnalytics(
            StartNavigateScenario(
                AnalyticsPageName.ScanBagGo.ScalePairing,
                ComponentName.ScanBagGoCheckout,
                UsageContext.Custom(usageContext),
                StartNavigateExitApp.IsNotLeavingApp,
                myAction = myAction?.run { UsageContext.Custom(myAction) }
            )
        )
    }

    /**
     * Values posted through onScoOnBoardingAction; only InvalidTerminalBarcode is posted from
     * within this class, on a rejected scan.
     */
    sealed class ScoOnBoardingCommunicator {
        object ReturnToBagAction : ScoOnBoardingCommunicator()
        object TransferToScoAction : ScoOnBoardingCommunicator()
        object InvalidTerminalBarcode : ScoOnBoardingCommunicator()
    }

    companion object {
        /**
         * Milliseconds onActivityCreate waits before stopping the scanner and showing onboarding.
         */
        const val SETTLING_DELAY = 500L
        /**
         * This and the next two constants are the analytics fallbacks emitTransferToSco uses when
         * no checkout service error event exists.
         */
        const val ERROR_DESCRIPTION = "unable to scan"
        const val ERROR_ENDPOINT = "no relevant value"
        const val ERROR_RESPONSE_CODE = "-1"
    }
}
