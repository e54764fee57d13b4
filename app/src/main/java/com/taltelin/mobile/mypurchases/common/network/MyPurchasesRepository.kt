package com.taltelin.mobile.mypurchases.common.network

import androidx.lifecycle.MutableLiveData

import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.store.model.Store
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.store.service.ws.StoreLocatorService
import com.taltelin.mobile.storelocator.domain.StoreMapper

import java.io.IOException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.Dispatchers

import retrofit2.Retrofit
import kotlinx.coroutines.withContext

/**
 * The purchase the My Purchases screens are showing, shared by them: its summary and details,
 * the products of its lines, and the order whose details must be reloaded after it was cancelled.
 */
@Singleton
class MyPurchasesRepository @Inject constructor(
    retrofit: Retrofit
) {
    private val storeLocatorService: StoreLocatorService = retrofit.create(StoreLocatorService::class.java)

    val reloadOrder: MutableLiveData<String> = MutableLiveData()

    @get:JvmName("currentOrderValue")
    var currentOrder: PurchaseDetails? = null
        private set

    @get:JvmName("currentOrderSummaryValue")
    var currentOrderSummary: OrderSummary? = null
        private set

    fun getCurrentOrder(): PurchaseDetails? = currentOrder

    fun getCurrentOrderSummary(): OrderSummary? = currentOrderSummary

    /**
     * @param summary the summary the details belong to; the summary keeps them too
     */
    fun updateCurrentOrder(details: PurchaseDetails?, summary: OrderSummary? = currentOrderSummary) {
        currentOrder = details
        currentOrderSummary = summary
        summary?.details = details
    }

    fun updateCurrentOrderToCanceled(details: PurchaseDetails) {
        updateCurrentOrder(details)
    }

    /**
     * Fills the lines of the details in with the products that came with them.
     */
    fun updateProducts(details: PurchaseDetails?) {
        details ?: return
        details.items = details.items.map { item ->
            details.products[item.id]?.let { product ->
                OrderItem(item, product)
            } ?: item
        }
    }

    suspend fun getStoreDetails(storeDivNum: String, storeNum: String, banner: String): TaltelinStore? =
        withContext(Dispatchers.IO) {
            try {
                val response = storeLocatorService.storeInfo(banner, storeDivNum, storeNum).execute()
                response.body()?.takeIf { response.isSuccessful }?.let { StoreMapper().map(Store.from(it)) }
            } catch (e: IOException) {
                null
            }
        }
}
