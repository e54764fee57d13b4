package com.taltelin.mobile.home.shopinstoremode

import androidx.annotation.StringRes

/**
 * Delivered through ShopInStoreModeViewModel.bannerLiveData. ExitInStore carries a null variant
 * when the geofence is left, and the current variant when the user exits.
 */
sealed class InStoreWidgetState {
    /**
     * This is shown for Variant C to show an opt-in widget
     */
    data class ShowOptInWidget(@StringRes val text: Int, val smallImage: Boolean) : InStoreWidgetState()

    /**
     * This is shown for Variant B to show an opt-in modal
     */
    object ShowOptInModal : InStoreWidgetState()

    /**
     * This is posted when the user is already in store mode
     */
    object SwitchToInStore : InStoreWidgetState()

    /**
     * This is posted TO start IN STORE mode
     */
    data class StartInStore(val variant: InStoreVariant? = null) : InStoreWidgetState()

    /**
     * This is posted TO exit IN STORE mode
     * */
    data class ExitInStore(val from: InStoreVariant? = null) : InStoreWidgetState()
}
