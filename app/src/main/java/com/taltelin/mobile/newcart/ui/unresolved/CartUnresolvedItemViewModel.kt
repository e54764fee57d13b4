/*
 * Serves the unresolved-items cart section, exposing those items from the shared CartLiveData and
 * handling the user's row actions. An item can be deleted, moved into the cart under a chosen
 * fulfillment type, or moved to the list. Each action runs in viewModelScope, so it is cancelled
 * along with the ViewModel. A null or empty item list is published as null. Each non-empty list
 * also posts ITEMS_RETRIEVED to stateLiveData, which has no value before the first non-empty list
 * arrives.
 */
package com.taltelin.mobile.newcart.ui.unresolved

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.UnresolvedCartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.itemcache.domain.Item
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.newcart.CartAnalyticManager
import com.taltelin.mobile.newcart.ui.tabs.CartLiveData
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager

import javax.inject.Inject

import kotlinx.coroutines.launch

class CartUnresolvedItemViewModel @Inject constructor(
    cartLiveData: CartLiveData,
    private val cartHelper: CartHelper,
    private val productManager: ProductManager,
    private val taltelinPreferencesManager: TaltelinPreferencesManager,
    private val cartAnalyticManager: CartAnalyticManager,
    private val userModalityManager: UserModalityManager
) : ViewModel() {

    private val mutableStateLiveData = MutableLiveData<STATE>()
    enum class STATE {
        LOADING,
        ITEMS_RETRIEVED
    }

    /**
     * Transformations.map only observes the source while productsLD has an active observer, so the
     * ITEMS_RETRIEVED post happens only while the list is being observed.
     */
    val productsLD: LiveData<List<UnresolvedCartItem>?> =
        Transformations.map(cartLiveData.unresolvedCartLiveData) {
            when {
                it.isNullOrEmpty() -> null
                else -> {
                    mutableStateLiveData.postValue(STATE.ITEMS_RETRIEVED)
                    it
                }
            }
        }

    internal val stateLiveData: LiveData<STATE>
        get() = mutableStateLiveData

    fun checkToShowWhatIsUnresolvedDialog(): Boolean {
        // Defaults to true when the preference has never been written.
        return taltelinPreferencesManager.getBoolean("SHOULD_SHOW_UNRESOLVED_DIALOG", true)
    }

    fun deleteItem(unresolvedCartItem: UnresolvedCartItem, position: Int) {
        viewModelScope.launch {
            cartHelper.deleteUnresolvedCartItem(unresolvedCartItem)
        }
    }

    fun addToCart(unresolvedCartItem: UnresolvedCartItem, position: Int, fulfillmentType: FulfillmentType) {
        viewModelScope.launch {
            // Checks availability by the fulfillment's toString name, the same name later
            // converted with ModalityType.byValue.
            if (!unresolvedCartItem.isProductAvailableForFulfillment(fulfillmentType.toString())) {
                throw IllegalStateException("This item don't support this fulfillment type: $fulfillmentType")
            }

            val modalityType = ModalityType.byValue(fulfillmentType.toString())

            cartHelper.moveUnresolvedItemToCart(
                unresolvedCartItem,
                modalityType
            )
            // Fired only after the move call returns. It uses the FULFILLABLE basket id and the
            // tab matching the chosen modality.
            cartAnalyticManager.fireSelectProductModality(
                cartHelper.getBasketId(BasketType.FULFILLABLE),
                unresolvedCartItem,
                CartTabType.byModalityType(ModalityType.byValue(fulfillmentType.toString()))
            )
        }
    }

    fun addToList(unresolvedCartItem: UnresolvedCartItem, position: Int) {
        viewModelScope.launch {
            // Falls back to PICKUP when no modality is active, so the quantity adjustment always
            // receives a modality.
            val modality = userModalityManager.getActiveModality()?.modalityType ?: ModalityType.PICKUP
            productManager.adjustQuantityOnAction(
                ItemAction.CART_INCREMENT,
                unresolvedCartItem,
                modality
            )

            // Adds the item to the list with its current quantity.
            productManager.addProduct(
                Item(unresolvedCartItem, unresolvedCartItem.quantity, false),
                ItemAction.LIST_INCREMENT
            )

            // Reads the active modality again; unlike the PICKUP fallback above, the analytic is
            // skipped entirely when none is active.
            userModalityManager.getActiveModality()?.let {
                cartAnalyticManager.fireAddToListAnalytic(unresolvedCartItem, it.modalityType)
            }

            // Runs last, so the item leaves the unresolved section only after the quantity
            // adjustment and list add have completed.
            cartHelper.deleteUnresolvedCartItem(unresolvedCartItem)
        }
    }
}
