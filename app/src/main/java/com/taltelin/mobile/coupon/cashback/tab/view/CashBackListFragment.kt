/*
 * Base fragment for a cash-back coupon tab: it shows the view model's coupons in a staggered grid
 * and passes list actions to that view model. Starting at construction, it collects four view
 * model flows once the fragment reaches CREATED. Coupon lists go to the adapter, counts go to the
 * hosting tab, announcements go to accessibility, and navigation events run their strategy unless
 * the destination is CouponAdded. onViewCreated hides the list header and wires up the recycler
 * and pull-to-refresh. onResume reinitializes the view model on every resume.
 */
package com.taltelin.mobile.coupon.cashback.tab.view

import android.os.Bundle
import android.view.View

import androidx.annotation.LayoutRes
import androidx.cardview.widget.CardView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.taltelin.design.extensions.gone
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.model.AnalyticsAction
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.cashback.tab.view.adapter.CashBackCouponEspotAdapter
import com.taltelin.mobile.coupon.cashback.tab.vm.AbstractCashBackTabListViewModel
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.common.tab.util.tabHost
import com.taltelin.mobile.coupon.common.view.AbstractCouponFragment
import com.taltelin.mobile.coupon.list.model.AnalyticsPageScope
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.util.LayoutTypeSpecifications

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * PageScope ties this fragment and its view model to the same analytics scope type.
 */
abstract class CashBackListFragment<PageScope : AnalyticsScopeWithCoupons> :
    AbstractCouponFragment<PageScope, AbstractCashBackTabListViewModel<PageScope>>(),
    CouponEspotAdapter.CouponActionListener, CouponTab {
    /**
     * Column counts for the grid: one on phones, two where wider layouts allow multiple columns.
     */
    companion object {
        const val SPAN_COUNT_PHONE = 1
        const val SPAN_COUNT_TABLET = 2
    }

    init {
        // Started in init, so the collectors belong to the fragment's lifecycle rather than the
        // view's, and they suspend while it is below CREATED.
        lifecycleScope.launchWhenCreated {
            // Each flow gets its own child coroutine, because collect does not return while its
            // flow stays open and would block the next collector.
            launch {
                couponViewModel.coupons.collect {
                    // Assigning the list replaces the adapter's whole coupon list on each
                    // emission.
                    couponAdapter.couponList = it
                }
            }

            launch {
                couponViewModel.couponCount.collect {
                    // Without a tab host the count is dropped.
                    val tabHost = this@CashBackListFragment.tabHost
                    if (tabHost != null) {
                        tabHost.setTabCount(this@CashBackListFragment, it)
                    }
                }
            }

            launch {
                couponViewModel.accessibilityAnnouncementFlow.collect {
                    // view can be null if an announcement arrives while no view exists, and it is
                    // passed as is.
                    AccessibilityUtil.announcement(view, it)
                }
            }

            launch {
                // The strategy receives the fragment, activity and context; activity and context
                // may be null at that moment.
                couponViewModel.navigationEventFlow.collect { (destination, strategy) ->
                    when (destination) {
                        is CouponNavigationDestination.CouponAdded -> {
                            // do nothing
                        }
                        else -> strategy(this@CashBackListFragment, activity, context)
                    }
                }
            }
        }
    }

    @LayoutRes
    override fun getLayoutId(): Int = R.layout.coupon_fragment_tab_list

    override val actionBarSupport: CouponActionBarSupport by lazy {
        CouponActionBarSupport.Title(R.string.coupon_title_cash_back_tabs, false, false, false)
    }

    /**
     * Open so subclasses can supply their own adapter; lazy so it is built on first use, from the
     * coupon collector or onViewCreated.
     */
    protected open val couponAdapter by lazy {
        CashBackCouponEspotAdapter(
            this@CashBackListFragment,
            couponViewModel.qualifyingProductSupport
        )
    }

    /**
     * Small device gives 1; a larger device where multiple columns are allowed gives 2; a larger
     * device where they are not gives 1. Being lazy, the value is fixed for the life of this
     * fragment instance.
     */
    private val spanCount by lazy {
        if (LayoutTypeSpecifications.isThisDeviceSmall(context) || !LayoutTypeSpecifications.shouldShowMultipleColumns(activity)) {
            SPAN_COUNT_PHONE
        } else {
            SPAN_COUNT_TABLET
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<CardView>(R.id.coupon_list_header).gone()

        requireView().findViewById<RecyclerView>(R.id.coupons_list_recycler).run {
            layoutManager = StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL).apply {
                // Lets the grid move items between columns when card heights change, such as when
                // qualifying products expand.
                gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
            }

            adapter = couponAdapter
        }

        // Safe call, because the layout may have no refresh view.
        requireView().findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)?.run {
            setOnRefreshListener {
                // Uses the view lifecycle scope, so the wait is cancelled if the view is destroyed
                // before the refresh finishes.
                viewLifecycleOwner.lifecycleScope.launch {
                    // join suspends until the refresh job completes, and only then is the spinner
                    // cleared.
                    couponViewModel.refresh().join()

                    requireView().findViewById<SwipeRefreshLayout>(R.id.coupons_list_refresh)?.run {
                        isRefreshing = false
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including returns from pages this tab navigated to.
        couponViewModel.reInitialize()
    }

    override fun onTabStartNavigate(fromPage: AnalyticsPageScope, action: AnalyticsAction, position: Int) {
        couponViewModel.tabNavigationStarted(fromPage, action, position)
    }

    override fun onSignInClick(position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.SignIn, position)
    }

    override fun onRegisterCardClick(position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.RegisterCard, position)
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        couponViewModel.requestNavigation(CouponNavigationDestination.CouponDetailPage(coupon), position)
    }

    override fun onCouponActionClick(coupon: BaseCoupon, state: CouponState, position: Position) {
        couponViewModel.couponActionClicked(coupon, state, position)
    }

    override fun onCouponShopAllItemsExpandCollapse(
        coupon: BaseCoupon,
        qualifyingProductsState: QualifyingProductsState,
        position: Position
    ) {
        couponViewModel.qualifyingProductExpandCollapse(coupon, qualifyingProductsState, position)

        // When a product section is closed, the list scrolls to the coupon's zero-based index so
        // the collapsed card stays on screen.
        if (qualifyingProductsState is QualifyingProductsState.Closed) {
            requireView().findViewById<RecyclerView>(R.id.coupons_list_recycler)
                .scrollToPosition(position.zeroBasedPosition)
        }
    }

    override fun onCouponQualifyingProductAction(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: CartProduct,
        productPosition: Position,
        action: ItemAction,
        quantity: Int
    ) {
        couponViewModel.handleQualifyingProductAction(
            coupon, couponPosition,
            product, productPosition,
            action, quantity
        )
    }

    override fun onCouponQualifyingProductClick(
        coupon: BaseCoupon,
        couponPosition: Position,
        product: EnrichedProduct,
        productPosition: Position,
        viewOptionsClicked: Boolean
    ) {
        // Navigation is reported with the coupon's position; productPosition is not forwarded.
        couponViewModel.requestNavigation(
            CouponNavigationDestination.ProductDetailPage(
                coupon, product, viewOptionsClicked
            ),
            couponPosition
        )
    }

    override fun onRefreshClicked(position: Int) {
        // This overload takes the position of the clicked refresh control, unlike the
        // parameterless refresh used for pull-to-refresh.
        couponViewModel.refresh(position)
    }
}
