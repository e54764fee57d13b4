/*
 * Turns a tap on a purchase action into a prompt, a navigation event, a cart update or a cancel
 * request, and reports each outcome through one-shot live events that the UI observes.
 * onActionClicked sends an action that carries a prompt to promptForInputEvent; any other action
 * goes straight to takeAction, which picks a handler by action type. Modify, add-all and cancel
 * run in viewModelScope and publish with postValue, while check-in, on-my-way and refund set event
 * values on the calling thread. The active modality is read from the modality manager on every
 * access, and errors are both posted and logged.
 */
package com.taltelin.mobile.mypurchases.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.e
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.checkin.OnMyWayScenarios
import com.taltelin.mobile.checkin.utils.CheckInAnalytics
import com.taltelin.mobile.checkin.utils.CheckInPreferences
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.AddAllToCart
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.CancelDisabled
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.CancelEnabled
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.ImHere
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.ImHereChangeSpot
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.ModifyEnabled
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.OnMyWay
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.RefundEnabled
import com.taltelin.mobile.mypurchases.actions.model.MyPurchasesAction.RefundPending
import com.taltelin.mobile.mypurchases.addallresult.AddAllResultData
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesErrorMessage
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesLoadingMessage
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesNetworkState
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesRepository
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.common.utility.getActiveModalityType
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.taltelin.mobile.search.category.service.SearchCategoryFetcher

/**
 * ViewModel for handling actions on a purchase
 */
