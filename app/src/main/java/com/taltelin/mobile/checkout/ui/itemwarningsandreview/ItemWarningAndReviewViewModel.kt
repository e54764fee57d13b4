/*
 * Builds the item list for the warning and review screen. start loads the fulfillable cart items
 * for the checkout's modality, attaches each item's prop65 warning by UPC, and flags EBT items
 * only when EBT checkout applies. Progress goes out through stateLiveData as LOADING, then either
 * ERROR or ITEMS_RETRIEVED followed by the product list.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.launch
import javax.inject.Inject

class ItemWarningAndReviewViewModel @Inject constructor(private val clickListCheckout: ClickListCheckout, private val cartHelper: CartHelper, private val configurationComponent: ConfigurationComponent) : ViewModel() {

    internal enum class STATE {
        LOADING,
        ITEMS_RETRIEVED,
        ERROR
    }

    // exposed live data
    internal val stateLiveData: LiveData<STATE>
        get() = mutableStateLiveData

    internal val products: LiveData<List<ItemWarningAndReviewCartItemWrapper>>
        get() = mutableProducts

    // private states
    private val mutableStateLiveData = MutableLiveData<STATE>()
    private var mutableProducts = MutableLiveData<List<ItemWarningAndReviewCartItemWrapper>>()

    // data holder for cart items
    data class ItemWarningAndReviewCartItemWrapper(val cartItem: CartItem, val warning: String?, val showEBTItem: Boolean = false)

    /**
     * Each call launches a new coroutine in viewModelScope, re-posts LOADING and rebuilds the
     * whole list, so the work is cancelled when the ViewModel is cleared.
     */
    fun start() {
        viewModelScope.launch {
            mutableStateLiveData.postValue(STATE.LOADING)
            val cartItems = cartHelper.getCartItemList(
                clickListCheckout.checkoutModality,
                BasketType.FULFILLABLE,
                clickListCheckout.modalityType
            )
            // An empty cart counts as an error, and products is not posted, so it keeps whatever
            // list it held before.
            if (cartItems.isEmpty()) {
                mutableStateLiveData.postValue(STATE.ERROR)
                return@launch
            }

            // Computed once before the loop because it suspends and looks at the whole basket
            // rather than at one item.
            val ebtEnabledAndSelected = isEBTOnAndSelected()
            val outList = mutableListOf<ItemWarningAndReviewCartItemWrapper>()
            // A null prop65Items gives a null map, so every warning is null. Duplicate UPCs keep
            // the last warning, so entries (A, w1) and (A, w2) map A to w2.
            val prop65Map = clickListCheckout.prop65Items?.associateBy({ prop65Item -> prop65Item.upc }, { prop65Item -> prop65Item.warning })

            // Output order follows the cart order.
            cartItems.forEach { cartItem ->
                outList.add(
                    ItemWarningAndReviewCartItemWrapper(
                        cartItem,
                        warning = prop65Map?.get(cartItem.upc),
                        showEBTItem = if (ebtEnabledAndSelected) cartItem.isEbtItem else false
                    )
                )
            }

            // The state is posted before the list, so a state observer may run before products
            // holds the new list.
            mutableStateLiveData.postValue(STATE.ITEMS_RETRIEVED)
            mutableProducts.postValue(outList)
        }
    }

    /**
     * All four checks must pass, and && stops at the first false one, so the hasEbtItems basket
     * query only runs when the other three hold.
     */
    private suspend fun isEBTOnAndSelected(): Boolean {
        return (
            clickListCheckout.selectedCardId == "EBT_CARD_ID" &&
                clickListCheckout.modalityType == ModalityType.PICKUP &&
                configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.CHECKOUT_EBT) &&
                cartHelper.hasEbtItems(
                    clickListCheckout.checkoutModality,
                    BasketType.FULFILLABLE,
                    clickListCheckout.modalityType
                )
            )
    }
}
