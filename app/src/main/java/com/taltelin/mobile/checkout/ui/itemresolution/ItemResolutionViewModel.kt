/*
 * Drives a screen for replacing a checkout cart item, called the reference item. The replacement
 * comes either from substitution suggestions fetched for the reference UPC or from a manual
 * keyword deep search. initViewModel must run first: it stores the reference item, posts Loading
 * and sends the fetcher's callback into handleSuggestionsResult, while preformSearch handles typed
 * searches. Both paths pass products through buildCartProductList, stamp current basket quantities
 * from a freshly built cart cache, and post Empty or Success states. When the shopper increments a
 * different product, addOrUpdateProduct removes the reference item from the fulfillable basket,
 * clears its stored copy so this happens at most once, and posts a "replaced" toast.
 */
package com.taltelin.mobile.checkout.ui.itemresolution

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.repository.CartHelper
import com.taltelin.mobile.cart.repository.setCartQuantitiesForProducts
import com.taltelin.mobile.checkout.domain.ClickListCheckout
import com.taltelin.mobile.checkout.domain.FulfillmentType
import com.taltelin.mobile.checkout.domain.ReferenceItem
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ItemSource
import com.taltelin.mobile.commons.domains.SearchFilter
import com.taltelin.mobile.commons.service.ProductSubstitutionsFetcher
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.home.search.SearchSource
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.model.DeepSearchRequest
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.viewmodel.SingleLiveEvent
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * View model for item resolution screen
 */
