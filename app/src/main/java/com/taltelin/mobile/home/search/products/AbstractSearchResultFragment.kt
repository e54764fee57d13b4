/*
 * Shows product search results as a paged list and leaves the search-specific work (fetching,
 * analytics, cart actions, modality) to subclasses through abstract hooks. The adapter is handed
 * callbacks that send taps, cart button presses, coupon and espot events back to these hooks or to
 * the private handlers here. A scroll listener asks for the next page. Subclasses pass each
 * ViewState to handleDeepSearchResult, which switches between loading indicator, list and header
 * text. intentArgs is cached in onCreate before the adapter is built, and the coupon
 * ContentObserver is registered in onAttach and removed in onDetach.
 */
package com.taltelin.mobile.home.search.products

import android.content.Context
import android.database.ContentObserver
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.mobile.R
import com.taltelin.mobile.analytics.DisplayAlertAnalyticsWrapper
import com.taltelin.mobile.analytics.EngageModalityDrawerAnalyticsWrapper
import com.taltelin.mobile.analytics.domain.list.SearchInfo
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.data.model.SearchErrorData
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.deeplink.DeepLinkLauncher
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticAction
import com.taltelin.mobile.digitalcoupons.utils.ProductCouponAnalyticActionManager
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.home.search.EspotSearchActivity
import com.taltelin.mobile.home.search.SearchType
import com.taltelin.mobile.home.search.filter.model.SortAndFilterData
import com.taltelin.mobile.home.search.model.ErrorStateData
import com.taltelin.mobile.home.search.model.LoadingStateData
import com.taltelin.mobile.home.search.model.ProductSearchResultData
import com.taltelin.mobile.home.search.model.SearchIntentArgs
import com.taltelin.mobile.home.search.model.ViewState
import com.taltelin.mobile.home.search.products.adapter.SearchResultActionHandlers
import com.taltelin.mobile.home.search.products.adapter.SearchResultProductAdapter
import com.taltelin.mobile.home.search.util.EspotAnalyticsWrapper
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.addproduct.usecase.ProductManager
import com.taltelin.mobile.productcatalog.domain.ProductAnalytic
import com.taltelin.mobile.productcatalog.productdetails.ui.ProductDetailFragmentActivity
import com.taltelin.mobile.ui.BaseFragment
import com.taltelin.mobile.ui.util.GUIUtil
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import javax.inject.Inject

/**
 * Abstract class for handling common implementations of Deep Search and
 * Broader Category Search results view.
 */
abstract class AbstractSearchResultFragment : BaseFragment(R.layout.fragment_search_results_view) {

    /**
     * These lateinit dependencies must be injected before onCreate, because the adapter built
     * there reads taltelinContext, productManager and userManagerComponent, and an unset lateinit
     * throws on first read.
     */
    @Inject
    internal lateinit var configurationComponent: ConfigurationComponent

    /**
     * Reports espot render and detach events for the product search results page, both from
     * adapter callbacks and for all still visible espots in onPause.
     */
    @Inject
    internal lateinit var espotAnalyticsWrapper: EspotAnalyticsWrapper

    @Inject
    internal lateinit var productManager: ProductManager

    @Inject
    internal lateinit var displayAlertAnalyticsWrapper: DisplayAlertAnalyticsWrapper

    @Inject
    internal lateinit var userManagerComponent: TaltelinUserManagerComponent

    @Inject
    internal lateinit var taltelinContext: TaltelinContext

    @Inject
    lateinit var productCouponAnalyticActionManager: ProductCouponAnalyticActionManager

    @Inject
    internal lateinit var engageModalityDrawerAnalyticsWrapper: EngageModalityDrawerAnalyticsWrapper

    /**
     * Called once per onCreate; its result is cached in intentArgs, which every other method here
     * reads instead of calling this again.
     */
    protected abstract fun getIntentArgs(): SearchIntentArgs

