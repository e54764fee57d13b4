/*
 * Loads the earliest pending order for a signed-in user and decides whether its reminder should
 * show. fetchData sets pendingOrder on an IO coroutine, then hands off in turn to
 * fetchPurchaseDetails and fetchStoreInfo, each launched in viewModelScope. An order the user has
 * dismissed stops the chain early. isReady is posted true only after a successful store lookup,
 * and false on dismissal or lookup failure. The check-in helpers read pendingOrder directly, so
 * they give false or null until an order has loaded.
 */
package com.taltelin.mobile.home.pendingorderreminder

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.checkin.utils.CheckInPreferences
import com.taltelin.mobile.checkin.utils.shouldShowDayOfImHere
import com.taltelin.mobile.checkin.utils.shouldShowDayOfOnMyWay
import com.taltelin.mobile.checkin.utils.shouldShowImHere
import com.taltelin.mobile.checkin.utils.shouldShowOnMyWay
import com.taltelin.mobile.checkout.domain.DeliveryProvider
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.context.TaltelinPreferencesManager
import com.taltelin.mobile.home.pendingorderreminder.service.PendingOrderReminderRepository
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor
import com.taltelin.mobile.storelocator.StoreRepo
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model for the pending order reminder
 */
class PendingOrderReminderViewModel @Inject constructor(
    private val userManagerComponent: TaltelinUserManagerComponent,
    private val config: ConfigurationClient,
    private val banner: TaltelinBanner,
    private val repository: PendingOrderReminderRepository,
    private val storeRepo: StoreRepo,
    private val preferencesManager: TaltelinPreferencesManager,
    private val purchasesInteractor: MyPurchasesInteractor,
    private val checkInPrefs: CheckInPreferences
) : ViewModel() {

    companion object {
        private val TAG: String = PendingOrderReminderViewModel::class.java.simpleName
        /**
         * Holds a single order number, so dismissing a newer order replaces the earlier one.
         */
        private const val DISMISSED_ORDER_PREFS_KEY = "DISMISSED_PENDING_ORDER_KEY"
    }

    var pendingOrder: OrderSummary? = null

    /**
     * Stays false until purchase details load, and keeps its last value if a later details call
     * fails.
     */
    var isOrderModifiable: Boolean = false

    var vanityName: SingleLiveEvent<String> = SingleLiveEvent()

    /**
     * The `== true` checks make a null order count as not ready, rather than failing.
     */
    fun isCheckInReady(): Boolean =
        pendingOrder?.shouldShowImHere == true || pendingOrder?.shouldShowOnMyWay == true

    fun isDayOfCheckIn(): Boolean =
        pendingOrder?.shouldShowDayOfImHere == true || pendingOrder?.shouldShowDayOfOnMyWay == true

    /**
     * Null when no order is loaded; otherwise the spot saved in check-in preferences for that
     * order number.
     */
    fun getCheckInSpot(): String? = pendingOrder?.let { checkInPrefs.getCheckInSpot(it.orderNo) }

    var storeType: SingleLiveEvent<String> = SingleLiveEvent()

    var isReady: SingleLiveEvent<Boolean> = SingleLiveEvent()

    /**
     * Retrieves the earliest pending order
     */
    fun fetchData() {
        // Signed-out users only get pendingOrder cleared; isReady is not posted, so observers keep
        // any earlier value.
        if (userManagerComponent.isAuthenticated) {
            // Only elvetro, home delivery and Instacart orders are considered pending.
            val fulfillmentTypes = listOf(
                    FulfillmentType.ELVETRO.toString(),
                    FulfillmentType.HOME_DELIVERY.toString(),
                    DeliveryProvider.InstacartDelivery.toString())

            viewModelScope.launch(Dispatchers.IO) {
                // Assigned off the main thread, so the check-in helpers may see null or the new
                // order depending on timing.
                pendingOrder = repository.getEarliestPendingOrder(fulfillmentTypes)
                // A null order is never treated as dismissed. It then falls through and posts
                // nothing, as does an order with no number.
                if (hasOrderBeenDismissed()) {
                    isReady.postValue(false)
                    return@launch
                }
                pendingOrder?.let {
                    it.orderNo?.let {
                        fetchPurchaseDetails(it)
                    }
                }
            }
        } else {
            pendingOrder = null
        }
    }

    /**
     * Runs as its own coroutine on viewModelScope's default dispatcher. A failure is only logged,
     * and isReady is left unposted.
     */
    private fun fetchPurchaseDetails(orderId: String) = viewModelScope.launch {
        runCatching {
            purchasesInteractor.getKCPDetails(orderId)
        }.onSuccess { purchaseDetails ->
            isOrderModifiable = checkModifiable(purchaseDetails)
            pendingOrder?.details = purchaseDetails
            // Details with an empty banner skip the store lookup, so the reminder never becomes
            // ready.
            if (purchaseDetails.banner.isNotEmpty()) {
                fetchStoreInfo(purchaseDetails)
            }
        }.onFailure {
            Log.e(TAG, it.message)
        }
    }

    /**
     * Instacart orders use their own modifiable flag, while other orders depend on the app's
     * current banner key. For example, an Instacart order with modifiable false gives false
     * whatever the banner.
     */
    private fun checkModifiable(purchaseDetails: PurchaseDetails) =
            (purchaseDetails.isInstacart && purchaseDetails.modifiable)
                    || (purchaseDetails.isModifiableInBanner(banner.bannerKey)
                    && !purchaseDetails.isInstacart)

    private fun fetchStoreInfo(details: PurchaseDetails) = viewModelScope.launch {
        when (val lookupResult = storeRepo.storeLookup(
                banner = details.banner,
                divisionNumber = details.divisionNumber,
                storeNumber = details.storeNumber)) {
            is StoreRepo.StoreLookupResult.Success -> {
                // Posted ahead of isReady so observers have the store name and type once the
                // reminder turns ready.
                vanityName.postValue(lookupResult.storeContract.vanityName)
                storeType.postValue(lookupResult.storeContract.storeType)
                isReady.postValue(true)
            }
            is StoreRepo.StoreLookupResult.StoreLookupFailed -> {
                isReady.postValue(false)
                Log.e(TAG, "Store lookup failed for order ID " + details.orderNo
                        + ". Status code: " + lookupResult.statusCode)
            }
        }
    }

    private fun hasOrderBeenDismissed(): Boolean =
            with(preferencesManager.getString(DISMISSED_ORDER_PREFS_KEY, "")) {
                // An empty stored value means nothing was dismissed, so it never matches.
                return@with isNotEmpty() && this == pendingOrder?.orderNo
            }

    /**
     * Hides the reminder at once even without an order number. A stored number makes later
     * fetchData calls skip that same order.
     */
    fun dismissOrder() {
        pendingOrder?.orderNo?.let {
            preferencesManager.setString(DISMISSED_ORDER_PREFS_KEY, it)
        }
        isReady.postValue(false)
    }
}
