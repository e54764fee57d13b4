package com.taltelin.mobile.esbg.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.sendScenarioAnalytics
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.components.network_notification.NetworkMonitor
import com.taltelin.mobile.components.network_notification.NetworkStatus
import com.taltelin.mobile.esbg.utils.SbgCurrentSessionPreferences
import com.taltelin.mobile.store.domain.EsbgVersion
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 * The product sheet of Scan, Bag & Go: holds the scanned product and the quantity chosen for it.
 */
class SbgProductViewModel @Inject constructor(
    networkMonitor: NetworkMonitor,
    private val sbgCurrentSessionPreferences: SbgCurrentSessionPreferences,
    private val analyticsManager: AnalyticsManager
) : ViewModel() {

    private val sbgProduct = MutableLiveData<SbgEnrichedProduct>()

    /** The product shown in the sheet. */
    val liveSbgProductWrapper: LiveData<SbgEnrichedProduct> = sbgProduct

    private val addToBag = SingleLiveEvent<SbgEnrichedProduct>()

    /** The product to put in the bag, with the quantity chosen. */
    val productToAddToBag: LiveData<SbgEnrichedProduct> = addToBag

    /** Keeps the connection state observed while the sheet is open. */
    val networkStatusLiveData: LiveData<NetworkStatus> = Transformations.map(networkMonitor) { it }

    val sbgEnrichedProduct: SbgEnrichedProduct?
        get() = sbgProduct.value

    /** A produce item that still has to be weighed. */
    val isUnWeighedProduceItem: Boolean
        get() = sbgEnrichedProduct?.isWeighRequiredButNotWeighedAndNotWooHooOrDeli ?: false

    /** A product with no restriction, exception or weighing to point out. */
    val normalItem: Boolean
        get() = sbgEnrichedProduct?.let {
            !it.restrictedItem && !it.hasExceptions && !it.weightRequiredItem &&
                !it.isProductRestrictedAtStoreLevel && it.isGiftCard != true
        } ?: true

    val isSbgLiteActive: Boolean
        get() = sbgCurrentSessionPreferences.getCurrentSessionVersion() == EsbgVersion.LITE

    fun setProduct(product: SbgEnrichedProduct) {
        sbgProduct.value = product
    }

    fun onAddToBag(quantity: Int) {
        sbgEnrichedProduct?.let { addToBag.value = it.copy(productQuantityInBag = quantity) }
    }

    fun sendDisplayAlertScenario(message: String) {
        analyticsManager.sendScenarioAnalytics(
            DisplayAlertScenario(
                ComponentName.ProductDetails,
                AnalyticsPageName.Products.ItemDetails,
                DisplayAlertMessage.Message(message),
                AnalyticsObject.AlertType.ScanBagGo
            )
        )
    }
}
