package com.taltelin.mobile.home.pendingorderreminder.service

import com.google.gson.Gson
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import javax.inject.Inject
import org.threeten.bp.ZonedDateTime

/**
 * Repository for all methods involving pending order post order card.
 */
class PendingOrderReminderRepository @Inject constructor(
    private val preferencesManager: TaltelinPreferencesManager,
    private val pendingOrderReminderApi: PendingOrderReminderApi,
    private val gson: Gson = Gson()
) {

    /**
     * Queries API for pending orders and returns summary
     */
    fun getEarliestPendingOrder(
        fulfillmentTypes: List<String>
    ): OrderSummary? =

        runCatching { pendingOrderReminderApi.getEarliestPendingOrder(fulfillmentTypes).execute() }
            .map { response ->
                if (response.code() == 200) {
                    // A 200 with a body caches and returns the order. A 200 with a null body
                    // returns null and leaves the cache untouched.
                    val orderSummary: OrderSummary? = response.body()
                    orderSummary?.let { storePendingOrder(it) }
                    orderSummary
                } else if (response.code() == 204) {
                    // 204 means there is no pending order, so the cached copy is dropped. Other
                    // codes return null and keep the cache. Exceptions thrown by the blocking
                    // execute() also give null.
                    clearPendingOrder()
                    null
                } else {
                    null
                }
            }.getOrNull()

    private fun storePendingOrder(orderSummary: OrderSummary) {
        preferencesManager.setString(PENDING_ORDER_KEY, gson.toJson(orderSummary))
    }

    private fun clearPendingOrder() {
        preferencesManager.remove(PENDING_ORDER_KEY)
    }

    /**
     * Retrieves cached [OrderSummary] from [TaltelinPreferencesManager]
     */
    fun getPendingOrderFromCache(): OrderSummary? {
        val cachedOrderSummary = preferencesManager.getString(PENDING_ORDER_KEY)
        var orderSummary: OrderSummary? = null
        cachedOrderSummary?.let {
            try {
                var cachedSummary: OrderSummary? = gson.fromJson(cachedOrderSummary, OrderSummary::class.java)
                // A missing end time or bad JSON throws here and lands in the catch, so null is
                // returned while the stored string stays.
                val zonedDateTime =
                    ZonedDateTime.parse(cachedSummary!!.zuluEndDateTime)
                if (ZonedDateTime.now().isAfter(zonedDateTime)) {
                    // Once the end time has passed, the cache is cleared and only elvetro orders
                    // are refetched. That result, possibly null, replaces the expired one.
                    clearPendingOrder()
                    cachedSummary =
                        getEarliestPendingOrder(listOf(FulfillmentType.ELVETRO.toString()))
                }
                orderSummary = cachedSummary
            } catch (e: Exception) {
                // An unreadable cached order leaves no pending order
            }
        }

        return orderSummary
    }

    companion object {
        private const val PENDING_ORDER_KEY = "PENDING ORDER"
    }
}
