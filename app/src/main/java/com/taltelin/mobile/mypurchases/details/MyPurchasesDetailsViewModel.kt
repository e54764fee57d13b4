package com.taltelin.mobile.mypurchases.details

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.http.error.NetworkFailureException
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesErrorMessage
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesInteractor
import com.taltelin.mobile.mypurchases.common.network.MyPurchasesRepository
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalyticsData
import com.taltelin.mobile.mypurchases.details.model.MyPurchasesCalenderData
import com.taltelin.mobile.mypurchases.details.model.MyPurchasesPDPNavData
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImage
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.store.model.Address
import com.taltelin.mobile.store.model.TaltelinStore
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.viewmodel.SingleLiveEvent

import java.text.SimpleDateFormat
import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

 /**
 * ViewModel for the Details view shown when user clicks an order in MyPurchasesOrders view
 */
class MyPurchasesDetailsViewModel @Inject constructor(
    private val repo: MyPurchasesRepository,
    private val interactor: MyPurchasesInteractor,
    internal val analytics: MyPurchasesAnalytics,
    internal val productManager: ProductManager
) : ViewModel(), ProductViewHolder.ItemPressListener, ProductViewHolder.ViewOptionsListener, ProductViewHolder.TotalCartQuantityListener, ProductViewHolder.ItemActionListener, ProductViewHolder.SubcomLimitListener {

    companion object {
        private val TAG = MyPurchasesDetailsViewModel::class.java.simpleName
    }

    private var analyticsData: MyPurchasesAnalyticsData<*>? = null

    private val _state = MutableLiveData<MyPurchasesDetailsState>()

    /**
     * The current UI state for the Purchase Details
     */
    val state: LiveData<MyPurchasesDetailsState> = _state

    /**
     * One time event that sends us to the PDP
     */
    val goToPdpEvent = SingleLiveEvent<MyPurchasesPDPNavData>()

    /**
     * One time event to update the item at a position
     */
    val updateItemEvent = SingleLiveEvent<Int>()

    /**
     * One time event that sends us to an order's shipment info
     */
    val goToShipmentEvent = SingleLiveEvent<String>()

    /**
     * One time event that shows us subscription instructions
     */
    val showSubsInstructionsInfoEvent = SingleLiveEvent<Boolean>()

    /**
     * One time event that sends us to address directions
     */
    val goToAddressDirectionsEvent = SingleLiveEvent<Address>()

    /**
     * One time event to send calendar data for calendar intent
     */
    val addToCalendarEvent = SingleLiveEvent<MyPurchasesCalenderData>()

    /**
     * One time event to send the [ReceiptImage] for this order
     */
    val showReceiptImageLinkEvent = SingleLiveEvent<ReceiptImage>()

    /**
     * One time event to send possible errors
     */
    val showErrorEvent = SingleLiveEvent<MyPurchasesErrorMessage>()

    /**
     * Observed without a lifecycle owner, so every order number the repository emits triggers a
     * reload, whether or not a view is attached.
     */
    init {
        repo.reloadOrder.observeForever {
            reloadCanceledOrder(it)
        }
    }

    /**
     * Re-fetches previously retrieved details
     */
    fun refreshDetails() {

        // Clears the cached details so that a later loadDetails for this summary fetches again
        // instead of reusing them.
        repo.currentOrderSummary?.apply {
            details = null
            detailsUnavailable = false
        }

        repo.currentOrderSummary?.let {
            getDetails(it)
        }
    }

    /**
     * Initial entry point into this page.
     *
     * Will check to see if the order summary already has details.
     * If so, will show that to the user immediately.
     *
     * Otherwise will attempt to retrieve details for it
     */
    fun loadDetails(summary: OrderSummary, analyticsData: MyPurchasesAnalyticsData<*>?) {

        // A null argument keeps the analytics data from an earlier call instead of clearing it.
        this.analyticsData = analyticsData ?: this.analyticsData

        // Cached details are shown without a network request, and the return skips the fetch.
        summary.details?.let {
            repo.updateCurrentOrder(it)
            viewModelScope.launch {
                processDetails(it)
            }
            return
        }

        getDetails(summary)
    }

    private fun getDetails(summary: OrderSummary): Job = viewModelScope.launch {

            // Set synchronously with value because this coroutine starts on the main dispatcher;
            // the later updates use postValue.
            _state.value = MyPurchasesDetailsState.Loading

            // If the receipt lookup returns null, the elvis falls through to the KCP lookup as
            // well, so the KCP lookup runs both when there is no receipt info and when the receipt
            // has no details.
            kotlin.runCatching {
                // Attempt to get receipt details
                summary.receiptSummaryInfo?.let{
                        getReceiptData(
                            it.divisionNumber,
                            it.storeNumber,
                            it.terminalNumber,
                            summary.creationDate ?: "",
                            summary.orderNo
                        )

                } ?:
                // Attempts to get KCP Details
                interactor.getKCPDetails(summary.orderNo)
            }.onSuccess {
                repo.updateCurrentOrder(it, summary)
                repo.updateProducts(it)
            }.onFailure {
                // An IllegalArgumentException is reported as an invalid modality; every other
                // failure gets the default Failed message.
                if(it is IllegalArgumentException) {
                    _state.postValue(MyPurchasesDetailsState.Failed(
                        MyPurchasesErrorMessage.InvalidModality
                    ))
                } else {
                    _state.postValue(
                        MyPurchasesDetailsState.Failed()
                    )
                }
                // Returning here keeps an earlier current order from being shown as a success
                // after the failure.
                return@launch
            }

            // Shows whatever the repository now holds as the current order; if that is null,
            // nothing is posted and the state stays Loading.
            repo.currentOrder?.let { processDetails(it) }
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal fun processDetails(details: PurchaseDetails) {
        // The details analytics event is sent only when a calling scope is known; the Success
        // state is posted either way.
        analyticsData?.callingScope?.let {
            analytics.navigateToDetails(
                details,
                it
            )
        }

        _state.postValue(MyPurchasesDetailsState.Success(details))
    }

    /**
     * Fetch the receipt details for [orderNo] given [divisionNumber] and
     * [storeNumber] and [terminalNumber].
     * Also kick off request for receipt image with these same values
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    @Throws(NetworkFailureException::class)
    internal suspend fun getReceiptData(
        divisionNumber: String,
        storeNumber: String,
        terminalNumber: String,
        creationDate: String,
        orderNo: String
    ) : PurchaseDetails? {

        // The image request runs in its own coroutine, so the details return without waiting for
        // it. Image failures are dropped and never fail the details load; the event fires only on
        // success.
        viewModelScope.launch {
            kotlin.runCatching {
                interactor.getReceiptImage(
                    divisionNumber,
                    storeNumber,
                    terminalNumber,
                    creationDate,
                    orderNo
                )
            }.onSuccess {
                showReceiptImageLinkEvent.value = it
            }
        }

        // Exceptions from this call are not caught here; they reach the runCatching in getDetails
        // and become a Failed state.
        return interactor.getReceiptDetails(
            divisionNumber,
            storeNumber,
            terminalNumber,
            creationDate,
            orderNo
        )
    }

    /**
     * Checks to see if we have a receipt image
     */
    val receiptImageIsAvailable: Boolean
        get() = repo.currentOrderSummary?.receiptSummaryInfo != null

    /**
     * Gets store details by store number and division number
     */
    fun getStoreDetails(
        details: PurchaseDetails,
        onStoreRetrieved: (TaltelinStore) -> Unit
    ): Job = viewModelScope.launch {
            repo.getStoreDetails(
                storeDivNum = details.divisionNumber,
                storeNum = details.storeNumber,
                banner = details.banner
            )?.let {
                onStoreRetrieved(it)
            } ?: Log.e(
                TAG,
                "Store lookup failed for division-store ${details.divisionNumber}-${details.storeNumber}."
            )
    }

    /**
     * Runs on the IO dispatcher, so state changes must use postValue. A failed lookup posts
     * Failed.
     */
    fun reloadCanceledOrder(orderNo: String) = viewModelScope.launch(Dispatchers.IO) {
        when(val newOrder = loadDetailsForOrder(orderNo)) {
            null -> _state.postValue(MyPurchasesDetailsState.Failed())
            else -> {
                // The repository is marked canceled before the UI gets the new order.
                repo.updateCurrentOrderToCanceled(newOrder)
                _state.postValue(MyPurchasesDetailsState.Success(newOrder))
            }
        }
    }

    /**
     * Loads details for [orderID] directly, without going through an order summary
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    internal suspend fun loadDetailsForOrder(orderID: String) : PurchaseDetails? {
        // Any failure becomes null here. Products are updated only when the lookup succeeds.
        return kotlin.runCatching {
            interactor.getKCPDetails(orderID)
        }.onSuccess {
            repo.updateProducts(it)
        }.getOrNull()
    }

    private fun getItem(position: Int) : OrderItem? {
        return repo.currentOrder?.let { currentOrder ->
            when {
                // Ship orders that are not canceled index rows by package; all other orders index
                // the plain item list.
                currentOrder.purchaseType.isShip && !currentOrder.status.isCanceled -> {
                    currentOrder.itemsByPackage.getOrNull(position) as OrderItem
                }
                else -> {
                    currentOrder.items.getOrNull(position)
                }
            }
        }
    }

    /*
     * Implementation of ProductViewHolder.ItemActionListener
     */

    /**
     * Adjusts the CartQuantity for the given product at [position] on [action]
     */
    override fun onItemAction(qty: Int, position: Int, action: ItemAction) {

        // The header row shifts adapter positions. The item index is used for lookup and
        // analytics, while the row refresh below uses the raw adapter position.
        val pos = adjustForHeader(position)

        repo.currentOrder?.let { currentOrder ->

            getItem(pos)?.let { item ->

                productManager.adjustQuantityOnAction(qty, action, item)

                // The quantity is changed and the row refreshed before addProduct finishes, so the
                // UI updates without waiting for the result.
                updateItemEvent.postValue(position)

                viewModelScope.launch {
                    // Analytics follow the action addProduct reports, not the one requested. Only
                    // cart and list increments are tracked.
                    val (resultAction, isAdded, modality) = productManager.addProduct(item, action)
                    when(resultAction){

                        ItemAction.CART_INCREMENT -> {

                            analytics.addToCart(
                                currentOrder.orderSummary.status.analyticsPageName,
                                item,
                                isAdded,
                                modality,
                                qty,
                                pos,
                                currentOrder.orderSummary.orderNo
                            )

                        }

                        ItemAction.LIST_INCREMENT -> {
                            analytics.addToList(
                                item,
                                isAdded,
                                modality,
                                pos,
                                currentOrder.orderSummary.status.analyticsPageName,
                                currentOrder.orderSummary.orderNo
                            )
                        }

                        else -> {}
                    }
                }

            } ?: showError(MyPurchasesErrorMessage.ProductUnavailable)
        } ?: showError(MyPurchasesErrorMessage.ProductUnavailable)
    }

    /*
     * Implementation of ProductViewHolder.ItemPressListener
     */

    /**
     * Click target for individual items in an order
     */
    override fun onItemPressed(position: Int) {
        handleItemClick(position)
    }

    /*
     * Implementation of ProductViewHolder.ViewOptionsListener
     */

    /**
     * Code that is called when 'More Options' is pressed -- brings us to the PDP for
     * that item
     */
    override fun onViewOptionsPressed(position: Int) {
        handleItemClick(position)
    }

    /*
     * Implementation of ProductViewHolder.TotalCartQuantityListener
     */

    /**
     * Clicking on the total cart quantity brings us to the PDP of the item
     */
    override fun onTotalCartQuantityPressed(position: Int) {
        handleItemClick(position)
    }

    /**
     * Sends events to specified consumers for PDP navigation. For use in multiple
     * contexts: onItemPressed, onViewOptionsPressed and onTotalCartQuantityPressed
     */
    private fun handleItemClick(position: Int) {
        val pos = adjustForHeader(position)
        // A missing current order or an item index out of range shows and logs a
        // ProductUnavailable error instead of navigating.
        repo.currentOrder?.let { currentOrder ->
            getItem(pos)?.let { item ->

                analytics.navigateToPdp(
                    currentOrder.status.analyticsPageName,
                    item,
                    pos,
                    currentOrder.orderNo
                )

                // The position passed to the PDP is the item index after the header adjustment,
                // not the adapter position.
                goToPdpEvent.postValue(
                    MyPurchasesPDPNavData(
                        upc = item.upc,
                        position = pos,
                        analytic = analytics.getProductAnalytic(
                            pos,
                            currentOrder.getReceiptInfo(),
                            currentOrder.status.analyticsPageName.pageName,
                            currentOrder.orderNo
                        ),
                        orderID = currentOrder.orderNo
                    )
                )
            } ?: showError(MyPurchasesErrorMessage.ProductUnavailable)
        } ?: showError(MyPurchasesErrorMessage.ProductUnavailable)
    }

    /**
     * Handles when user tries to add a quantity to an item that exceeds the max
     * quantity allowed
     */
    override fun onMaxQuantityReached() {
        // Without a current order, no analytics event is sent.
        repo.currentOrder?.let {
            analytics.sendMaxQuantityReachedAnalytics(it.status.analyticsPageName)
        }
    }

    /*
     * Implementation of ProductViewHolder.SubcomLimitListener
     */
    override fun onSubComLimitPressed(position: Int) {

        repo.currentOrder?.let {
            getItem(adjustForHeader(position))?.let { item->
                analytics.sendSubcomLimitAnalytics(it.status.analyticsPageName, item)
            }
        }
    }

    /**
     * Marks when a user clicks on the shipping info option and sends
     * a [goToShipmentEvent]
     */
    fun handleShipmentClick(trackingUrl: String?) {
        // Uses value, so this must be called on the main thread.
        goToShipmentEvent.value = trackingUrl
    }

    /**
     * Shows the subscription info when a user clicks on the info button
     */
    fun handleSubsInfoClick() {
        showSubsInstructionsInfoEvent.value = true
    }

    /**
     * Sends an [goToAddressDirectionsEvent] when a user clicks on the address value
     */
    fun handleAddressClick() {
        repo.currentOrder?.let {
            analytics.storeAddressClick(it.status)
            goToAddressDirectionsEvent.value = it.orderSummary.address
        }
    }

    /**
     * Sends a [addToCalendarEvent] when a user clicks on the add to calendar
     * option
     */
    fun handleCalendarClick() {

        repo.currentOrder?.let { purDetails ->
            purDetails.orderSummary?.let { summary ->

                analytics.calendarClick()

                // Delivery orders get the delivery title; every other purchase type gets the
                // pickup title.
                val title = when (summary.purchaseType.isDelivery) {
                    true -> R.string.checkout_deliveryCalendarTitle
                    else -> R.string.checkout_pickupCalendarTitle
                }

                // Format is street, then the optional second line after a space, then city, state
                // and postal code. With no address this is empty.
                val address = summary.address?.let {
                    "${it.streetAddress}${it.addressLine2?.let { suite ->
                        " $suite"
                    } ?: ""} ${it.city}, ${it.state} ${it.postalCode}"
                } ?: ""

                // Joins the pickup date and begin time with "-" to match the pattern. Here kk is
                // the hour from 1 to 24, and parsing uses the device's default time zone. A null
                // parse result gives 0.
                val startMillis =
                    SimpleDateFormat("yyyy-MM-dd-kk:mm", Locale.getDefault())
                        .parse(summary.pickupDate + "-" + summary.pickupBeginTime)?.time ?: 0L


                val endMillis =
                    SimpleDateFormat("yyyy-MM-dd-kk:mm", Locale.getDefault())
                        .parse(summary.pickupDate + "-" + summary.pickupEndTime)?.time ?: 0L

                addToCalendarEvent.value = MyPurchasesCalenderData(
                    titleRes = title,
                    location = address,
                    beginTime = startMillis,
                    endTime = endMillis
                )
            }
        }

    }

    /**
     * Uses postValue, so this can be called from any thread, and each error shown to the user is
     * also logged.
     */
    private fun showError(error: MyPurchasesErrorMessage) {
        showErrorEvent.postValue(error)
        logUserFacingError(error)
    }

    private fun logUserFacingError(error: MyPurchasesErrorMessage) {
        Log.e(TAG, "User facing error: ${error.title} - ${error.message}")
    }
}