class MyPurchasesActionViewModel @Inject constructor(
    private val repo: MyPurchasesRepository,
    private val interactor: MyPurchasesInteractor,
    private val analytics: MyPurchasesAnalytics,
    private val categoryFetcher: SearchCategoryFetcher,
    private val cartHelper: CartHelper,
    private val checkInPrefs: CheckInPreferences,
    private val modalityManager: UserModalityManager
) : ViewModel() {

    companion object {
        private val TAG = MyPurchasesActionViewModel::class.java.name
        /**
         * Index meaning the action came from the details screen rather than a list row; the
         * handlers compare against a literal -1, so this value must stay -1.
         */
        private const val NO_INDEX = -1
    }

    val goToModifyEvent: SingleLiveEvent<Pair<PurchaseDetails, TaltelinStore>> = SingleLiveEvent()
    val goToRefundEvent: SingleLiveEvent<PurchaseDetails> = SingleLiveEvent()
    val goToCheckInEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val goToOnMyWayEvent: SingleLiveEvent<String> = SingleLiveEvent()
    val goToAddAllEvent: SingleLiveEvent<AddAllResultData> = SingleLiveEvent()
    val showLoadingEvent: SingleLiveEvent<MyPurchasesLoadingMessage> = SingleLiveEvent()
    /**
     * Carries the purchase and the action whose prompt still needs an answer; this class does
     * nothing more for that action until takeAction is called.
     */
    val promptForInputEvent: SingleLiveEvent<Pair<PurchaseDetails, MyPurchasesAction>> =
        SingleLiveEvent()
    val showErrorEvent: SingleLiveEvent<MyPurchasesErrorMessage> = SingleLiveEvent()

    /**
     * Re-queried on each read, so a modality change between calls is picked up; null when the
     * manager reports no active modality.
     */
    private val activeModality: Modality?
        get() = modalityManager.getActiveModality()

    private val modalityType: ModalityType
        get() = modalityManager.getActiveModalityType()

    private fun isInStore(): Boolean = modalityType == ModalityType.IN_STORE

    /**
     * The primary action and both callout getters depend on whether the active modality is
     * in-store, while the secondary action depends only on check-in preferences.
     */
    fun getPrimaryAction(details: PurchaseDetails) =
        details.getPrimaryAction(checkInPrefs, isInStore())

    fun getSecondaryAction(details: PurchaseDetails) =
        details.getSecondaryAction(checkInPrefs)

    fun getCalloutMessageRes(details: PurchaseDetails) =
        details.getCalloutMessageRes(checkInPrefs, isInStore())

    fun getCalloutExtra(details: PurchaseDetails) =
        details.getCalloutExtra(checkInPrefs, isInStore())

    fun onActionClicked(
        details: PurchaseDetails,
        action: MyPurchasesAction,
        index: Int = NO_INDEX
    ) {
        // An action with a non-null prompt is never run from here, only surfaced for input.
        if (action.prompt != null) {
            promptForInputEvent.value = details to action
        } else {
            takeAction(details, action, index)
        }
    }

    fun takeAction(
        details: PurchaseDetails,
        action: MyPurchasesAction,
        index: Int = NO_INDEX
    ) {
        // The catch covers only exceptions thrown while dispatching; anything thrown later inside
        // the coroutines launched by the handlers is not caught here.
        try {
            when (action) {
                // Both check-in actions share one path; any index other than -1 counts as coming
                // from the list, so index 3 logs list navigation and the default logs details
                // navigation.
                ImHere, ImHereChangeSpot ->
                    checkInToOrder(details.orderNo, index != -1)
                OnMyWay -> onMyWayToOrder(details.orderNo, index)
                ModifyEnabled -> modifyOrder(details, index)
                AddAllToCart -> addAllFromOrder(details)
                CancelEnabled -> cancelOrder(details.orderNo)
                RefundEnabled -> refundOrder(details)
                RefundPending -> showError(MyPurchasesErrorMessage.RefundPending)
                // Any action not listed above falls to the generic error, but CancelDisabled is
                // deliberately silent.
                CancelDisabled -> {} // no errors or actions for the user
                else -> showGenericError()
            }
        } catch (e: Exception) {
            Telemetry.e(TAG, "Encountered Exception on takeAction: ${e.message}", e)
            showGenericError()
        }
    }

    private fun checkInToOrder(orderID: String, fromList: Boolean) {
        if (fromList) CheckInAnalytics.navigateFromList() else CheckInAnalytics.navigateFromDetails()
        goToCheckInEvent.value = orderID
    }

    private fun onMyWayToOrder(orderID: String, index: Int) {
        if (index == -1) OnMyWayScenarios.navigateFromDetails() else OnMyWayScenarios.navigateFromList(index)
        goToOnMyWayEvent.value = orderID
    }

    /**
     * Shows the modify loading message, then fetches the store; a null store and a thrown
     * exception end the same way, with loading cleared and a generic error shown.
     */
    private fun modifyOrder(details: PurchaseDetails, index: Int) =
        viewModelScope.launch(block = {
            showLoadingEvent.postValue(MyPurchasesLoadingMessage.Modify)
            runCatching {
                repo.getStoreDetails(details.divisionNumber, details.storeNumber, details.banner)
            }.onSuccess { store ->
                if (store != null) {
                    // Search categories are requested for the returned store before analytics and
                    // navigation run.
                    categoryFetcher.fetchSearchCategories(
                        store.storeNumber,
                        store.divisionNumber,
                        store.bannerKey
                    )
                    if (index == -1) {
                        analytics.modifyFromDetails()
                    } else {
                        analytics.modifyFromList(index)
                    }
                    // Loading is cleared before navigating.
                    showLoadingEvent.postValue(null)
                    // The modify screen receives both the purchase and the store it was resolved
                    // to.
                    goToModifyEvent.postValue(details to store)
                } else {
                    showLoadingEvent.postValue(null)
                    showGenericError()
                }

            }.onFailure {
                showLoadingEvent.postValue(null)
                showGenericError()
            }
        })

    /**
     * The current fulfillable cart is read before anything is moved, so analytics gets the cart as
     * it was; with no active modality it is an empty list.
     */
    private fun addAllFromOrder(details: PurchaseDetails) = viewModelScope.launch {
        val cartItemList = activeModality?.
            let { cartHelper.getCartItemList(it, BasketType.FULFILLABLE, QualifyingProductSupport.NotSupported.activeModalityType) }
            ?: emptyList()
        val addableItems = cartHelper.getFilteredItemAddableToCart(details.items)
        // Holds the purchase items that the cart helper did not mark as addable, mapped to product
        // view models for the active modality.
        val addableProducts = details.items.
            filter { !addableItems.contains(it) }.
            map { it.getProductViewModel(modalityType) }
        // With nothing addable, the result reports zero added and zero failed, plus the products
        // that could not be added.
        if (addableItems.isEmpty()) {
            goToAddAllEvent.postValue(AddAllResultData(0, 0, addableProducts))
        } else {
            val result =
                cartHelper.moveAddableItemListToCart(addableItems, BasketType.FULFILLABLE)
            // The int array passes the count of addable items followed by the count of the others.
            analytics.addAllToCart(
                result.movedProducts,
                cartItemList,
                details.status,
                result.addedQuantitiesMap,
                intArrayOf(addableItems.size, addableProducts.size),
                details.orderNo
            )
            // Sums the quantities of items the cart could not resolve, or 0 when that list is
            // null.
            val unableToAddCount = result.unresolvedItems?.map { unresolvedItem ->
                unresolvedItem.quantity
            }?.sum() ?: 0
            // Added count is all moved quantities minus the unresolved ones, e.g. moved quantities
            // 2 and 3 with one unresolved unit of 1 give 5 - 1 = 4 added and 1 unable.
            val addedToCartCount = result.addedQuantitiesMap.map { it.value }.sum() -
                unableToAddCount

            goToAddAllEvent.postValue(
                AddAllResultData(addedToCartCount, unableToAddCount, addableProducts)
            )
        }
    }

    /**
     * Success posts the order number to the repository's reloadOrder so the order is refreshed,
     * Failed shows its own error, and any other state only clears the loading message.
     */
    private fun cancelOrder(orderID: String) = viewModelScope.launch {
        showLoadingEvent.postValue(MyPurchasesLoadingMessage.Cancel)
        val cancelled = interactor.cancelOrder(orderID)
        if (cancelled == MyPurchasesNetworkState.Success) {
            repo.reloadOrder.postValue(orderID)
        } else if (cancelled is MyPurchasesNetworkState.Failed) {
            showError(cancelled.error)
        }
        // Loading is cleared after the cancel call returns, whatever its result.
        showLoadingEvent.postValue(null)
    }

    /**
     * The refund event is set before the analytics call.
     */
    private fun refundOrder(details: PurchaseDetails) {
        goToRefundEvent.value = details
        analytics.navigateToRefund()
    }

    fun showGenericError() = showError(MyPurchasesErrorMessage.Generic)

    /**
     * Uses postValue so it can be called from the launched coroutines as well as the main thread,
     * and logs the error's title and message to telemetry.
     */
    fun showError(error: MyPurchasesErrorMessage) {
        showErrorEvent.postValue(error)
        logUserFacingError(error)
    }

    private fun logUserFacingError(error: MyPurchasesErrorMessage) {
        Telemetry.e(TAG, "User facing error: ${error.title} - ${error.message}")
    }
}
