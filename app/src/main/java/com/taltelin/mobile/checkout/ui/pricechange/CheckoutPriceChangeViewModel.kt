/*
 * Runs the checkout price change step. initViewModel shows loading, disables the host's checkout
 * button, starts listening for its clicks, and asks the manager to refresh the cart cache with
 * this view model as the results receiver. When a result arrives, onReceiveResult loads the price
 * change items, publishes them as content and re-enables the button. A checkout click while on
 * PRICE_CHANGE sends accept analytics and moves to the next step based on modality, and onCleared
 * removes the click observer.
 */
package com.taltelin.mobile.checkout.ui.pricechange

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.Content
import com.taltelin.mobile.Lce
import com.taltelin.mobile.Loading
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.checkout.controller.CheckoutHost
import com.taltelin.mobile.checkout.controller.CheckoutStep
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.service.DetachableResultsReceiver
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View model for the checkout price change step
 */
class CheckoutPriceChangeViewModel @Inject constructor(
    private val resultsReceiver: DetachableResultsReceiver,
    private val priceChangeManager: CheckoutPriceChangeManager,
    private val priceChangeAnalyticManager: PriceChangeAnalyticManager,
    private val checkoutHost: CheckoutHost,
    private val clickListCheckout: ClickListCheckout
) : ViewModel(), DetachableResultsReceiver.Receiver {

    /**
     * Set only in onReceiveResult, so it stays null until the first result arrives; onProceed then
     * skips the accept analytics event.
     */
    var priceChangeItems: List<CheckoutPriceChangeItem>? = null

    private val priceChangeItemList = MutableLiveData<Lce<ArrayList<CheckoutPriceChangeItem>>>()
    internal val priceChangeItemListLD: LiveData<Lce<ArrayList<CheckoutPriceChangeItem>>>
        get() = priceChangeItemList

    /**
     * Registered with observeForever, so it is not tied to a lifecycle and must be removed in
     * onCleared.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal val checkoutButtonObserver: Observer<CheckoutStep> = Observer { step ->
        if (step == CheckoutStep.PRICE_CHANGE) {
            onProceed()
        }
    }

    /**
     * Initializes the View Model, preparing the receiver and refreshing the cart cache
     */
    fun initViewModel() {
        priceChangeAnalyticManager.firePriceChangeScreenLoads()
        priceChangeItemList.postValue(Loading)
        checkoutHost.checkoutButtonClickedLD.observeForever(checkoutButtonObserver)
        // Stays disabled until onReceiveResult enables it, so the user cannot proceed before the
        // items load.
        checkoutHost.enableCheckoutButton(false)
        // Set before the refresh starts so that the refresh result reaches onReceiveResult.
        resultsReceiver.receiver = this@CheckoutPriceChangeViewModel
        viewModelScope.launch {
            priceChangeManager.refreshCartCache(resultsReceiver)
        }
    }

    /**
     * Removes a cart item from the cart.
     * @param checkoutPriceChangeItem the cart item to be removed
     * @param position the position of the item in the list
     */
    fun removeCartItem(
        checkoutPriceChangeItem: CheckoutPriceChangeItem,
        position: Int
    ) {
        viewModelScope.launch {
            priceChangeManager.removeCartItem(checkoutPriceChangeItem.cartItem)
            // The analytics event fires only after the removal call returns.
            priceChangeAnalyticManager.firePriceChangeItemRemoved(checkoutPriceChangeItem)
        }
    }

    fun onProceed() {
        priceChangeItems?.let {
            priceChangeAnalyticManager.fireAcceptAndContinue(it)
        }
        // SHIP goes to SCHEDULING, and every other modality goes to CART_REVIEW.
        if (clickListCheckout.modalityType == ModalityType.SHIP) {
            checkoutHost.moveToStep(CheckoutStep.SCHEDULING)
        } else {
            checkoutHost.moveToStep(CheckoutStep.CART_REVIEW)
        }
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        viewModelScope.launch {
            priceChangeItems = priceChangeManager.getPriceChangeItemsList()
            // orEmpty turns a null list into empty content rather than leaving the screen loading.
            priceChangeItemList.postValue(Content(ArrayList(priceChangeItems.orEmpty())))
            checkoutHost.enableCheckoutButton(true)
        }
        // Runs without waiting for the launched coroutine to finish.
        resultsReceiver.clearReceiver()
    }

    /**
     * CheckoutPriceChangeItem data holder.
     */
    data class CheckoutPriceChangeItem(
        val cartItem: CartItem,
        val priceDelta: Double,
        val upc: String
    )

    override fun onCleared() {
        super.onCleared()
        checkoutHost.checkoutButtonClickedLD.removeObserver(checkoutButtonObserver)
    }
}