    /**
     * The JvmName overrides are needed because the property's default JVM getter would be
     * getIntentArgs(), the same signature as the abstract function above. The empty default holds
     * only until onCreate replaces it.
     */
    @get:JvmName("getCachedIntentArgs") @set:JvmName("setCachedIntentArgs")
    protected var intentArgs: SearchIntentArgs = SearchIntentArgs()

    /**
     * Read only when building SearchInfo for the default product detail launch; a null result
     * gives a null filterDataResult there.
     */
    protected abstract fun getFilterData(): SortAndFilterData?

    protected abstract fun canFetchNextSetOfProducts(): Boolean

    /**
     * Triggered by the scroll listener, always with the basket type of the cached source view.
     */
    protected abstract fun performPaginatedSearch(basketType: BasketType)

    /**
     * Passed by reference as the adapter's action button handler, so this parameter list must keep
     * matching that handler's function type.
     */
    protected abstract fun actionButtonClicked(
        searchTerm: String,
        searchType: Int,
        product: CartProduct,
        itemAction: ItemAction,
        productSearchId: String?,
        itemPosition: Int
    )

    /**
     * Supplies the pickup address for the modify-order sub heading and the modality for espot
     * screens; null falls back to the count-only heading.
     */
    protected abstract fun getModality(): Modality?

    protected abstract fun getModalityType(): ModalityType

    /**
     * Receives the adapter's current results, and only when that list is not empty, from
     * refreshCartAndListQuantity and from the coupon observer.
     */
    protected abstract fun updateCartAndListQuantities(cartProducts: List<CartProduct>)

    /**
     * Invoked when the applied filters are cleared.
     */
    protected abstract fun onClearFilters()

    /**
     * Called with the pagination error string on page failures and with the formatted no-results
     * message in the Error state.
     */
    protected abstract fun sendSearchErrorAnalytics(
        searchErrorData: SearchErrorData?,
        errorMessage: String
    )

    /**
     * Runs before any navigation in onESpotTapped, whichever screen the espot opens.
     */
    protected abstract fun sendEspotTappedAnalytics(espot: Espot)

    protected abstract fun sendMaxQtyReachedAnalytics(searchType: Int)

    /**
     * Sent just before the product detail screen opens, and only for products with a non-blank
     * upc.
     */
    protected abstract fun sendViewProductAnalytics(
        fromViewOptions: Boolean,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        searchType: Int,
        searchTerm: String
    )

    protected abstract fun sendSubcomLimitAnalytics(
        searchType: Int,
        product: CartProduct,
        modalityType: ModalityType
    )

    /**
     * Each listItemClicked branch calls this with isListItemClick true; the modify-order branch
     * also passes an empty productSearchId together with the order id.
     */
    protected abstract fun getProductAnalytic(
        searchTerm: String,
        searchType: Int,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String?,
        orderId: String? = null,
        isListItemClick: Boolean = false
    ): ProductAnalytic

    /**
     * Rebuilt in both onCreate and onViewCreated, so code holding an older reference may see an
     * adapter that is no longer attached.
     */
    protected lateinit var searchResultProductAdapter: SearchResultProductAdapter

    /**
     * Builds the adapter from the cached intentArgs and reads the authentication state once, at
     * construction. Later login changes don't reach it until the adapter is rebuilt.
     */
    private fun initializeSearchResultProductAdapter() {
        searchResultProductAdapter = SearchResultProductAdapter(
            categoryName = intentArgs.categoryName,
            searchPageType = intentArgs.searchPageType,
            sourceView = intentArgs.sourceView,
            taltelinContext = taltelinContext,
            fulfillmentType = intentArgs.fulfillmentType,
            excludeMostRelevantCoupons = intentArgs.excludeMostRelevantCoupons,
            productManager = productManager,
            isAuthenticated = userManagerComponent.isAuthenticated(),
            modalityType = getModalityType(),
            searchResultActionHandlers = SearchResultActionHandlers(
                onCouponAnalyticsAction = ::sendCouponAnalytics,
                onEspotTapped = ::onESpotTapped,
                onEspotRendered = { espot ->
                    espotAnalyticsWrapper.onEspotRendered(
                        espot,
                        AnalyticsPageName.Search.ProductSearchResults
                    )
                },
                onEspotDetached = { espot ->
                    espotAnalyticsWrapper.onEspotDetached(
                        espot,
                        AnalyticsPageName.Search.ProductSearchResults
                    )
                },
                onMaxQtyReached = { searchType ->
                    sendMaxQtyReachedAnalytics(searchType)
                },
                onActionButtonClicked = ::actionButtonClicked,
                onSubComLimitReached = ::sendSubcomLimitAnalytics,
                onItemClicked = ::listItemClicked,
                onClearFilters = ::onClearFilters
            )
        )
    }

