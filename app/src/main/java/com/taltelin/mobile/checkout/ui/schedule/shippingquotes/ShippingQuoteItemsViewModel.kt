/*
 * Loads the cart items that match a list of UPCs and exposes them through LiveData in two states.
 * start posts Loading. It then reads the checkout modality from ClickListCheckout inside
 * viewModelScope. It asks CartHelper for fulfillable ship-modality items with those UPCs and posts
 * an Items state holding the result.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.modality.ModalityType
import javax.inject.Inject
import kotlinx.coroutines.launch

class ShippingQuoteItemsViewModel @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper
) : ViewModel() {

    private val _stateLiveData = MutableLiveData<ShippingQuoteItemState>()
    internal val stateLiveData: LiveData<ShippingQuoteItemState>
        get() = _stateLiveData

    /**
     * Each call posts Loading and launches a new lookup without cancelling earlier ones, so
     * overlapping calls can post their Items in either order.
     */
    fun start(upcs: List<String>) {
        // postValue hands the value to the main thread later, so if Items is posted before that
        // happens, observers may only ever see Items.
        _stateLiveData.postValue(ShippingQuoteItemState.Loading)
        viewModelScope.launch {
            val checkoutModality = clickListCheckout.checkoutModality
            val items = cartHelper.getCartItemsByUpc(
                upcs,
                checkoutModality,
                BasketType.FULFILLABLE,
                ModalityType.SHIP
            )
            _stateLiveData.postValue(
                ShippingQuoteItemState.Items(
                    items
                )
            )
        }
    }

    internal sealed class ShippingQuoteItemState {
        object Loading : ShippingQuoteItemState()
        data class Items(val items: List<CartItem>) : ShippingQuoteItemState()
    }
}
