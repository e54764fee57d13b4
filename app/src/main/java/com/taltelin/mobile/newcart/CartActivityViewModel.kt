package com.taltelin.mobile.newcart

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.customer.profile.util.CustomerProfileUtil
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.newcart.ui.CartActivity
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The cart screen around its tabs: the bottom bar and where its button leads (checkout, choosing
 * a store or address first, or registering a card), search, and the list onboarding shown once.
 */
class CartActivityViewModel @Inject constructor(
    private val cartState: CartState,
    private val userModalityManager: UserModalityManager,
    private val configurationComponent: ConfigurationComponent,
    private val taltelinContext: TaltelinContext,
    private val cartAnalyticManager: CartAnalyticManager
) : ViewModel() {

    enum class NAVIGATION {
        CHECKOUT,
        REGISTER,
        CHOOSE_PICKUP,
        CHOOSE_ADDRESS_DELIVERY,
        CHOOSE_ADDRESS_SHIP
    }

    /** What search opens with: the current tab's modality and fulfillment. */
    data class SearchInfo(val modality: Modality, val fulfillmentType: FulfillmentType?)

    val cartActivityLD: LiveData<CartState.CartData>
        get() = cartState.cartDataLiveData

    private val navigationEvent = SingleLiveEvent<NAVIGATION>()
    val navigationAction: LiveData<NAVIGATION>
        get() = navigationEvent

    private val showOnboardingEvent = SingleLiveEvent<Boolean>()
    val showOnboarding: LiveData<Boolean>
        get() = showOnboardingEvent

    private val searchEvent = SingleLiveEvent<SearchInfo?>()
    val searchNavigation: LiveData<SearchInfo?>
        get() = searchEvent

    val isSearchRewriteEnabled: Boolean
        get() = configurationComponent.isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.SEARCH_REWRITE)

    /** Sets what the bottom bar button does and shows the list onboarding the first time. */
    fun start() = viewModelScope.launch(Dispatchers.IO) {
        cartState.setAction(
            if (CustomerProfileUtil.isAuthenticatedWithShopperCard(taltelinContext)) CartState.ACTION.CHECKOUT
            else CartState.ACTION.REGISTRATION
        )
        val preferences = taltelinContext.preferencesManager
        if (!preferences.getBoolean(CartActivity.LIST_ONBOARDING_PREF, false)) {
            preferences.setBoolean(CartActivity.LIST_ONBOARDING_PREF, true)
            showOnboardingEvent.postValue(true)
        }
    }

    /**
     * Registration goes to the card registration. Checkout goes on when the shown tab's modality
     * has a store or address, else to choosing one.
     */
    fun buttonClicked(action: CartState.ACTION) = viewModelScope.launch {
        if (action == CartState.ACTION.REGISTRATION) {
            navigationEvent.postValue(NAVIGATION.REGISTER)
            return@launch
        }
        val modalityType = cartState.currentCartData.cartTabType?.toModalityType() ?: return@launch
        val modality = userModalityManager.getModalityByType(modalityType)
        navigationEvent.postValue(
            when {
                modality != null -> NAVIGATION.CHECKOUT
                modalityType == ModalityType.DELIVERY -> NAVIGATION.CHOOSE_ADDRESS_DELIVERY
                modalityType == ModalityType.SHIP -> NAVIGATION.CHOOSE_ADDRESS_SHIP
                else -> NAVIGATION.CHOOSE_PICKUP
            }
        )
    }

    fun navigateToSearch() = viewModelScope.launch {
        val tab = cartState.currentCartData.cartTabType
        tab?.let { cartAnalyticManager.fireNavigateToSearchEvent(it) }
        val modalityType = tab?.toModalityType()
        searchEvent.postValue(
            // No search when the tab's modality is not stored yet.
            modalityType?.let { type ->
                userModalityManager.getModalityByType(type)?.let { SearchInfo(it, type.cartFulfillmentType) }
            }
        )
    }

    fun fireChooseModalityEvent(buttonText: String) {
        cartAnalyticManager.fireNavigateToModalitySelectionEvent(
            cartState.currentCartData.cartTabType ?: CartTabType.PICKUP,
            buttonText
        )
    }
}
