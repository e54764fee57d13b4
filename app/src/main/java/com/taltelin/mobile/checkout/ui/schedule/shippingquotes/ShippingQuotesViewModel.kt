/*
 * Turns address eligibility updates from the shared scheduling state into a shipping-quotes UI
 * state, exposed as LiveData. Once initViewModel registers the observer, each eligible address
 * leads to a coroutine that loads the fulfillable ship cart items and asks the shipping service
 * for quotes. A feature toggle picks the path: per-vendor options keyed by the checkout location,
 * or a legacy option list wrapped into one synthetic quote. Results are enriched with cart
 * quantities, a first option is selected per vendor, and the list is posted. Failure and empty
 * outcomes post Error or ZeroState and also flag a shipping option error in the scheduling state.
 */
package com.taltelin.mobile.checkout.ui.schedule.shippingquotes

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.FeatureSet
import com.taltelin.mobile.addressdomain.AddressContract
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartItem
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.Expiration
import com.taltelin.mobile.checkout.domain.Items
import com.taltelin.mobile.checkout.domain.QuoteExpiration
import com.taltelin.mobile.checkout.domain.QuoteItem
import com.taltelin.mobile.checkout.domain.QuoteOption
import com.taltelin.mobile.checkout.domain.QuoteWrapper
import com.taltelin.mobile.checkout.domain.ShippingOptionWrapper
import com.taltelin.mobile.checkout.domain.ShippingOptions
import com.taltelin.mobile.checkout.domain.Vendor
import com.taltelin.mobile.checkout.interactors.ShippingServiceManager
import com.taltelin.mobile.checkout.ui.schedule.SchedulingLiveData
import com.taltelin.mobile.checkout.ui.schedule.analytics.SchedulingAnalyticsManager
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.launch
import javax.inject.Inject

/** View Model for Shipping Quotes View */
class ShippingQuotesViewModel
/**
 * Every dependency is supplied by injection, and the scheduling LiveData is shared with other
 * scheduling screens.
 */
