/*
 * Shows the details of one coupon in a RecyclerView whose data comes from CouponDetailViewModel.
 * The coupon id reaches the fragment through arguments built by the companion invoke, is passed to
 * the view model in onCreate, and reInitialize runs on every resume. Flows collected from creation
 * onward fill the adapter, switch the page scope and action bar title by coupon type, make
 * accessibility announcements and run navigation events. Adapter callbacks for coupon clicks,
 * actions and qualifying products are forwarded to the view model.
 */
package com.taltelin.mobile.coupon.details.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.common.model.CouponActionBarSupport
import com.taltelin.mobile.coupon.common.view.AbstractCouponFragment
import com.taltelin.mobile.coupon.details.view.adapter.CouponDetailAdapter
import com.taltelin.mobile.coupon.details.vm.CouponDetailViewModel
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithCoupons
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.espot.Espot
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Displays all details for a coupon.
 */
class CouponDetailFragment : AbstractCouponFragment<
    AnalyticsScopeWithCoupons,
    CouponDetailViewModel
>(), CouponEspotAdapter.CouponActionListener {
    companion object {
        /**
         * initialize [CouponDetailFragment] with requested coupon id and coupon analytics
         */
        operator fun invoke(couponId: CouponId, analytics: CouponAnalytics? = null): CouponDetailFragment =
            CouponDetailFragment().apply {
                // The coupon id and the analytics object are stored together; analytics may be
                // null, because the parameter defaults to null.
                arguments = Bundle().apply {
                    putParcelable(ARG_COUPON_ID, couponId)
                    putParcelable("ARG_COUPON_ANALYTICS", analytics)
                }
            }

        const val TAG_COUPON_DETAIL = "TAG_COUPON_DETAIL"
        private const val ARG_COUPON_ID = "ARG_COUPON_ID"
    }
    // Starts false, so the first coupon-type update sends init analytics, and later updates do
    // not.
    override var fireInitAnalytics: Boolean = false

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // Resolved on first access, in onCreate; yields null when arguments are missing or have no id
    // under ARG_COUPON_ID.
    private val couponId by lazy {
        arguments?.getParcelable<CouponId>(ARG_COUPON_ID)
    }

    // The initializer writes the field directly without running this setter, so the view model's
    // scope is first set only when the page is assigned later.
    override var page: AnalyticsScopeWithCoupons = CouponPage.CouponDetailPage
        set(value) {
            field = value
            couponViewModel.scope = value
        }

    override var actionBarSupport: CouponActionBarSupport.Title = CouponActionBarSupport.Title(
        title = R.string.coupon_title_details,
        hasUpNavigation = false,
        supportSignIn = false
    )
        set(value) {
            // The Title produced by copy is compared by value, so repeated coupon emissions with
            // the same title skip updateActionBar.
            if (field == value) return
            field = value
            updateActionBar()
        }

    // Built through the injected factory, so viewModelFactory must be set before the first access,
    // which includes the page setter.
    override val couponViewModel: CouponDetailViewModel by viewModels {
        viewModelFactory
    }

    // Created on first use, in onViewCreated or on the first coupons emission; this fragment
    // receives the adapter's callbacks.
    internal val couponsAdapter: CouponDetailAdapter by lazy {
        CouponDetailAdapter(
            taltelinContext,
            this,
            couponViewModel.qualifyingProductSupport
        )
    }

    /**
     * update page scope and action bar title based on coupon type
     * @param couponType type of coupon, cash back or standard
     */
    internal fun updateActionBarSupportAndAnalytics(couponType: CouponType) {
        // For example, CASH_BACK sets CashBackDetailPage and the cash-back title, while STANDARD
        // switches back to CouponDetailPage and the standard title.
        when (couponType) {
            CouponType.CASH_BACK -> {
                page = CouponPage.CashBackDetailPage
                actionBarSupport = actionBarSupport.copy(
                    title = R.string.coupon_title_cash_back_details,
                )
            }
            CouponType.STANDARD -> {
                page = CouponPage.CouponDetailPage
                actionBarSupport = actionBarSupport.copy(
                    title = R.string.coupon_details_title,
                )
            }
        }
        // Runs after page is set, so the init analytics go out with the scope for this coupon
        // type, once per fragment instance.
        if (fireInitAnalytics.not()) {
            fireInitAnalytics = true
            couponViewModel.sendInitAnalytics()
        }
    }

    init {
        // Registered at construction and started once the lifecycle reaches CREATED; the three
        // child coroutines collect at the same time.
        lifecycleScope.launchWhenCreated {
            launch {
                couponViewModel.coupons.collect { list ->
                    couponsAdapter.couponList = list
                    // Only the first coupon's type picks the title and scope; an empty list leaves
                    // both unchanged and sends no init analytics.
                    list.firstOrNull()?.coupon?.type?.let {
                        updateActionBarSupportAndAnalytics(it)
                    }
                }
            }
            launch {
                couponViewModel.accessibilityAnnouncementFlow.collect {
                    // view is null outside the view's lifetime, and the announcement is then
                    // dropped.
                    view?.announceForAccessibility(it)
                }
            }

            launch {
                // Each event is split into a destination and a callback that performs the
                // navigation.
                couponViewModel.navigationEventFlow.collect { (destination, navigationEvent) ->
                    when (destination) {
                        is CouponNavigationDestination.CouponAddRemoveError -> {
                            view?.announceForAccessibility(destination.errorMessage)
                        }
                        is CouponNavigationDestination.CouponRemoved -> {
                            view?.let { view ->
                                view.announceForAccessibility(
                                    view.context.getString(
                                        R.string.coupon_removed_from_card_ada
                                    )
                                )
                            }
                        }
                        is CouponNavigationDestination.CouponAdded -> {
                            // A newly added standard coupon runs its navigation callback, while an
                            // added cash-back coupon stays on this screen.
                            when (destination.coupon.type) {
                                CouponType.STANDARD -> navigationEvent(
                                    this@CouponDetailFragment,
                                    activity,
                                    context
                                )
                                CouponType.CASH_BACK -> {
                                    // Do nothing
                                }
                            }
                        }
                        else -> {
                            // Every other destination, including the product detail request made
                            // below, runs its callback with this fragment, its activity and its
                            // context.
                            navigationEvent(this@CouponDetailFragment, activity, context)
                        }
                    }
                }
            }
        }
    }

    /**
     * return resource id of coupon detail page view layout
     * @return [Int] value of resource id
     */
    override fun getLayoutId(): Int =
        R.layout.coupon_fragment_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the view exists, so the view model has the id (or null) when reInitialize
        // runs in onResume.
        couponViewModel.couponId = couponId
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.coupon_details_recycler).apply {
            itemAnimator = DefaultItemAnimator().apply {
                // Turning off change animations stops rebinding an item, such as on expand or
                // collapse, from cross-fading.
                supportsChangeAnimations = false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.coupon_details_recycler).adapter = couponsAdapter
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coupon state is reloaded after returning from another screen.
        couponViewModel.reInitialize()
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        // The coupon and position are ignored; the view model alone tracks the expanded state.
        couponViewModel.couponExpandCollapseClicked()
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
        quantity: Int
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
        viewOptionsClicked: Boolean
    ) {
        // A product click becomes a navigation request; the result comes back through
        // navigationEventFlow and is run in its else branch.
        couponViewModel.requestNavigation(
            CouponNavigationDestination.ProductDetailPage(
                coupon,
                product,
                viewOptionsClicked
            ),
            couponPosition
        )
    }

    override fun onCouponQualifyingProductSubcomLimitAction(
        product: CartProduct,
        productPosition: Position
    ) {
        // Only the product is forwarded; productPosition is not used.
        couponViewModel.handleQualifyingProductSubcomLimitAction(product)
    }
}
