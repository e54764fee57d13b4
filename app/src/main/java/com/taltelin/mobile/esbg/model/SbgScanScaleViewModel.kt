/*
 * Drives a screen that pairs with a scale and weighs products one at a time before they go into
 * the bag. A scale is paired through a scanned barcode (onScanReceived) or a direct id
 * (onScaleReceived), which stores scaleId and posts the first Weighing state. After that,
 * onRequestWeight fetches a weight for the current product and onConfirmWeight saves that product
 * to the bag and moves on, until a Done state is posted. All screen state is published as
 * Event-wrapped WeighingState, with single-shot signals for the scanner, the onboarding dialog and
 * finishing.
 */
package com.taltelin.mobile.esbg.model

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.CompleteFlowComponent
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ContinueFlowComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.esbg.analytics.EsbgAnalytics
import com.taltelin.mobile.esbg.interactors.SbgBagManager
import com.taltelin.mobile.scanner.util.BarcodeSymbologyConverter
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zbar.Result

class SbgScanScaleViewModel @Inject constructor(
    private val sbgBagManager: SbgBagManager,
    private val esbgScaleWeightManager: EsbgScaleWeightManager,
    private val esbgAnalytics: EsbgAnalytics
) : ViewModel() {

    companion object {
        /**
         * Custom usage-context label, used only for the start-navigate analytics that resetWeight
         * sends.
         */
        const val REWEIGH_ITEM = "reweigh item"
    }

    /**
     * Set by onActivityCreate and placed ahead of the unweighed bag items each time a scale is
     * paired.
     */
    private var extraProductReceived: SbgEnrichedProduct? = null

    @VisibleForTesting
    internal var scaleId: String? = null

    /**
     * Posted with postValue, so it can be updated from any thread, but several fast updates may
     * reach the observer only as the last one.
     */
    private val _weighingState = MutableLiveData<Event<WeighingState>>()
    val weighingState: LiveData<Event<WeighingState>> = _weighingState

    private val _isScale = MutableLiveData<Boolean>()
    val isScale: LiveData<Boolean> = _isScale

    private val _startScanner = SingleLiveEvent<Boolean>()
    val startScanner: SingleLiveEvent<Boolean> = _startScanner

    private val _onWeighingFinished = SingleLiveEvent<Boolean>()
    val onWeighingFinished: SingleLiveEvent<Boolean>
        get() = _onWeighingFinished

    private val _showOnBoardingDialog = SingleLiveEvent<Unit>()
    val showOnBoardingDialog: SingleLiveEvent<Unit> = _showOnBoardingDialog

    /**
     * The toBag flag is passed to the observer unchanged.
     */
    fun onWeighingFinished(toBag: Boolean = false) {
        _onWeighingFinished.postValue(toBag)
    }

    fun onActivityCreate(product: SbgEnrichedProduct? = null) =
        viewModelScope.launch {
            extraProductReceived = product
            // The flag lives on the SbgBagManager companion, not on this instance, so the
            // onboarding dialog shows at most once for all screens sharing it.
            if (!SbgBagManager.scaleOnBoardingShown) {
                SbgBagManager.scaleOnBoardingShown = true
                _showOnBoardingDialog.call()
                // The scanner is kept stopped while the onboarding dialog is open.
                updateScannerStatus(false)
            }
        }

    fun updateScannerStatus(start: Boolean) {
        _startScanner.postValue(start)
    }

    fun onScanReceived(result: Result) = viewModelScope.launch {
        // Only a scale barcode pairs. Any other barcode just posts false and leaves any earlier
        // scaleId in place.
        if (BarcodeSymbologyConverter.isZigbeeScale(result)) {
            updateScannerStatus(false)
            scaleId = result.contents
            displayItemsToBeWeighed()
            _isScale.postValue(true)
        } else {
            _isScale.postValue(false)
        }
    }

    fun onScaleReceived(scaleId: String) = viewModelScope.launch {
        // Don't allow the camera to trigger barcode reads
        updateScannerStatus(false)

        // Set the scale id so we can use it for weight requests
        this@SbgScanScaleViewModel.scaleId = scaleId

        // update UI to display what to weigh and status
        displayItemsToBeWeighed()

        _isScale.postValue(true)
    }

    private fun displayItemsToBeWeighed() {
        viewModelScope.launch {
            val unWeighedProducts = arrayListOf<SbgEnrichedProduct>()
            unWeighedProducts.clear()
            // The extra product comes first, so it is the first item weighed.
            extraProductReceived?.let { unWeighedProducts.add(it) }
            unWeighedProducts.addAll(sbgBagManager.getUnweighedBagItems())
            postWeighingProducts(unWeighedProducts)
        }
    }

    /**
     * Needs a non-empty list, because first() throws when no product is received and the bag has
     * no unweighed items.
     */
    private fun postWeighingProducts(unWeighedProducts: List<SbgEnrichedProduct>) {
        updateWeighingState(
            WeighingState.Weighing(
                products = unWeighedProducts,
                product = unWeighedProducts.first(),
                result = null
            )
        )
    }

    /**
     * Keeps the same product and list and clears the result so the item can be weighed again.
     */
    fun resetWeight(state: WeighingState.Weighing) {
        updateWeighingState(
            state.copy(
                products = state.products,
                product = state.product,
                result = null
            )
        )
        // Sends a 1-based position: a product at index 2 is sent as 3, and a product not found in
        // the list is sent as 0.
        sendStartNavigateAnalytics(
            state.products.indexOfFirst {
                it == state.product
            } + 1
        )
    }

    fun onRequestWeight(state: WeighingState.Weighing) = viewModelScope.launch {
        val scaleId = scaleId ?: return@launch

        val fetchedWeight = esbgScaleWeightManager.fetchWeightFromScale(scaleId)

        // On success, the weighed copy replaces every list entry with the same productUniqueUpc.
        // On failure, only the result is stored, so the screen can show it and let the user retry.
        val newWeighingState = if (fetchedWeight is EsbgScaleWeightManager.EsbgScaleWeightResults.Success) {
            val weighedProduct = state.product.copy(
                weightFromLatestScaleScan = fetchedWeight.weight,
                hasScaleReportedWeight = true
            )

            val newProducts = state.products.map {
                if (it.productUniqueUpc == weighedProduct.productUniqueUpc) {
                    weighedProduct
                } else it
            }

            state.copy(
                products = newProducts,
                product = weighedProduct,
                result = fetchedWeight
            )
        } else {
            state.copy(
                products = state.products,
                product = state.product,
                result = fetchedWeight
            )
        }
        updateWeighingState(newWeighingState)
    }

    fun onConfirmWeight(state: WeighingState.Weighing) = viewModelScope.launch {
        // Nothing is saved unless the last fetch for this product succeeded.
        if (state.result !is EsbgScaleWeightManager.EsbgScaleWeightResults.Success) return@launch

        // if product is in bag (coming from bag) --> call updateItem else call addToBag
        if (state.product.isInBag()) {
            sbgBagManager.updateItem(state.product)
        } else {
            sbgBagManager.addProductToBag(
                state.product.copy(scaleRequired = true)
            )
        }

        val products = state.products
        // This depends on onRequestWeight having put the weighed copy into products. Otherwise the
        // current item still counts as unweighed and is chosen again below.
        if (products.all { it.isWeighed() }) {
            updateWeighingState(WeighingState.Done(state.products))
        } else {
            // Moves to the earliest unweighed product in list order, not to the item after the
            // current one.
            val nextProduct = products.first { product ->
                !product.isWeighed()
            }
            updateWeighingState(
                state.copy(
                    products = products,
                    product = nextProduct,
                    result = null
                )
            )
        }
        // Reports the 1-based position of the product just confirmed, not the next one.
        sendContinueFlowAnalytics(
            state.products.indexOfFirst {
                it == state.product
            } + 1
        )
    }

    private fun updateWeighingState(state: WeighingState) {
        _weighingState.postValue(Event(state))
    }

    private fun sendContinueFlowAnalytics(itemIndex: Int) {
        esbgAnalytics.sendContinueFlowAnalytics(
            pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
            componentName = ContinueFlowComponentName.WeighItems(
                itemIndex = itemIndex,
                itemWeighed = true
            )
        )
    }

    /**
     * Public and not called from here, so the screen decides when the whole flow counts as
     * complete.
     */
    fun sendCompleteFlowAnalytics() {
        esbgAnalytics.sendCompleteFlowAnalytics(
            pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
            componentName = CompleteFlowComponent.WeighItems(
                itemWeighed = true
            )
        )
    }

    private fun sendStartNavigateAnalytics(itemIndex: Int) {
        esbgAnalytics.sendStartNavigateAnalytics(
            pageName = AnalyticsPageName.ScanBagGo.ScalePairing,
            componentName = ComponentName.ScalePairing,
            usageContext = UsageContext.Custom(REWEIGH_ITEM),
            exitApp = StartNavigateExitApp.IsNotLeavingApp,
            itemIndex = itemIndex
        )
    }

    /**
     * Weighing holds the full list, the current product and the latest fetch result, which is null
     * before a fetch and after a reset. Done holds the final list.
     */
    sealed class WeighingState {
        data class Weighing(
            val products: List<SbgEnrichedProduct>,
            val product: SbgEnrichedProduct,
            val result: EsbgScaleWeightManager.EsbgScaleWeightResults?
        ) : WeighingState()

        data class Done(
            val products: List<SbgEnrichedProduct>
        ) : WeighingState()
    }
}