    /**
     * onCreate must assign intentArgs first because the adapter constructor reads category, page
     * type, source view and fulfillment values from it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intentArgs = getIntentArgs()
        initializeSearchResultProductAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Replaces the instance from onCreate, so every newly created view gets a new adapter
        // object built with the authentication state of that moment.
        initializeSearchResultProductAdapter()
        requireView().findViewById<RecyclerView>(R.id.search_results_view).adapter = searchResultProductAdapter
        requireView().findViewById<RecyclerView>(R.id.search_results_view).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Runs on scroll state changes (for example when a fling settles), not on every
                // scrolled pixel.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Without a LinearLayoutManager all three counts fall back to 0, so 0 + 0 >= 0
                    // holds and only canFetchNextSetOfProducts decides.
                    val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                    val visibleItemCount = layoutManager?.childCount ?: 0
                    val totalItemCount = layoutManager?.itemCount ?: 0
                    val pastVisibleItemsCount = layoutManager?.findFirstVisibleItemPosition() ?: 0
                    val canFetchNextSetOfProducts = canFetchNextSetOfProducts()

                    // Fetches when the last visible row reaches the end: with 10 visible rows,
                    // first visible at 40 and 50 items, 10 + 40 >= 50 fetches; with the first
                    // visible at 35, 45 < 50 does not.
                    if (visibleItemCount + pastVisibleItemsCount >= totalItemCount && canFetchNextSetOfProducts) {
                        performPaginatedSearch(
                            basketType = intentArgs.sourceView.basketType
                        )
                    }
                }
            }
        )

        // The keyboard is hidden each time the view is created, so it doesn't stay open over the
        // results.
        GUIUtil.hideSoftKeyboard(view)
    }

    /**
     * Skips the update when the adapter holds no products, so subclasses never get an empty list.
     */
    fun refreshCartAndListQuantity() {
        val productResults = searchResultProductAdapter.productResults
        if (productResults.isNotEmpty()) {
            updateCartAndListQuantities(productResults)
        }
    }

    /**
     * Always hides the loading indicator. The analytics call and the toast need a context, so both
     * are skipped when the fragment is detached.
     */
    fun handlePaginationFailure(searchErrorData: SearchErrorData?) {
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.loading_container).visibility = View.GONE

