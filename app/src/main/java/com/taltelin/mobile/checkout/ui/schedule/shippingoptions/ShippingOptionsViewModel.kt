/*
 * Turns the shared scheduling address state into the shipping-options screen state for the ship
 * basket. initViewModel posts Loading and registers addressStateObserver on addressStateLD. Each
 * address state then sets the eligible flag, and an eligible address starts a coroutine that loads
 * ship cart items and asks ShippingServiceManager for options. Every outcome is posted as one
 * ShippingOptionsData value, and the null and empty results also flag an error on the shared
 * SchedulingLiveData. onCleared removes the observer that initViewModel added.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingoptions

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.domain.ShippingOptions
import com.taltelin.mobile.checkout.interactors.ShippingServiceManager
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.launch
import javax.inject.Inject

internal class ShippingOptionsViewModel @Inject constructor(
    private val shippingServiceManager: ShippingServiceManager,
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper,
    private val schedulingLiveData: SchedulingLiveData,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager
) : ViewModel() {

    val shippingOptionDataLD: LiveData<ShippingOptionsData>
        get() = _shippingOptionDataLD
    private val _shippingOptionDataLD: MutableLiveData<ShippingOptionsData> = MutableLiveData()

    /**
     * Written only by handleAddressState and read by getCartItems after the cart fetch, so an
     * AddressIneligible state that arrives during that fetch makes the running load post
     * NotEligible instead of requesting options.
     */
    private var eligible: Boolean = false

    fun initViewModel() {
        // postValue can be called from any thread, but if several values are posted before the
        // main thread runs, observers see only the last one.
        _shippingOptionDataLD.postValue(ShippingOptionsData.Loading)
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        schedulingLiveData.addressStateLD.observeForever(addressStateObserver)
    }

    /**
     * Reloads only when the current address state is AddressEligible; any other state, or no value
     * at all, leaves the screen unchanged.
     */
    fun retry() {
        (schedulingLiveData.addressStateLD.value as? SchedulingLiveData.AddressState.AddressEligible)?.addressContract?.let {
            getCartItems(it)
        }
    }

    fun shippingOptionSelected(shippingOption: ShippingOptionWrapper) {
        schedulingLiveData.setShippingOption(shippingOption)
    }

    fun fireFulfillmentSelectedAnalytic(shippingOption: ShippingOptionWrapper) {
        // Uses the FULFILLABLE basket, the same basket that getCartItems loads ship items from.
        val basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        schedulingAnalyticsManager.fireShipFulfillmentSelectedScenario(basketId, shippingOption)
    }

    private fun getCartItems(checkoutAddress: AddressContract) {
        viewModelScope.launch {
            _shippingOptionDataLD.postValue(ShippingOptionsData.Loading)
            // Runs inside the launched coroutine, and the eligible check below happens only after
            // this call returns.
            val shippingCartItemsList = cartHelper.getCartItemList(
                clickListCheckout.getCheckoutModality(),
                BasketType.FULFILLABLE,
                ModalityType.SHIP
            )
            if (eligible){
                getShippingOptions(checkoutAddress, shippingCartItemsList)
            }else{
                _shippingOptionDataLD.postValue(ShippingOptionsData.NotEligible)
            }

        }
    }

    private suspend fun getShippingOptions(
        checkoutAddress: AddressContract,
        shippingCartItemsList: List<CartItem>
    ) {
        val shippingOptions = shippingServiceManager.getShippingOptions(checkoutAddress, shippingCartItemsList)
        handleShippingOptions(shippingOptions)
    }

    private fun handleShippingOptions(shippingOptions: ShippingOptions?) {
        val shippingOptionList = shippingOptions?.shippingOptionList
        // Branch order matters. A null response gives Error, and a response with a null or empty
        // list gives ZeroState. Otherwise, for example two options with one free, the result is
        // ShippingOptions(list, hasFreeShipping = true).
        when {
            shippingOptions == null -> {
                postErrorState()
            }
            shippingOptionList.isNullOrEmpty() -> {
                postZeroState()
            }
            else -> {
                val hasFreeShipping =
                    shippingOptionList.any { it.free }
                val shippingOptionsData =
                    ShippingOptionsData.ShippingOptions(
                        shippingOptionList,
                        hasFreeShipping
                    )
                _shippingOptionDataLD.postValue(shippingOptionsData)
            }
        }
    }

    @VisibleForTesting
    internal val addressStateObserver: Observer<SchedulingLiveData.AddressState> = Observer {
        handleAddressState(it)
    }

    private fun handleAddressState(it: SchedulingLiveData.AddressState) {
        when {
            // Sets eligible before loading, because getCartItems checks the flag once the cart
            // items have been fetched.
            it is SchedulingLiveData.AddressState.AddressEligible -> {
                eligible = true
                getCartItems(it.addressContract)
            }
            // These waiting states show Loading and leave eligible as it was.
            it is SchedulingLiveData.AddressState.Loading || it is SchedulingLiveData.AddressState.WaitForEligibility -> {
                _shippingOptionDataLD.postValue(ShippingOptionsData.Loading)
            }
            it is SchedulingLiveData.AddressState.AddressIneligible -> {
                eligible = false
                _shippingOptionDataLD.postValue(ShippingOptionsData.NotEligible)
            }
            else -> {
                eligible = false
                postZeroState()
            }
        }
    }

    private fun postErrorState() {
        _shippingOptionDataLD.postValue(ShippingOptionsData.Error)
        schedulingLiveData.setShippingOptionError()
    }

    private fun postZeroState() {
        // Only the screen state differs from postErrorState; both report the same error to the
        // shared scheduling data.
        _shippingOptionDataLD.postValue(ShippingOptionsData.ZeroState)
        schedulingLiveData.setShippingOptionError()
    }

    override fun onCleared() {
        super.onCleared()
        schedulingLiveData.addressStateLD.removeObserver(addressStateObserver)
    }

    /**
     * Every value posted to shippingOptionDataLD is one of these five states, and only
     * ShippingOptions carries data.
     */
    sealed class ShippingOptionsData {
        object Loading : ShippingOptionsData()
        object Error : ShippingOptionsData()
        object ZeroState : ShippingOptionsData()
        object NotEligible : ShippingOptionsData()
        data class ShippingOptions(
            val shippingOptionList: List<ShippingOptionWrapper>,
            val hasFreeShipping: Boolean
        ) : ShippingOptionsData()
    }
}
