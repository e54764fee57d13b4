/*
 * Loads the cart's "did you forget?" recommendations for a modality and exposes them as a wrapper,
 * starting with a loading state. It also adds a chosen suggestion to that modality's fulfillable
 * basket.
 */
package com.taltelin.mobile.newcart.ui.didyouforget

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productrecommendations.util.DidYouForgetWrapper
import com.taltelin.mobile.productrecommendations.util.RecommendationsUtil
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The "did you forget?" suggestions of the cart, and adding one of them to the cart.
 */
class DidYouForgetViewModel @Inject constructor(
    private val recommendationsUtil: RecommendationsUtil,
    private val cartHelper: CartHelper
) : ViewModel() {

    /**
     * Holds the latest wrapper: Loading while a fetch runs, then whatever getDidYouForget returns.
     */
    private val didYouForgetMutableLD = MutableLiveData<DidYouForgetWrapper>()
    val didYouForgetLD: LiveData<DidYouForgetWrapper>
        get() = didYouForgetMutableLD

    /**
     * Each call starts a new fetch. Calls made close together are not cancelled, so their results
     * can arrive in any order.
     */
    fun getDidYouForgetItems(modality: Modality) = viewModelScope.launch {
        // postValue only keeps the latest value until the main thread delivers it. If the result
        // is posted before that happens, observers may see the result without ever seeing Loading.
        didYouForgetMutableLD.postValue(DidYouForgetWrapper.Loading)
        didYouForgetMutableLD.postValue(recommendationsUtil.getDidYouForget(modality))
    }

    /** Puts [qty] of [product] in the cart of [modality]'s type. */
    fun addToCart(position: Int, product: CartProduct, itemAction: ItemAction, qty: Int, modality: Modality) =
        viewModelScope.launch {
            // The quantity is written onto the product before the cart call, because the cart call
            // receives the product and never sees qty.
            product.setCartQuantity(qty, modality.modalityType)
            // The item always goes to the FULFILLABLE basket, for the store and division of the
            // given modality.
            cartHelper.addOrUpdateProductToCart(
                product,
                modality.storeNumber,
                modality.divisionNumber,
                BasketType.FULFILLABLE,
                modality.modalityType
            )
        }
}
