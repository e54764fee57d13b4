/*
 * Keeps the promo codes on the current checkout order in step with the server and exposes them to
 * the screen through LiveData. applyPromo and removePromo call UpdateOrderServiceManager in
 * viewModelScope. On success, the response is copied into the shared ClickListCheckout and a
 * payment refresh is posted. The promo list is then rebuilt from the order's PROMO adjustments,
 * together with a flag for whether a free-shipping promo is present. Failures go to handleError or
 * handleErrorRemovingPromo, which share the retries counter to allow one automatic retry when the
 * server reports a RETRY problem area.
 */
package com.taltelin.mobile.checkout.ui.orderreview.promos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.checkout.create_order.UserInfo
import com.taltelin.mobile.checkout.createorder.CreateOrderResponse
import com.taltelin.mobile.checkout.createorder.OrderAdjustment
import com.taltelin.mobile.checkout.createorder.OrderAdjustmentType
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.interactors.UpdateOrderServiceManager
import com.taltelin.mobile.checkout.ui.orderreview.PlaceOrderObjectLiveData
import com.taltelin.mobile.util.app.DetailItem
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

class PromoViewModel @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val updateOrderServiceManager: UpdateOrderServiceManager,
    private val placeOrderObjectLiveData: PlaceOrderObjectLiveData,
    private val promoAnalyticsManager: PromoAnalyticsManager
) : ViewModel() {

    /**
     * Shared by the apply and remove error paths. It is set to NUMBER_OF_RETRIES once a retry has
     * been launched and reset to 0 when the error is finally reported, so a second RETRY failure
     * is surfaced instead of looping.
     */
    private var retries: Int = 0
    /**
     * Matched against adjustment names ignoring case, so "freeship" or "FreeShip" also set the
     * free-shipping flag.
     */
    private val freeShippingPromo = "FREESHIP"

    private val stateLD = MutableLiveData<STATE>()
    internal val stateLiveData: LiveData<STATE> get() = stateLD

    private val promosLD = SingleLiveEvent<List<PromoWrapper>>()
    internal val promosLiveData: LiveData<List<PromoWrapper>> get() = promosLD

    private val promoErrorLD = MutableLiveData<String>()
    internal val promoErrorLiveData: LiveData<String> get() = promoErrorLD

    private val freeShippingPromoLD = SingleLiveEvent<Boolean>()
    internal val freeShippingPromoLiveData: LiveData<Boolean> get() = freeShippingPromoLD

    /**
     * Seeds the list from adjustments already on the checkout. A null list is treated as empty,
     * which posts an empty promo list and false for free shipping.
     */
    fun initViewModel() {
        val orderAdjustmentList = clickListCheckout.adjustmentsList.orEmpty()
        postUpdatedPromosFromAdjustments(orderAdjustmentList)
    }

    /**
     * LOADING is posted before the request. APPLIED and the analytics event only follow when both
     * the response and its adjustment list are non-null; every other outcome goes to handleError.
     */
    fun applyPromo(code: String) {
        stateLD.postValue(STATE.LOADING)
        viewModelScope.launch {
            val (orderResponse, userInfo) = updateOrderServiceManager
                .addPromoCode(clickListCheckout.newOrderId, code)
            if (orderResponse != null) {
                // Must run before adjustmentsList is read, because this is what replaces the
                // checkout's adjustments with those from the response.
                updateClicklistCheckout(orderResponse)
                val orderAdjustmentList = clickListCheckout.adjustmentsList
                if (orderAdjustmentList != null) {
                    promoAnalyticsManager.firePromoAddedEvent(code)
                    stateLD.postValue(STATE.APPLIED)
                    postUpdatedPromosFromAdjustments(orderAdjustmentList = orderAdjustmentList)
                } else {
                    handleError(userInfo, code)
                }
            } else {
                handleError(userInfo, code)
            }
        }
    }

    /**
     * Unlike applyPromo, no LOADING state is posted here. Success posts REMOVED and the rebuilt
     * list.
     */
    fun removePromo(orderAdjustment: OrderAdjustment) {
        viewModelScope.launch {
            val (orderResponse, userInfo) = updateOrderServiceManager
                .removePromoCode(clickListCheckout.newOrderId, orderAdjustment.adjustmentName)

            if (orderResponse != null) {
                updateClicklistCheckout(orderResponse)
                val orderAdjustmentList = clickListCheckout.adjustmentsList
                if (orderAdjustmentList != null) {
                    stateLD.postValue(STATE.REMOVED)
                    postUpdatedPromosFromAdjustments(orderAdjustmentList)
                } else {
                    handleErrorRemovingPromo(userInfo, orderAdjustment = orderAdjustment)
                }
            } else {
                handleErrorRemovingPromo(userInfo, orderAdjustment = orderAdjustment)
            }
        }
    }

    /**
     * Worked case: the first failure has problemArea RETRY with retries at 0, so applyPromo runs
     * again and retries becomes 1. If that attempt fails the same way, retries equals
     * NUMBER_OF_RETRIES, so the message is posted and retries drops back to 0. A null userInfo
     * posts a null error.
     */
    private fun handleError(userInfo: UserInfo?, code: String) {
        if (userInfo != null) {
            if (userInfo.problemArea == DetailItem.ProblemArea.RETRY.value &&
                retries != NUMBER_OF_RETRIES
            ) {
                applyPromo(code)
                retries = NUMBER_OF_RETRIES
            } else {
                retries = 0
                promoErrorLD.postValue(userInfo.message)
            }
        } else {
            promoErrorLD.postValue(null)
        }
    }

    /**
     * On final failure, the list is rebuilt from the checkout's current adjustments, and the entry
     * equal to the adjustment being removed is flagged with error so the UI can mark it. A null
     * userInfo posts nothing at all.
     */
    private fun handleErrorRemovingPromo(
        userInfo: UserInfo?,
        orderAdjustment: OrderAdjustment
    ) {
        if (userInfo != null) {
            if (userInfo.problemArea == DetailItem.ProblemArea.RETRY.value && retries != NUMBER_OF_RETRIES
            ) {
                removePromo(orderAdjustment)
                retries = NUMBER_OF_RETRIES
            } else {
                retries = 0
                val orderAdjustmentList = clickListCheckout.adjustmentsList.orEmpty()
                val promoList = adjustmentToPromoList(orderAdjustmentList)

                val mutablePromoList = promoList.toMutableList()
                // filter returns the same wrapper instances held in mutablePromoList, so setting
                // error below changes entries in the list that gets posted.
                val removePromoWrapper = mutablePromoList.filter { it ->
                    it.orderAdjustment == orderAdjustment
                }
                removePromoWrapper.forEach { it.error = true }

                promosLD.postValue(mutablePromoList)
                freeShippingPromoLD.postValue(
                    mutablePromoList.any { promoWrapper ->
                        promoWrapper.orderAdjustment.adjustmentName.equals(freeShippingPromo, ignoreCase = true)
                    }
                )
            }
        }
    }

    private fun postUpdatedPromosFromAdjustments(
        orderAdjustmentList: List<OrderAdjustment>
    ) {
        val promoList = adjustmentToPromoList(orderAdjustmentList)

        promosLD.postValue(promoList)

        freeShippingPromoLD.postValue(
            promoList.any { promoWrapper ->
                promoWrapper.orderAdjustment.adjustmentName.equals(freeShippingPromo, ignoreCase = true)
            }
        )
    }

    /**
     * The checkout is cleared first and then refilled from the response. The tip amount becomes
     * null when the response has no gratuity.
     */
    private fun updateClicklistCheckout(orderResponse: CreateOrderResponse) {
        clickListCheckout.clearCreateOrderResponse()
        clickListCheckout.newOrderId = orderResponse.orderId
        clickListCheckout.adjustmentsList = orderResponse.adjustmentsList
        clickListCheckout.newGratuity = orderResponse.gratuity
        clickListCheckout.orderTotal = orderResponse.orderTotal
        clickListCheckout.createOrderSubtotal = orderResponse.orderSubTotal
        clickListCheckout.newTipAmount = orderResponse.gratuity?.amount
        placeOrderObjectLiveData.postRefreshPaymentInfo(true)
    }

    enum class STATE {
        LOADING, APPLIED, REMOVED;
    }

    data class PromoWrapper(
        val orderAdjustment: OrderAdjustment,
        var error: Boolean = false,
        var loading: Boolean = false
    )

    /**
     * Keeps only PROMO adjustments, in their original order, and returns a read-only copy.
     */
    private fun adjustmentToPromoList(orderAdjustmentList: List<OrderAdjustment>): List<PromoWrapper> {
        val promoList: MutableList<PromoWrapper> = mutableListOf()
        orderAdjustmentList.forEach { orderAdjustment ->
            if (orderAdjustment.orderAdjustmentType == OrderAdjustmentType.PROMO) {
                promoList.add(PromoWrapper(orderAdjustment))
            }
        }

        return promoList.toList()
    }

    companion object {
        /**
         * Allows exactly one automatic retry per failing apply or remove sequence.
         */
        private const val NUMBER_OF_RETRIES = 1
    }
}
