/*
 * Loads offer spots for a product and exposes them as LiveData. start stores the listener and
 * launches a coroutine that runs a blocking request on the IO dispatcher, then posts the resulting
 * list. productInfoRequest must be assigned before start, because the request reads it. An
 * IOException or a missing body becomes an empty list. Clicks turn a spot into a deep link through
 * EspotUtils, using the listener's isFromRegulars answer, and hand the link back to the listener.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.commons.domains.ProductInfoRequest
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.espot.ESpotApi
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.espot.EspotUtils
import com.taltelin.mobile.util.LayoutTypeSpecifications
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * [ProductDetailToaViewModel] is responsible for fetching, saving and returning the
 * toa offers associated with a product.
 */
class ProductDetailToaViewModel @Inject constructor(
    private val espotApi: ESpotApi,
    private val taltelinContext: TaltelinContext
) : ViewModel() {

    /**
     * Within this class it is written only by getProductDetailToa. Views read it through
     * toaLiveData.
     */
    internal val mutableStateProductDetailToa: MutableLiveData<List<Espot>> = MutableLiveData()
    val toaLiveData: LiveData<List<Espot>> = mutableStateProductDetailToa

    lateinit var productInfoRequest: ProductInfoRequest
    /**
     * It is assigned by start, so calling performEspotClickAction before start throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productDetailToaListner: ProductDetailToaListner

    interface ProductDetailToaListner {
        fun isFromRegulars(): Boolean
        fun launchEspotDeepLink(url: String)
    }

    companion object {
        const val FILTER_DISPLAY_LOCATION: String = "TOP"
        const val FILTER_SIGNAL_SOURCE: String = "upc"
        const val FILTER_TARGET: String = "PRODUCT_DETAILS"
    }

    /**
     * Fetches the toa offers associated with a product and posts them to the live data.
     */
    private fun getProductDetailToa() =
        viewModelScope.launch {
            // withContext moves the blocking execute() off the main thread, and postValue then
            // hands the list to observers.
            mutableStateProductDetailToa.postValue(withContext(Dispatchers.IO) {
                getProductDetailToaFromNetwork()
            })
        }

    /**
     * Fetches the list of toa offers from network call.
     */
    @VisibleForTesting
    fun getProductDetailToaFromNetwork() =
        try {
            val storeId = productInfoRequest.store
            val divisionId = productInfoRequest.division
            val espotDeviceHeader = buildDeviceTypeHeader()
            // execute() blocks until the response arrives, which is why this runs under
            // Dispatchers.IO. The upcs are sent as the signal for the UPC source.
            val ePSpotsResponse = espotApi.getESpots(
                FILTER_DISPLAY_LOCATION,
                storeId,
                divisionId,
                FILTER_SIGNAL_SOURCE,
                FILTER_TARGET,
                espotDeviceHeader,
                null,
                productInfoRequest.upcs
            ).execute()
            val eSpotWrapper = ePSpotsResponse.body()
            // A null body or a null espots field both give an empty list.
            eSpotWrapper?.espots.orEmpty()
        } catch (exception: IOException) {
            // Only IOException is caught. Other exceptions, such as an unassigned
            // productInfoRequest, propagate out of the coroutine.
            null
        } ?: emptyList()

    /**
     * Builds the header for the espot call
     */
    private fun buildDeviceTypeHeader() =
        LayoutTypeSpecifications.deviceType(taltelinContext.getApplicationContext())

    /**
     * Calling start again replaces the listener and starts another fetch.
     */
    fun start(productDetailToaListner: ProductDetailToaListner) {
        this.productDetailToaListner = productDetailToaListner
        getProductDetailToa()
    }

    /**
     * Responds to click of the espot and launches the deep link.
     */
    fun performEspotClickAction(espot: Espot) {
        // The listener is asked on every click, so its current isFromRegulars answer shapes the
        // link.
        EspotUtils.getDeepLinkUrl(espot, productDetailToaListner.isFromRegulars()).let { deepLink ->
            productDetailToaListner.launchEspotDeepLink(deepLink)
        }
    }
}
