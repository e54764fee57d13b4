/*
 * Backs the recent-items screen: it fetches items through the interactor on the IO dispatcher,
 * converts them to cart products, and either replaces or extends the in-memory list, then reports
 * progress through a network-state LiveData. Later list callbacks look products up by adapter
 * position in that list. Quantity changes go to the product manager and then to analytics, while
 * navigation and lookup errors are emitted as single-shot events.
 */
package com.taltelin.mobile.mypurchases.recentitems

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.product_card_coupon.ProductCardCouponExpandHelper
import com.taltelin.mobile.components.recyclerview.MostRelevantCouponActionListener
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.home.search.ProductConverterCoInteractor
import com.taltelin.mobile.mypurchases.common.model.MyPurchasesNetworkState
import com.taltelin.mobile.mypurchases.recentitems.model.RecentItemsErrorMessage
import com.taltelin.mobile.mypurchases.recentitems.network.RecentItemsInteractor
import com.taltelin.mobile.mypurchases.recentitems.utility.RecentItemsAnalytics
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * View model class dealing with all operations for recent items screen
 *
 * @property interactor gets the list of recent items from network
 * @property productConverter converts the list of [Product] to [CartProduct]
 * @property productManager adds or removes products from the model
 */
class RecentItemsViewModel @Inject constructor(
    private val interactor: RecentItemsInteractor,
    private val productConverter: ProductConverterCoInteractor,
    internal val productManager: ProductManager,
    internal val analytics: RecentItemsAnalytics
) : ViewModel(),
    ProductViewHolder.ItemActionListener,
    MostRelevantCouponActionListener {

    /**
     * Besides driving the UI, the Loading and Refreshing values act as a re-entry guard for
     * getRecentItems.
     */
    private val _state = MutableLiveData<MyPurchasesNetworkState>()
    val state: LiveData<MyPurchasesNetworkState> = _state

    private val _productUpdatedEvent = MutableLiveData<Int>()
    val productUpdatedEvent: LiveData<Int> = _productUpdatedEvent

    val goToPdpEvent = SingleLiveEvent<Pair<Int, ProductAnalytic>>()
    val showErrorEvent = SingleLiveEvent<RecentItemsErrorMessage>()

    /**
     * Declared var because a refresh swaps in a new list; the currentProducts getter returns
     * whichever instance is current, so a reference taken before a refresh still points at the old
     * list.
     */
    private var _currentProducts = mutableListOf<CartProduct>()
    val currentProducts: MutableList<CartProduct>
        get() = _currentProducts

    private val productCardCouponExpandHelper =
        ProductCardCouponExpandHelper()

    /**
     * entry point for recent items view model. fetches the list of [Product]s
     * from the interactor and converts them to [CartProduct]s
     *
     * @param shouldRefresh whether to reset the interactor and replace the current products
     */
    fun getRecentItems(shouldRefresh: Boolean = false): Job = viewModelScope.launch(Dispatchers.IO) {
        // Reset runs before the shouldFetchFromEndpoint check, so a refresh can fetch again even
        // after the interactor had stopped fetching.
        if (shouldRefresh) {
            interactor.reset()
        }

        // Skips the call when the interactor reports nothing to fetch or a load or refresh is
        // already in flight.
        if (!interactor.shouldFetchFromEndpoint ||
            state.value == MyPurchasesNetworkState.Loading ||
            state.value == MyPurchasesNetworkState.Refreshing
        ) return@launch

        _state.postValue(
            if (shouldRefresh) {
                MyPurchasesNetworkState.Refreshing
            } else {
                MyPurchasesNetworkState.Loading
            }
        )
        // A thrown fetch error becomes Failed, and the existing list stays untouched.
        runCatching {
            interactor.getRecentItems()
        }.onSuccess { products ->
            val cartProducts = productConverter.run(products, BasketType.FULFILLABLE)
            // Refresh replaces the list and a normal load appends to it. With 20 items held,
            // appending an empty batch still gives Success, while a refresh that returns nothing
            // gives Empty.
            if (shouldRefresh) {
                _currentProducts = cartProducts.toMutableList()
            } else {
                _currentProducts.addAll(cartProducts)
            }
            if (_currentProducts.isNotEmpty()) {
                _state.postValue(MyPurchasesNetworkState.Success)
            } else {
                _state.postValue(MyPurchasesNetworkState.Empty)
            }
        }.onFailure {
            _state.postValue(MyPurchasesNetworkState.Failed())
        }
    }

    /**
     * Returns null for any position outside the list, and callers turn that into a
     * ProductUnavailable error event.
     */
    fun getProduct(position: Int): CartProduct? = currentProducts.getOrNull(position)

    fun goToPdp(position: Int) {
        val product = getProduct(position)
        if (product != null) {
            analytics.pdp(product, position)
            // Assigning value directly means LiveData requires this call on the main thread,
            // unlike the postValue used on the error path.
            goToPdpEvent.value = position to analytics.productAnalytic(position)
        } else {
            showErrorEvent.postValue(RecentItemsErrorMessage.ProductUnavailable)
        }
    }

    override fun onItemAction(
        cartQty: Int,
        position: Int,
        itemAction: ItemAction
    ) {
        val product = getProduct(position)
        if (product != null) {
            // The quantity is adjusted synchronously and the position is emitted at once, so the
            // card can redraw before the addProduct coroutine finishes.
            productManager.adjustQuantityOnAction(cartQty, itemAction, product)
            _productUpdatedEvent.value = position
            viewModelScope.launch {
                // Only cart and list increments are reported to analytics, and every other
                // returned action is ignored.
                val (action, added, modalityType) = productManager.addProduct(product, itemAction)
                when (action) {
                    ItemAction.CART_INCREMENT ->
                        analytics.addToCart(
                            product,
                            added,
                            modalityType,
                            cartQty,
                            position
                        )
                    ItemAction.LIST_INCREMENT ->
                        analytics.addToList(
                            product,
                            added,
                            modalityType,
                            position
                        )
                    else -> Unit
                }
            }
        } else {
            showErrorEvent.postValue(RecentItemsErrorMessage.ProductUnavailable)
        }
    }

    override fun onMaxQuantityReached() {}

    override fun onCouponAnalyticsAction(position: Int, action: ProductCouponAnalyticAction) {
        // The list is indexed directly here rather than through getProduct, so the position must
        // be within range.
        analytics.couponAnalytic(action, position, _currentProducts[position])
    }

    override fun onCouponExpandCollapse(position: Int) {
        val product = getProduct(position)
        if (product != null) {
            // Expand and collapse state is tracked per product UPC, not per position.
            productCardCouponExpandHelper.handleExpandCollapse(product.upc)
        } else {
            showErrorEvent.postValue(RecentItemsErrorMessage.ProductUnavailable)
        }
    }
}
