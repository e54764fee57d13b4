/*
 * Keeps the cart screen's state in two LiveData streams, one for a tab's cart and seasonal items
 * and one for unresolved items. Callers push through the setters and observers read the read-only
 * internal views. Both setters use postValue, so they may run off the main thread, and a quick
 * burst of posts delivers only the last value.
 */
package com.taltelin.mobile.newcart.ui.tabs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.ui.dagger.ActivityScope

import javax.inject.Inject

/**
 * Holds mutable live data for CartInfo and Unresolved cart items.
 */
@ActivityScope
class CartLiveData @Inject constructor() {
    private val cartInfoLiveData = MutableLiveData<CartListObject>()
    internal val cartInfoLD: LiveData<CartListObject>
        get() = cartInfoLiveData

    private val unresolvedCartLiveDataObject = MutableLiveData<List<UnresolvedCartItem>>()
    internal val unresolvedCartLiveData: LiveData<List<UnresolvedCartItem>>
        get() = unresolvedCartLiveDataObject

    fun setCartItems(cartListObject: CartListObject) {
        cartInfoLiveData.postValue(cartListObject)
    }

    fun setUnresolvedCartItems(unresolvedCartItems: List<UnresolvedCartItem>?) {
        // A null list is posted as an empty list, so observers never receive null from this
        // setter.
        unresolvedCartItems?.let { unresolvedCartLiveDataObject.postValue(it) }
            ?: clearUnresolvedCartItems()
    }

    private fun clearUnresolvedCartItems() {
        unresolvedCartLiveDataObject.postValue(arrayListOf())
    }

    data class CartListObject(
        val cartTabType: CartTabType,
        val cartItems: List<CartItem>,
        val seasonalItems: List<CartItem>
    )
}