class ItemResolutionViewModel @Inject constructor(
    private val clickListCheckout: ClickListCheckout,
    private val cartHelper: CartHelper,
    private val productSubstitutionsFetcher: ProductSubstitutionsFetcher,
    private val taltelinBanner: TaltelinBanner,
    private val searchRepository: SearchRepository,
    private val context: Context,
    private val itemResolutionAnalyticsManager: ItemResolutionAnalyticsManager
) : ViewModel() {

    /**
     * Null until initViewModel runs, and set back to null after addOrUpdateProduct removes the
     * original item from the basket, so the swap and its toast cannot repeat.
     */
    private var referenceCartItem: ReferenceItem? = null
    /**
     * Screen state for the product list: Loading while fetching, Empty with a message, or Success
     * with products, posted by initViewModel, preformSearch and handleSuggestionsResult.
     */
    private val resultLiveData = SingleLiveEvent<ItemResState>()
    private val navigateToPDP = SingleLiveEvent<ProductDetailsNavigation>()
    private val showTaltelinToast = SingleLiveEvent<ItemResToastData>()

    /**
     * Read-only LiveData views over the private event sources, so observers can read values but
     * cannot post them.
     */
    internal val itemResResult: LiveData<ItemResState> get() = resultLiveData
    internal val navigateToPDPLD: LiveData<ProductDetailsNavigation> get() = navigateToPDP
    internal val showTaltelinToastLD: LiveData<ItemResToastData> get() = showTaltelinToast

    /**
     * Fires the page-loaded analytics before checking the reference item, so that event is sent
     * even when the check below throws.
     */
    fun initViewModel() {
        itemResolutionAnalyticsManager.firePageLoadedEvent()

        // error throws IllegalStateException, so the screen cannot load suggestions without a
        // reference item.
        val referenceItem = clickListCheckout.referenceItem
            ?: error("Reference Item Can't be null at this step")

        referenceCartItem = clickListCheckout.referenceItem
        resultLiveData.postValue(ItemResState.Loading)

        // Suggestions are requested for the UPC of the item being replaced, passing the modality's
        // fulfillment type as a string; the result arrives later in handleSuggestionsResult.
        productSubstitutionsFetcher.fetchSuggestions(
            banner = taltelinBanner.bannerKey,
            divisionNumber = clickListCheckout.checkoutModality.divisionNumber,
            storeNumber = clickListCheckout.checkoutModality.storeNumber,
            upc = referenceItem.cartItem.upc,
            fulfillment = clickListCheckout.modalityType.cartFulfillmentType.toString(),
            ::handleSuggestionsResult
        )
    }

    /**
     * Ignores null, blank and short keywords: "ab" does nothing, a blank "   " does nothing
     * despite having three characters, and "abc" runs preformSearch inside viewModelScope.
     */
    fun searchForNewProduct(searchKeyword: String?) {
        viewModelScope.launch {
            searchKeyword?.let {
                if (searchKeyword.isNotBlank() && searchKeyword.length >= 3) {
                    preformSearch(searchKeyword)
                }
            }
        }
    }

    fun navigateToPDP(
        product: CartProduct,
        adapterPos: Int,
        searchTerm: String?,
        resultType: ResultType,
        searchId: String?
    ) {
        // The adapter position is passed as is here, whereas the add-to-cart analytics reports it
        // one higher.
        val productAnalyticBuilder = ProductAnalytic.Builder()
            .withItemPosition(adapterPos)
            .withFeatureName(getFeatureName(resultType))
            .withBasketId(cartHelper.getBasketId(BasketType.FULFILLABLE))
            .withBasketType(BasketType.FULFILLABLE)
            .withItemSource(ItemSource.ItemCatalog.toString())
            .withReferenceUpc(clickListCheckout.referenceItem.cartItem.upc)
            .withMonetizationDetails(product.monetizationDetails)
        // Search term and DEEP_SEARCH type are added only for a non-blank term, so taps on
        // suggestions carry no search data.
        searchTerm?.let {
            if (searchTerm.isNotBlank()) {
                productAnalyticBuilder.withSearchTerm(searchTerm)
                productAnalyticBuilder.withSearchType(SearchType.DEEP_SEARCH)
            }
        }

        navigateToPDP.postValue(
            ProductDetailsNavigation(
                upc = product.upc,
                productAnalytic = productAnalyticBuilder.build(),
                fulfillmentType = clickListCheckout.modalityType.cartFulfillmentType,
                productSearchId = searchId
            )
        )
    }

    /**
     * Runs three steps in order: remove the product when its quantity is zero or less, otherwise
     * add or update it with analytics, then swap out the reference item when the rules below
     * allow.
     */
    fun addOrUpdateProduct(
        product: CartProduct,
        adapterPos: Int,
        itemAction: ItemAction,
        searchTerm: String?,
        resultType: ResultType,
        searchId: String?
    ) {
        viewModelScope.launch {
            val modalityType = clickListCheckout.modalityType
            // A quantity of zero or below means the shopper emptied the product, so it is removed
            // and the coroutine returns before the add analytics and the reference swap.
            if (product.getCartQuantity(modalityType) <= 0) {
                cartHelper.removeProductFromCart(
                    product,
                    modalityType,
                    BasketType.FULFILLABLE
                )
                return@launch
            }

            // The add and its analytics need a checkout modality for the store and division
            // numbers and are skipped when it is null.
            clickListCheckout.checkoutModality?.let {
                val addResult = cartHelper.addOrUpdateProductToCart(
                    product = product,
                    storeNumber = it.storeNumber,
                    divisionNumber = it.divisionNumber,
                    basketType = BasketType.FULFILLABLE,
                    modalityType = modalityType
                )
                val quantityAdded = addResult.initialAdd
                // Position is reported one-based: adapter position 0 is sent as 1.
                itemResolutionAnalyticsManager.fireAddToCartEvent(
                    product = product,
                    isSuggestions = resultType == ResultType.SUGGESTED,
                    basketId = cartHelper.getBasketId(BasketType.FULFILLABLE),
                    searchId = searchId,
                    searchTerm = searchTerm.orEmpty(),
                    initialAdd = quantityAdded,
                    modalityType = modalityType,
                    referenceItem = clickListCheckout.referenceItem,
                    position = adapterPos + 1
                )
            }

            // The swap happens only on CART_INCREMENT of a product whose UPC differs from the
            // reference item; incrementing the reference item itself leaves it in the cart.
            if (referenceCartItem != null &&
                itemAction == ItemAction.CART_INCREMENT &&
                referenceCartItem?.cartItem?.upc != product.upc
            ) {
                cartHelper.removeCartItemFromCart(
                    referenceCartItem!!.cartItem,
                    BasketType.FULFILLABLE
                )
                // Clearing the stored copy makes later increments of any product skip this block.
                referenceCartItem = null
                showTaltelinToast.postValue(
                    ItemResToastData(
                        icon = com.taltelin.mobile.checkout.R.drawable.kds_icons_auto_refill,
                        message = context.getString(R.string.item_fallout_item_replaced)
                    )
                )
            }
        }
    }

    /**
     * Fetches the latest modality type
     */
    fun getModalityType(): ModalityType = clickListCheckout.modalityType

    /**
     * Reports the filtered suggestion list together with the reference item and the fulfillable
     * basket id.
     */
    private fun fireFindNewItemEvent(productList: List<EnrichedProduct>) {
        itemResolutionAnalyticsManager.fireFindNewItemEvent(
            modalityType = clickListCheckout.modalityType,
            referenceItem = clickListCheckout.referenceItem,
            replacementItems = productList,
            basketId = cartHelper.getBasketId(BasketType.FULFILLABLE)
        )
    }

    /**
     * Called only when the search response carried a search id.
     */
    private fun fireSearchEvent(searchId: String, productCount: Int, searchKeyword: String) {
        itemResolutionAnalyticsManager.fireSearchEvent(
            searchId = searchId,
            referenceItem = clickListCheckout.referenceItem,
            numberOfResults = productCount,
            searchTerm = searchKeyword
        )
    }

    /**
     * Fires an analytics event of type autosearch, when a user tries to select
     * more products after reaching their maximum selection count
     *
     * @param resultType to determine if the product is a suggested auto search product
     * or a manual search result
     */
    fun fireMaxQuantityReachedEvent(resultType: ResultType) {
        val isAutoSearch = resultType == ResultType.SUGGESTED
        itemResolutionAnalyticsManager.sendMaxQuantityReachedAnalytics(
            isSuggestions = isAutoSearch
        )
    }

    /**
     * Fires analytics event of type autosearch, when the user tries to select
     * more products after reaching their subcom selection limit
     *
     * @param cartProduct the selected product
     * @param resultType to determine if the product is a suggested auto search product
     * or a manual search result
     */
    fun fireSubcomLimitEvent(cartProduct: CartProduct, resultType: ResultType) {
        val isAutoSearch = resultType == ResultType.SUGGESTED
        val modalityType = clickListCheckout.modalityType
        itemResolutionAnalyticsManager.sendSubcomLimitAnalytics(
            isSuggestions = isAutoSearch,
            product = cartProduct,
            modalityType = modalityType
        )
    }

    /**
     * Currently only support substitution search type
     */
    private fun buildDeepSearchRequest(searchText: String): DeepSearchRequest = DeepSearchRequest(
        keyword = searchText,
        source = "deepsearch:${SearchSource.SUBSTITUTION.source}",
        filters = SearchFilter.getDefault()
    )

    /**
     * Posts Loading, then Empty when the repository returns Left, returns no products, or every
     * product is filtered out, and otherwise Success with the SEARCHED result type.
     */
    suspend fun preformSearch(searchText: String) {
        resultLiveData.postValue(ItemResState.Loading)
        val deepSearchRequest = buildDeepSearchRequest(searchText)
        val searchResults = searchRepository.performDeepSearch(
            deepSearchRequest = deepSearchRequest,
            basketType = BasketType.FULFILLABLE,
            modality = clickListCheckout.checkoutModality
        )
        // A Left result or a null or empty product list both lead to the same "search empty"
        // message.
        if (searchResults.isLeft ||
            searchResults.rightOrNull()?.cartProducts.isNullOrEmpty()
        ) {
            resultLiveData.postValue(
                ItemResState.Empty(context.getString(R.string.cart_resolution_search_empty))
            )
        } else {
            // right() is reached only after the Left case was excluded above.
            val productSearchData = searchResults.right()
            val itemResList = buildCartProductList(productSearchData.cartProducts)
            if (itemResList.isEmpty()) {
                resultLiveData.postValue(
                    ItemResState.Empty(context.getString(R.string.cart_resolution_search_empty))
                )
                return
            }
            // Quantities come from a newly built cart cache, so each result shows how many units
            // are already in the fulfillable basket.
            val cartCache = cartHelper.newBuildCartCache(BasketType.FULFILLABLE)
            setCartQuantitiesForProducts(itemResList, cartCache)
            val searchId = productSearchData.productSearchId
            // The plural form is chosen by the filtered count, and the same count fills the
            // string's format argument.
            resultLiveData.postValue(
                ItemResState.Success(
                    productsList = itemResList,
                    message = context.resources.getQuantityString(
                        R.plurals.find_new_item_no_items_found,
                        itemResList.size,
                        itemResList.size
                    ),
                    resultType = ResultType.SEARCHED,
                    searchId = searchId,
                    analyticsPageName = AnalyticsPageName.Checkout.ReplacementItemSearch
                )
            )
            // Search analytics fires only when the repository supplied a search id, and it reports
            // the filtered product count.
            searchId?.let {
                fireSearchEvent(
                    searchId = it,
                    productCount = itemResList.size,
                    searchKeyword = searchText
                )
            }
        }
    }

    /**
     * A null or empty result posts the no-suggestions message directly; otherwise filtering and
     * quantity lookup run in a coroutine, and the same message is posted if filtering drops every
     * product.
     */
    private fun handleSuggestionsResult(result: List<EnrichedProduct>?) {
        if (result.isNullOrEmpty().not()) {
            viewModelScope.launch {
                val itemResList = buildCartProductList(result.orEmpty())
                if (itemResList.isEmpty()) {
                    resultLiveData.postValue(
                        ItemResState.Empty(context.getString(R.string.cart_resolution_no_suggestions))
                    )
                    return@launch
                }
                val cartCache = cartHelper.newBuildCartCache(BasketType.FULFILLABLE)
                setCartQuantitiesForProducts(itemResList, cartCache)
                resultLiveData.postValue(
                    ItemResState.Success(
                        productsList = itemResList,
                        message = context.getString(R.string.cart_resolution_auto_search),
                        resultType = ResultType.SUGGESTED,
                        searchId = null,
                        analyticsPageName = AnalyticsPageName.Checkout.ReplacementItemSuggestions
                    )
                )
                // Analytics receives the filtered list, not the raw fetcher result.
                fireFindNewItemEvent(itemResList)
            }
        } else {
            resultLiveData.postValue(
                ItemResState.Empty(context.getString(R.string.cart_resolution_no_suggestions))
            )
        }
    }

    /**
     * Keeps a product only when all three checks pass: its fulfillmentOptions contain the
     * modality's fulfillment string, isAvailableOnClickList is true, and its UPC is not among the
     * checkout's unavailable entities. Input order is preserved. For example, a product whose
     * fulfillmentOptions is null gives false and is dropped.
     */
    private fun buildCartProductList(enrichedProductList: List<EnrichedProduct>): List<CartProduct> {
        val modalityType = clickListCheckout.modalityType
        val productList = mutableListOf<CartProduct>()
        val fulfillmentType = modalityType.cartFulfillmentType.toString()
        // Null entities or UPCs yield an empty set or are skipped; a hash set keeps each lookup in
        // the loop cheap.
        val unavailableItemsUPCs = clickListCheckout.unavailableEntities
            ?.mapNotNull { it.upc }?.toHashSet().orEmpty()

        for (product in enrichedProductList) {
            val availableFulfillmentOptions = product.fulfillmentOptions
                ?.contains(fulfillmentType)
                ?: false
            val shouldAddToList = availableFulfillmentOptions &&
                product.isAvailableOnClickList &&
                unavailableItemsUPCs.contains(product.upc).not()
            if (shouldAddToList) {
                val cartProduct = CartProduct(product)
                // monetizationDetails is assigned separately after construction so that navigation
                // and analytics can read it from the CartProduct.
                cartProduct.monetizationDetails = product.monetizationDetails
                productList.add(cartProduct)
            }
        }
        return productList
    }

    /**
     * Feature name sent with product-detail analytics: SEARCHED maps to the search name, and
     * SUGGESTED falls to the suggestions name.
     */
    private fun getFeatureName(resultType: ResultType): String =
        if (resultType == ResultType.SEARCHED) {
            "replacement item search"
        } else {
            "replacement item suggestions"
        }

    /**
     * Loading carries no data, while Empty and Success carry a user-facing message.
     */
    sealed class ItemResState {
        object Loading : ItemResState()

        data class Empty(
            val message: String
        ) : ItemResState()

        /**
         * searchId is null for suggestions and set only from a search response; analyticsPageName
         * tells apart the suggestions and search pages.
         */
        @Suppress("LongParameterList")
        data class Success(
            val productsList: List<CartProduct>,
            val message: String,
            val resultType: ResultType,
            val searchId: String?,
            val analyticsPageName: AnalyticsPageName
        ) : ItemResState()
    }

    /**
     * Records which path produced the displayed list and decides the analytics suggestion flags
     * and feature names.
     */
    enum class ResultType {
        SUGGESTED,
        SEARCHED
    }

    /**
     * Toast payload, with icon as a drawable resource id.
     */
    data class ItemResToastData(
        @DrawableRes val icon: Int,
        val message: String
    )

    /**
     * Payload for opening product details: the UPC, the built analytics, the cart fulfillment type
     * and the search id when one exists.
     */
    data class ProductDetailsNavigation(
        val upc: String,
        val productAnalytic: ProductAnalytic,
        val fulfillmentType: FulfillmentType,
        val productSearchId: String?
    )
}
