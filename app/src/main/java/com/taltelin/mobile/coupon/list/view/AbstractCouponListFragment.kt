package com.taltelin.mobile.coupon.list.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.MinimizingKeyboardOnScrollListener
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.analytics.util.toZeroBasedPosition
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.common.view.AbstractCouponFragment
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithEspots
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.QualifyingProductSupport
import com.taltelin.mobile.coupon.list.util.CouponListSearchHost
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter.CouponActionListener
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.coupon.list.vm.AbstractEspotViewModel
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponList
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.util.LayoutTypeSpecifications
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 *
 * Base class for displaying a list of coupons [CouponList]
 * The [CouponList] provides the list of coupons and the associated qualifying products.
 *
 */
abstract class AbstractCouponListFragment<
    PageScope : AnalyticsScopeWithCoupons,
    ViewModelType : AbstractCouponListViewModel<PageScope>,
    ListenerType : CouponActionListener,
    AdapterType: CouponEspotAdapter<ListenerType>,
    >(
) : AbstractCouponFragment<PageScope, ViewModelType>(), CouponActionListener {

    /**
     * The ViewModel that drives the eSpot logic.
     */
    open val espotViewModel: AbstractEspotViewModel? = null

    /**
     * The search query provided from a search
     */
    private val searchQuery by lazy { arguments?.getString(ARG_SEARCH_QUERY) }

    /**
     * The category name provided from a category launch
     */
    private val categoryName by lazy { arguments?.getString(ARG_COUPON_CATEGORY_NAME) }

    open val couponsAdapter: CouponEspotAdapter<ListenerType> by lazy {
        // The cast is unchecked, so it is not verified here. A subclass must really implement
        // ListenerType, because the adapter calls it back as one.
        @Suppress("UNCHECKED_CAST")
        CouponEspotAdapter(this as ListenerType, couponViewModel.qualifyingProductSupport)
    }

    /**
     * The number of span columns.
     */
    private val spanCount by lazy {
        // Two columns on larger devices that can show multiple columns
        if (!LayoutTypeSpecifications.isThisDeviceSmall(context) &&
            LayoutTypeSpecifications.shouldShowMultipleColumns(activity)
        ) SPAN_COUNT_TABLET else SPAN_COUNT_PHONE
    }

    /**
     * The hosting activity when it provides coupon search, otherwise null.
     */
    val searchHost: CouponListSearchHost?
        get() = activity as? CouponListSearchHost

    /**
     * These collectors start once the lifecycle reaches CREATED. The query and category are handed
     * to the view model first, before any flow is observed.
     */
    init {
        // Set up coroutines to react to changes in the coupon list
        lifecycleScope.launchWhenCreated {
            // Inform the view model about the query that was passed in ahead of binding the listener
            couponViewModel.setQueryText(searchQuery)

            // Inform the view model about the category name that was passed in ahead of binding the listener
            couponViewModel.promotionCategoryName = categoryName

            // Observe the view model's CouponList. Every time it updates, we update the adapter
            launch {
                // Each collect suspends for as long as its flow emits, so every flow gets its own
                // launch. Otherwise one collector would block the next.
                couponViewModel.coupons.collect {
                    onCouponListStateUpdated(it)
                }
            }

            // Observe the eSpots to place them in the adapter
            launch {
                espotViewModel?.getEspots()?.collect {
                    couponsAdapter.espotMap = it
                }
            }

            // Observe the search host's query changes to update the view model
            launch {
                // The host is seeded with the view model's current query before its changes are
                // collected. It stays untouched when the activity is not a CouponListSearchHost.
                searchHost?.queryText = (couponViewModel.queryText)
                searchHost?.queryChangeFlow?.collect {
                    onQueryTextChanged(it.first, it.second)
                }
            }

            // Observe the view model's filter events to update the view's coupon list
            launch {
                couponViewModel.filterItemsEventUpdateFlow.collect {
                    onFilterItemsEventUpdate(it)
                }
            }

            // Observe the view model's accessibility announcements
            launch {
                couponViewModel.accessibilityAnnouncementFlow.collect {
                    AccessibilityUtil.announcement(view, it)
                }
            }
        }

        // Observe navigation requests from the view model
        repeatingLifecycleScope.launchWhenResumed {
            // Navigation events are handled only inside a launchWhenResumed block. The second
            // element is called with this fragment, the activity and the context.
            couponViewModel.navigationEventFlow.collect {
                it.second(this@AbstractCouponListFragment, activity, context)
            }
        }
    }

    override fun onCouponQualifyingProductSubcomLimitAction(product: CartProduct, productPosition: Position) {
        // Explicitly delegates to the CouponActionListener implementation of this callback.
        super<CouponActionListener>.onCouponQualifyingProductSubcomLimitAction(product, productPosition)
    }

    /**
     * Updates the couponViewModel with the new [query] text
     */
    open suspend fun onQueryTextChanged(query: String?, submitPressed: Boolean) {
        couponViewModel.setQueryText(
            queryText = query,
            submitPressed = submitPressed,
            // Set while the lifecycle is below RESUMED, except for the CouponTab,
            // whose view may be rendered before it is RESUMED.
            disableFilterEvent = lifecycle.currentState < Lifecycle.State.RESUMED &&
                this !is CouponTab
        )
    }

    open suspend fun onCouponListStateUpdated(couponListState: CouponList) {
        couponsAdapter.couponList = couponListState
    }

    /**
     * Update the view's coupon list based on the filter logic flag
     */
    open suspend fun onFilterItemsEventUpdate(fired: Boolean){
        // Default to no action taken.
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach so that context and activity are available to compute the lazy
        // spanCount.
        couponViewModel.spanCount = spanCount
        // When an eSpot view model is supplied, page must be an AnalyticsScopeWithEspots, or this
        // cast throws.
        espotViewModel?.scope = page as AnalyticsScopeWithEspots
    }

    override fun getLayoutId(): Int {
        return R.layout.coupon_fragment_list
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // spanCount is either 1 (phone) or 2 (multi-column device).
        val layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL).apply {
            // No overlapping. Prevents oscillating coupon images
            gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        }
        view.findViewById<RecyclerView>(R.id.coupons_list_recycler).apply {
            this.layoutManager = layoutManager
            // Our adapter instance does not change
            this.adapter = couponsAdapter

            addOnScrollListener(MinimizingKeyboardOnScrollListener())
        }

        // Set the query text again in case we needed to account for view lifecycle
        searchHost?.queryText = (couponViewModel.queryText)

        // The refresh layout is looked up as nullable. Without it, pull to refresh is simply not
        // wired.
        view.findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)?.apply {
            setOnRefreshListener {
                refreshList()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Start eSpot updates
        espotViewModel?.showAllEspots()

        // Re-initialized on every resume, including returns from detail pages.
        couponViewModel.reInitialize()

        // Avoid asking for a refresh while pulling to refresh.
        if (requireView().findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)
            ?.isRefreshing != true
        ) {
            // Skipped while a pull to refresh is already showing its spinner, so two refreshes are
            // not started together.
            refreshList()
        }
    }

    override fun onPause() {
        super.onPause()
        // Pairs with showAllEspots in onResume, so eSpot updates run only while resumed.
        espotViewModel?.hideAllEspots()
    }

    /**
     * Refresh the list when the modality changes.
     * [modality] is the newly updated modality.
     */
    override fun onModalityRefreshed(modality: Modality?) {
        // Qualifying product support depends on modality type
        val qualifyingProductSupport = couponsAdapter.qualifyingProductSupport

        // Hand the adapter a new copy of the support with the new modality type
        // so it can refresh its data accordingly.
        if (qualifyingProductSupport is QualifyingProductSupport.Supported) {
            // A null modality falls back to the default modality type.
            val modalityType = modality?.modalityType ?: ModalityType.defaultModalityType
            // Only Supported is replaced, with a copy carrying the new type. Any other support
            // value is left as is.
            couponsAdapter.qualifyingProductSupport = qualifyingProductSupport.copy(modalityType)
        }
    }

    override fun onSignInClick(position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.SignIn, position)
    }

    override fun onRegisterCardClick(position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.RegisterCard, position)
    }

    override fun onEspotVisible(espot: Espot, position: Int) {
        espotViewModel?.espotVisible(espot)
    }

    override fun onEspotGone(espot: Espot, position: Int) {
        espotViewModel?.espotGone(espot)
    }

    override fun onEspotClicked(espot: Espot, position: Int) {
        espotViewModel?.espotClicked(espot)
        couponViewModel.requestNavigation(
            CouponNavigationDestination.CouponEspot(espot),
            position.toZeroBasedPosition()
        )
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.CouponDetailPage(coupon), position)
    }

    /**
     * Method to expand or collapse the qualifying products in the coupon adapter
     * [coupon] whose qualifying products will be expanded or collapsed
     * [qualifyingProductsState] the qualifying products in the coupon
     * [position] of the coupon within the adapter
     */
    override fun onCouponShopAllItemsExpandCollapse(
        coupon: BaseCoupon,
        qualifyingProductsState: QualifyingProductsState,
        position: Position
    ) {
        couponViewModel.qualifyingProductExpandCollapse(
            coupon,
            qualifyingProductsState,
            position
        )
        // Scroll back to the coupon when its qualifying products list is collapsed.
        if (qualifyingProductsState is QualifyingProductsState.Closed) {
            // scrollToPosition takes an adapter index, hence the zero-based position. Expanding
            // does not scroll.
            val couponsListRecycler = requireView().findViewById<RecyclerView>(R.id.coupons_list_recycler)
            (couponsListRecycler).scrollToPosition(position.zeroBasedPosition)
        }
    }

    override fun onCouponActionClick(coupon: BaseCoupon, state: CouponState, position: Position) {
        couponViewModel.couponActionClicked(coupon, state, position)
    }

    override fun onCouponQualifyingProductAction(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: CartProduct,
        productPosition: Position,
        action: ItemAction,
        quantity: Int,
    ) {
        couponViewModel.handleQualifyingProductAction(
            coupon,
            couponPosition,
            product,
            productPosition,
            action,
            quantity
        )
    }

    override fun onCouponQualifyingProductClick(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: EnrichedProduct,
        productPosition: Position,
        viewOptionsClicked: Boolean,
    ) {
        couponViewModel.requestNavigation(
            CouponNavigationDestination.ProductDetailPage(coupon, product = product, viewOptionsClicked),
            productPosition
        )
    }

    override fun onMaxQuantityReached() {
        couponViewModel.sendMaxQuantityReachedAnalytics()
    }

    override fun onRefreshClicked(position: Int) {
        couponViewModel.refresh(position)
    }

    /**
     * Shows the refresh spinner, refreshes the data and hides the spinner once the refresh job completes.
     */
    private fun refreshList() {
        // The spinner is shown right away, before the refresh coroutine starts.
        requireView()
            .findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)
            ?.isRefreshing = true
        viewLifecycleOwner.lifecycleScope.launch {
            // join returns once the refresh job completes, whether it succeeded, failed or was
            // cancelled. After that the spinner is hidden.
            couponViewModel.refresh().join()
            requireView()
                .findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)
                ?.isRefreshing = false
        }
    }

    companion object {
        const val SPAN_COUNT_PHONE = 1
        const val SPAN_COUNT_TABLET = 2
        /**
         * Argument keys read lazily from the fragment arguments. A missing key gives a null query
         * or category name.
         */
        const val ARG_SEARCH_QUERY = "ARG_SEARCH_QUERY"
        const val ARG_COUPON_CATEGORY_NAME = "ARG_COUPON_CATEGORY_NAME"
    }
}
