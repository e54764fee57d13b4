package com.taltelin.mobile.newcart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.ui.dagger.ActivityScope
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject

/**
 * What the cart screen's parts share: the state of the bottom bar (shown tab, totals, what its
 * button does) and the items a tab asked to move to the other modality.
 */
@ActivityScope
class CartState @Inject constructor() {

    /** What the cart's bottom bar button does. */
    enum class ACTION {
        CHECKOUT,
        REGISTRATION
    }

    data class CartData(
        val cartTabType: CartTabType? = null,
        val totals: Pair<Int, Double>? = null,
        val action: ACTION? = null,
        val bottomBarState: Boolean = false,
        val showSearchBar: Boolean = true
    )

    private var cartData = CartData()
        set(value) {
            field = value
            cartDataMutableLiveData.postValue(value)
        }

    private val cartDataMutableLiveData = MutableLiveData<CartData>()
    val cartDataLiveData: LiveData<CartData>
        get() = cartDataMutableLiveData

    private val moveItemsMutableLiveData = SingleLiveEvent<List<CartItem>>()
    val moveItemsLiveData: LiveData<List<CartItem>>
        get() = moveItemsMutableLiveData

    val currentCartData: CartData
        get() = cartData

    fun bottomBarState(visible: Boolean) {
        cartData = cartData.copy(bottomBarState = visible)
    }

    fun setCartTab(cartTabType: CartTabType?, totals: Pair<Int, Double>?) {
        cartData = cartData.copy(cartTabType = cartTabType, totals = totals)
    }

    fun setAction(action: ACTION) {
        cartData = cartData.copy(action = action)
    }

    fun setMoveItems(items: List<CartItem>) {
        moveItemsMutableLiveData.postValue(items)
    }
}