        context?.let {
            val searchErrorMessage = it.getString(R.string.search_pagination_error)
            sendSearchErrorAnalytics(searchErrorData, searchErrorMessage)
            Toast.makeText(it, searchErrorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Note: This is the default implementation for handling the deep search result. Classes inheriting this abstract
     * class use this function with or without the optional arguments.
     */
    fun handleDeepSearchResult(
        viewState: ViewState<
            ProductSearchResultData,
            out LoadingStateData,
            ErrorStateData
            >,
        isFiltered: Boolean = false,
        setupSortAndFilterButton: (resultCount: Int) -> Unit = {}
    ) {
        // On success the indicator is hidden, the list shown and the adapter filled with the new
        // products and espots.
        if (viewState is ViewState.Success) {
            requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.loading_container).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.search_results_view).visibility = View.VISIBLE
            // The clearing-filters text appears only when a filtered search returns zero results;
            // an unfiltered empty search doesn't show it.
            searchResultProductAdapter.updateDataAndNotify(
                searchTerm = viewState.data.searchTerm,
                searchType = viewState.data.searchType,
                products = viewState.data.cartProducts,
                eSpots = viewState.data.espots,
                productSearchId = viewState.data.productSearchId,
                modalityType = getModalityType(),
                isBroaderCategorySearch = viewState.data.isBroaderCategorySearch,
                searchResultMessage = viewState.data.searchResultMessage,
                showClearingFiltersText = viewState.data.resultsCount == 0 && isFiltered,
                isShoppingListErrorData = viewState.data.isErrorData
            )
            // Defaults to a no-op, so callers without a sort and filter button can omit it.
            setupSortAndFilterButton(viewState.data.resultsCount)
            updateHeaderCardSubHeading(viewState.data.resultsCount)
        } else if (viewState is ViewState.Loading) {
            val loadingType = viewState.data
            // For a reset the list scrolls to the top and is emptied before loading, so the new
            // results don't open at the old scroll position under stale items.
            if (loadingType.resetSearchResults) {
                requireView().findViewById<RecyclerView>(R.id.search_results_view).layoutManager?.scrollToPosition(0)

                searchResultProductAdapter.setEmptyResult()
            }
            requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.loading_container).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.filterItems).visibility = View.GONE
            // While loading, the list stays visible if it already has items, as when the next page
            // is loading, and is hidden when empty. The filter count is hidden in both cases.
            requireView().findViewById<RecyclerView>(R.id.search_results_view).visibility =
                if (searchResultProductAdapter.hasItems()) View.VISIBLE else View.GONE
            setLoadingText(loadingType)
        } else if (viewState is ViewState.Error) {
            val errorStateData = viewState.data

            requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.loading_container).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.search_results_view).visibility = View.VISIBLE
            // The adapter is emptied but given the failed term and type, and the list stays
            // visible, so it renders the empty result rather than the loading indicator.
            searchResultProductAdapter.setEmptyResult(errorStateData.searchTerm, errorStateData.searchType)

            val searchErrorData = errorStateData.searchErrorData

            // The failed search term is inserted into the no-results string, and that text is what
            // the analytics receive.
            val searchErrorMessage = String.format(getString(R.string.home_no_deep_results), errorStateData.searchTerm)
            sendSearchErrorAnalytics(searchErrorData, searchErrorMessage)
        }
    }

    /**
     * Registration here pairs with removal in onDetach, so the observer only reacts while the
     * fragment is attached to an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        registerCouponObserver()
    }

    override fun onDetach() {
        super.onDetach()
        unRegisterCouponObserver()
    }

    /**
     * If the user is coming from the modify order flow, the sub header shows the result count,
     * plus the pickup address for pickup modality.
     */
    private fun updateHeaderCardSubHeading(numResults: Int) {
        // The sub heading is shown only for the modify-order source view and hidden for every
        // other source.
        val simpleView = intentArgs.sourceView == SourceView.MODIFY_ORDER
        requireView().findViewById<TextView>(R.id.sub_heading).visibility =
            if (simpleView) View.VISIBLE else View.GONE
        // The text is set only while attached, because getString needs a context.
        if (simpleView && context != null) {
            val modality = getModality()
            // Only counts above one get the plural suffix: 3 gives "s", while 1 and 0 both give an
            // empty suffix.
            val pluralSuffix = if (numResults > 1) "s" else ""
            // The address version is used only when a modality exists and is pickup; a null
            // modality or any other type gets the count-only text.
            if (modality != null && modality.modalityType == ModalityType.PICKUP) {
                val address = modality.customerDisplayString
                requireView().findViewById<TextView>(R.id.sub_heading).text = getString(
                    R.string.search_card_header_sub_heading_with_count_and_address, numResults,
                    pluralSuffix, address
                )
            } else {
                requireView().findViewById<TextView>(R.id.sub_heading).text = getString(
                    R.string.search_card_header_subheading_with_count, numResults,
                    pluralSuffix
                )
            }
        }
    }

    /**
     * Handle eSpot clicked event.
     */
    private fun onESpotTapped(espot: Espot) {
        sendEspotTappedAnalytics(espot)

        // Espots with a mobile URL open EspotSearchActivity for a result; any other espot is
        // handed to the deep link launcher with its url and no extra data.
        if (espot.hasMobileUrl) {
            EspotSearchActivity
                .Args(
                    sourceView = intentArgs.sourceView,
                    espot = espot,
                    orderId = intentArgs.orderId,
                    modality = getModality(),
                    fulfillmentType = intentArgs.fulfillmentType
                )
                .intent(requireActivity())
                .let {
                    // Started from the fragment, so the result comes back to this fragment's
                    // onActivityResult under ESPOT_ACTIVITY_REQUEST_CODE.
                    startActivityForResult(it, ESPOT_ACTIVITY_REQUEST_CODE)
                }
        } else {
            DeepLinkLauncher.launch(
                requireActivity(),
                taltelinContext,
                espot.url,
                null
            )
        }
    }

    private fun setLoadingText(searchLoadingType: LoadingStateData) {
        // Returns without changing the indicator text when the fragment has no context.
        val ctx = context ?: return
        val loadingView = requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.loading_container)
        // The when has no else branch, so a new LoadingStateData subtype breaks compilation until
        // a branch is added here. Deep and espot searches share one template that takes the search
        // term.
        val loadingText = when (searchLoadingType) {
            is LoadingStateData.ResetFilter -> ctx.getString(R.string.sort_and_filter_resetting_filters)
            is LoadingStateData.ApplyFilter -> ctx.getString(R.string.sort_and_filter_loading_results)
            is LoadingStateData.DeepSearch -> String.format(
                ctx.getString(R.string.home_deep_loading_text),
                searchLoadingType.searchTerm
            )
            is LoadingStateData.EspotSearch -> String.format(
                ctx.getString(R.string.home_deep_loading_text),
                searchLoadingType.searchTerm
            )
            is LoadingStateData.CategorySearch -> ctx.getString(R.string.category_search_loading_text)
        }

        loadingView.setLoadingText(loadingText)
    }

    /**
     * Method is invoked when an item in the list is clicked.
     *
     * @param searchTerm Search term or category name
     * @param searchType Type of Search, as a CFIC search event
     * @param product Product item selected from the list
     * @param itemPosition index of the item selected
     * @param productSearchId search Id of the result set
     * @param fromViewOptions whether the click came from the view options
     */
    private fun listItemClicked(
        searchTerm: String,
        searchType: Int,
        product: EnrichedProduct,
        itemPosition: Int,
        productSearchId: String,
        fromViewOptions: Boolean
    ) {
        // A null or blank upc, or a missing activity, makes the click do nothing: no analytics and
        // no navigation.
        if (!product.upc.isNullOrBlank() && activity != null) {
            sendViewProductAnalytics(
                fromViewOptions = fromViewOptions,
                product = product,
                itemPosition = itemPosition,
                productSearchId = productSearchId,
                searchTerm = searchTerm,
                searchType = searchType
            )

            // The source view chooses how the product detail intent is built; only the default
            // branch carries SearchInfo and an adapter position.
            val intent = when (intentArgs.sourceView) {
                SourceView.MODIFY_ORDER -> {
                    // The modify-order flow passes the order id and the cached modality, with an
                    // empty product search id in the analytic.
                    ProductDetailFragmentActivity.buildIntentForModifyOrderFlow(
                        activity = requireActivity(),
                        upc = product.upc,
                        modality = intentArgs.modality,
                        productAnalytic = getProductAnalytic(
                            searchTerm = searchTerm,
                            searchType = searchType,
                            product = product,
                            itemPosition = itemPosition,
                            productSearchId = "",
                            orderId = intentArgs.orderId,
                            isListItemClick = true
                        ),
                        fulfillmentType = intentArgs.fulfillmentType
                    )
                }
                // The regulars flow passes null for both the product view scenario and the
                // fulfillment type.
                SourceView.REGULARS -> {
                    ProductDetailFragmentActivity.buildIntentForWeeklyCollection(
                        activity = requireActivity(),
                        upc = product.upc,
                        modality = intentArgs.modality,
                        productAnalytic = getProductAnalytic(
                            searchTerm = searchTerm,
                            searchType = searchType,
                            product = product,
                            itemPosition = itemPosition,
                            productSearchId = productSearchId,
                            isListItemClick = true
                        ),
                        productViewScenario = null,
                        fulfillmentType = null
                    )
                }
                else -> {
                    // SearchInfo converts the integer CFIC search event into a SearchType and adds
                    // the current filters, or null when none are set.
                    ProductDetailFragmentActivity.launchForProduct(
                        activity = requireActivity(),
                        upc = product.upc,
                        productAnalytic = getProductAnalytic(
                            searchTerm = searchTerm,
                            searchType = searchType,
                            product = product,
                            itemPosition = itemPosition,
                            productSearchId = productSearchId,
                            isListItemClick = true
                        ),
                        adapterPosition = itemPosition,
                        searchInfo = SearchInfo(
                            productSearchId = productSearchId,
                            searchTerm = searchTerm,
                            searchType = SearchType.fromCficSearchEvent(searchType),
                            filterDataResult = getFilterData()?.toFilterDataResult()
                        ),
                        orderId = null
                    )
                }
            }

            // Started through the activity, so the result goes to the activity's onActivityResult,
            // not to this fragment's.
            requireActivity().startActivityForResult(
                intent,
                PDP_ACTIVITY_REQUEST_CODE
            )

            // The slide animation takes effect because it is set right after the activity start.
            requireActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left)
        }
    }

    override fun onPause() {
        super.onPause()
        // Visible espots are reported detached on pause, since leaving the screen doesn't remove
        // their views from the list.
        espotAnalyticsWrapper.detachVisibleEspots(AnalyticsPageName.Search.ProductSearchResults)
    }

    /**
     * Handler() takes the looper of the thread that constructs the fragment, and onChange is
     * delivered on that looper.
     */
    private val couponObserver = object : ContentObserver(Handler()) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            // Any coupon database change refreshes the cart and list quantities of the current
            // results, and only when there are any.
            searchResultProductAdapter.productResults?.let {
                if (it.isNotEmpty()) {
                    updateCartAndListQuantities(it)
                }
            }
        }
    }

    /**
     * Passing true as notifyForDescendants also reports changes to URIs below the coupon URI.
     */
    private fun registerCouponObserver() {
        requireActivity().contentResolver.registerContentObserver(
            CouponContentUri.CONTENT_URI_COUPON_DATABASE,
            true,
            couponObserver
        )
    }

    /**
     * The same observer instance that was registered must be passed, since unregistering matches
     * by object.
     */
    private fun unRegisterCouponObserver() {
        requireActivity().contentResolver.unregisterContentObserver(
            couponObserver
        )
    }

    /**
     * Wired as the adapter's coupon analytics callback; the cart product and the action may be
     * null, so implementations must handle both.
     */
    abstract fun sendCouponAnalytics(
        searchTerm: String,
        searchType: Int,
        cartProduct: CartProduct?,
        itemPosition: Int,
        productCouponAnalyticAction: ProductCouponAnalyticAction?,
        productSearchId: String?
    )

    /**
     * The codes tell results apart: 2 for product detail, delivered to the activity, and 3 for
     * espot screens, delivered to this fragment.
     */
    companion object {
        const val PDP_ACTIVITY_REQUEST_CODE = 2
        const val ESPOT_ACTIVITY_REQUEST_CODE = 3
    }
}