@Inject
constructor(
    private val shippingServiceManager: ShippingServiceManager,
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper,
    private val schedulingLiveData: SchedulingLiveData,
    private val schedulingAnalyticsManager: SchedulingAnalyticsManager,
    private val taltelinContext: TaltelinContext,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinBanner: TaltelinBanner
) : ViewModel() {

    // Held in a field so that onCleared can remove the exact instance that initViewModel
    // registered with observeForever.
    @VisibleForTesting
    internal val addressStateObserver:
        Observer<SchedulingLiveData.AddressState> =
        Observer { addressState ->
            handleAddressState(addressState = addressState)
        }

    /** Sealed class representing possible data states for UI */
    sealed class ShippingQuotesData {
        object Loading : ShippingQuotesData()
        object Error : ShippingQuotesData()
        /**
         * Posted when there are no shipping options, when the vendor list is empty, or for any
         * address state not matched in handleAddressState.
         */
        object ZeroState : ShippingQuotesData()
        object NotEligible : ShippingQuotesData()
        /**
         * Only posted by handleShippingQuotes, and only with a non-empty list that has already
         * been enriched and given defaults.
         */
        data class ShippingQuotes(val quotes: List<QuoteWrapper>) : ShippingQuotesData()
    }

    // Every update goes through postValue, so writes from any thread are delivered on the main
    // thread, and several posts before delivery collapse into the last one.
    private val _shippingQuotesDataLD: MutableLiveData<ShippingQuotesData> = MutableLiveData()

    /** LiveData object containing the shipping quotes state */
    val shippingQuotesDataLD: LiveData<ShippingQuotesData>
        get() = _shippingQuotesDataLD

    /** onCreate logic needing to be run one time */
    fun initViewModel() {
        // Set initial state to loading
        _shippingQuotesDataLD.postValue(ShippingQuotesData.Loading)

        // Observe for changes in Address Call
        schedulingLiveData.addressStateLD.observeForever(addressStateObserver)
    }

    /** Retry button was clicked - try again from the top */
    fun retry() {
        // Reads the current address state rather than waiting for a new emission, so retry does
        // nothing unless the address is already eligible.
        when (val address = schedulingLiveData.addressStateLD.value) {
            is SchedulingLiveData.AddressState.AddressEligible -> getCartItems(address.addressContract)
            else -> {
                /* No-op*/
            }
        }
    }

    // Internal function for address state handling
    private fun handleAddressState(
        addressState: SchedulingLiveData.AddressState
    ) {
        // Loading and WaitForEligibility both show Loading, so the screen stays in Loading until
        // eligibility is resolved.
        when (addressState) {
            is SchedulingLiveData.AddressState.AddressEligible -> getCartItems(checkoutAddress = addressState.addressContract)
            is SchedulingLiveData.AddressState.Loading,
            is SchedulingLiveData.AddressState.WaitForEligibility -> _shippingQuotesDataLD.postValue(ShippingQuotesData.Loading)
            is SchedulingLiveData.AddressState.AddressIneligible -> _shippingQuotesDataLD.postValue(ShippingQuotesData.NotEligible)
            else -> postZeroState()
        }
    }

    // Get the cart items from the cart helper
    private fun getCartItems(
        checkoutAddress: AddressContract
    ) {
        // Runs in viewModelScope, so the fetch is cancelled when the view model is cleared, and
        // each call starts its own coroutine.
        viewModelScope.launch {
            // Re-posts Loading because this is also reached from retry, when the screen may be
            // showing Error or ZeroState.
            _shippingQuotesDataLD.postValue(ShippingQuotesData.Loading)
            // Only fulfillable items for the ship modality are requested, so quotes and quantity
            // enrichment cover just those items.
            val shippingCartItemsList = cartHelper.getCartItemList(
                modality = clickListCheckout.checkoutModality,
                basketType = BasketType.FULFILLABLE,
                modalityType = ModalityType.SHIP
            )
            getShippingQuotes(checkoutAddress = checkoutAddress, shippingCartItemsList = shippingCartItemsList)
        }
    }

    // Get the shipping quotes from shipping service
    private suspend fun getShippingQuotes(
        checkoutAddress: AddressContract,
        shippingCartItemsList: List<CartItem>
    ) {
        // Under the toggle the result is already a list of vendor quotes; otherwise a single quote
        // is built from the legacy options response.
        val quotes =
            if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_NEW_PROMISING)) {
                val location = clickListCheckout.checkoutModality.destination.location
                // Without a destination location the vendor service is never called, and Error is
                // posted at once.
                if (location != null) {
                    shippingServiceManager.getVendorShippingOptions(
                        location = location,
                        checkoutAddress = checkoutAddress,
                        shippingCartItems = shippingCartItemsList
                    ) ?: run {
                        postErrorState()
                        return
                    }
                } else {
                    postErrorState()
                    return
                }
            } else {
                val shippingOptions = shippingServiceManager.getShippingOptions(
                    checkoutAddress = checkoutAddress,
                    shippingCartItems = shippingCartItemsList
                )

                // None and Error post their own state and yield null, so nothing further happens
                // for them below.
                when (val status =
                    optionsToQuote(
                        shippingOptions = shippingOptions,
                        shippingCartItemsList
                    )
                ) {
                    is OptionToQuoteStatus.Quote -> listOf(status.quote)
                    OptionToQuoteStatus.None -> {
                        postZeroState()
                        null
                    }
                    OptionToQuoteStatus.Error -> {
                        postErrorState()
                        null
                    }
                }
            }
        // A missing result has already been reported above, so only actual quote lists are handled
        quotes?.let {
            handleShippingQuotes(quotes = it, shippingCartItemsList = shippingCartItemsList)
        }
    }

    // Set default options for each vendor
    private fun setDefaults(quotes: List<QuoteWrapper>) {
        // The first option of each quote becomes its default selection, and quotes with no options
        // are left without one. In the legacy path this also fires the selection analytic once per
        // quote.
        quotes.forEach { quote ->
            quote.options.firstOrNull()?.let {
                updateVendorOption(
                    vendorId = quote.id,
                    option = it
                )
            }
        }
    }

    // Add additional info to the Quote Wrapper Objects
    private fun enrichQuotes(
        quotes: List<QuoteWrapper>,
        shippingCartItemsList: List<CartItem>
    ) {
        // Maps UPC to cart item; if two cart items share a UPC, toMap keeps the later one.
        val upcMap = shippingCartItemsList.map { item -> item.upc to item }.toMap()
        quotes.forEach { quote ->
            quote.items.included.forEach { quoteItem ->
                val cartItem = upcMap[quoteItem.upc]
                if (cartItem != null) {
                    // Adds the cart quantity, not the quote item quantity, onto the current value.
                    // For example, included UPCs with cart quantities 2 and 3 raise
                    // includedQuantity by 5, and UPCs missing from the cart add nothing.
                    quote.items.includedQuantity += cartItem.cartQuantity
                }
            }
        }
    }

    // Convert ShippingOptions to a QuoteWrapper
    private fun optionsToQuote(
        shippingOptions: ShippingOptions?,
        shippingCartItemsList: List<CartItem>
    ): OptionToQuoteStatus {
        // A null response means the call failed (Error), and a null or empty option list means
        // nothing to offer (None). Otherwise every cart item and option is packed into one quote
        // with id "1" under the banner's display name.
        return when {
            shippingOptions == null -> return OptionToQuoteStatus.Error
            shippingOptions.shippingOptionList.isNullOrEmpty() -> return OptionToQuoteStatus.None
            else -> OptionToQuoteStatus.Quote(
                QuoteWrapper(
                    id = "1",
                    vendor = Vendor(
                        id = "1",
                        displayName = taltelinBanner.displayText
                    ),
                    items = Items(
                        included = shippingCartItemsList.map { item ->
                            QuoteItem(
                                quantity = item.cartQuantity,
                                upc = item.upc
                            )
                        }
                    ),
                    options = shippingOptions.shippingOptionList!!.map { option ->
                        QuoteOption(
                            id = option.id.toString(),
                            capacity = -1,
                            cost = option.shippingFee.toString(),
                            description = option.description,
                            name = option.name,
                            selected = option.selected,
                            free = option.free
                        )
                    },
                    expiration = shippingOptions.shippingOptionList!!.firstOrNull()?.let { firstOption ->
                        QuoteExpiration(
                            value = firstOption.expiration.value,
                            timezone = firstOption.expiration.timezone
                        )
                    } ?: QuoteExpiration(value = "", timezone = ""),
                    fulfillmentType = ModalityType.SHIP
                )
            )
        }
    }

    // Private function to handle posting the snapshot of the ShippingQuotes to LiveData
    private fun handleShippingQuotes(
        quotes: List<QuoteWrapper>?,
        shippingCartItemsList: List<CartItem>
    ) {
        if (quotes == null) {
            postErrorState()
            return
        }
        // Enrichment and defaults run before posting, so observers get quotes that already carry
        // quantities and a selection. An empty vendor list posts ZeroState.
        if (quotes.isNotEmpty()) {
            enrichQuotes(quotes, shippingCartItemsList)
            setDefaults(quotes)
            _shippingQuotesDataLD.postValue(ShippingQuotesData.ShippingQuotes(quotes))
        } else {
            postZeroState()
        }
    }

    /** public call for the update of a Vendor's selected option */
    fun updateVendorOption(
        vendorId: String,
        option: QuoteOption
    ) {
        // Under the toggle the quote option goes to the scheduling state per vendor as is;
        // otherwise it is rebuilt as a legacy ShippingOptionWrapper, and only this path fires the
        // analytic.
        if (configurationComponent.isFeatureToggleEnabled(FeatureSet.FeatureToggle.FEATURE_TOGGLE_NEW_PROMISING)) {
            schedulingLiveData.updateShippingVendorOption(vendorId, option)
        } else {
            with(option) {
                // id.toInt() throws on a non-numeric id. Legacy ids come from
                // option.id.toString(), so for example 42 becomes "42" and converts back to 42.
                ShippingOptionWrapper(
                    id = id.toInt(),
                    name = name,
                    description = description,
                    shippingFee = costValue,
                    expiration = Expiration(
                        value = "",
                        timezone = ""
                    ),
                    free = free,
                    selected = selected
                )
            }.also {
                // The scheduling state is updated before the analytic fires, using the same
                // wrapper instance.
                schedulingLiveData.setShippingOption(
                    shippingOption = it
                )
                schedulingAnalyticsManager.fireShipFulfillmentSelectedScenario(
                    shippingOptionWrapper = it,
                    basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
                )
            }
        }
    }

    /** Fires the analytic for viewing the items of a quote */
    fun fireViewItemsAnalytic(buttonText: String, index: Int) {
        // Forwards the button text and quote index unchanged to the analytics manager.
        schedulingAnalyticsManager.fireViewQuoteItemsAnalytics(buttonText, index)
    }

    /** Helper method for posting the zero state and setting scheduling error state */
    private fun postZeroState() {
        // Unlike Error, the UI gets a distinct empty state, but the scheduling state is flagged
        // the same way.
        _shippingQuotesDataLD.postValue(ShippingQuotesData.ZeroState)
        schedulingLiveData.setShippingOptionError()
    }

    /** Helper method for posting the error state and setting scheduling error state */
    private fun postErrorState() {
        // Shares the scheduling error flag with postZeroState, so code reading only the scheduling
        // state sees no difference between the two.
        _shippingQuotesDataLD.postValue(ShippingQuotesData.Error)
        schedulingLiveData.setShippingOptionError()
    }

    // observeForever is not tied to a lifecycle, so the observer must be removed here to stop it
    // outliving the view model. If initViewModel never ran, LiveData ignores the removal.
    override fun onCleared() {
        super.onCleared()
        schedulingLiveData.addressStateLD.removeObserver(addressStateObserver)
    }

    // Result of converting the shipping Options object to the shipping QuoteWrapper object
    sealed class OptionToQuoteStatus {
        /**
         * Separates a failed legacy call (Error) from a successful call with no options (None), so
         * each posts a different UI state.
         */
        object Error : OptionToQuoteStatus()
        object None : OptionToQuoteStatus()
        data class Quote(val quote: QuoteWrapper) : OptionToQuoteStatus()
    }
}
