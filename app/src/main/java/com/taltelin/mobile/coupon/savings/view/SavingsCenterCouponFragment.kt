/*
 * Shows coupons in a savings center carousel and links it to a view model that supplies coupon
 * states, accessibility announcements and navigation events. Clicks from the adapter go to the
 * view model as navigation requests or coupon actions, and the results come back through the
 * collected flows. onAttach sets the view model's page scope and analytics, and onResume asks it
 * to reinitialize.
 */
package com.taltelin.mobile.coupon.savings.view

import android.content.Context
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.savings.view.adapter.SavingsCenterCouponAdapter
import com.taltelin.mobile.coupon.savings.vm.SavingsCenterCouponViewModel
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.savings.landing.view.AbstractSavingsCenterCarouselFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Savings center Coupon Fragment.
 */
class SavingsCenterCouponFragment : AbstractSavingsCenterCarouselFragment(),
    CouponEspotAdapter.CouponActionListener {

    companion object {
        /**
         * Returns a new fragment with no arguments.
         */
        operator fun invoke() = SavingsCenterCouponFragment()
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The view model is created through the factory on first access, so viewModelFactory must be
     * set before onAttach or any collector touches it.
     */
    private val couponViewModel by viewModels<SavingsCenterCouponViewModel> { viewModelFactory }

    init {
        // The collectors are started from init, so they are registered once per fragment instance
        // rather than once per view. launchWhenCreated holds the block until the lifecycle reaches
        // CREATED.
        lifecycleScope.launchWhenCreated {
            // Each flow gets its own child coroutine, because collect suspends, and one collector
            // would otherwise block the ones after it.
            launch {
                // Each emission replaces the adapter's entire coupon list.
                couponViewModel.coupons.collect { couponStates ->
                    carouselItemsRecyclerAdapter.couponList = couponStates
                }
            }

            launch {
                // view is passed as it is and may be null when the fragment has no view.
                couponViewModel.accessibilityAnnouncementFlow.collect { changeStateAnnouncement ->
                    AccessibilityUtil.announcement(
                        view,
                        changeStateAnnouncement
                    )
                }
            }

            launch {
                // Each event pairs a destination with a handler. CouponAdded builds a snackbar
                // instead of navigating, and is dropped if the view is null. Every other
                // destination runs its handler with this fragment, its activity and its context.
                couponViewModel.navigationEventFlow.collect { (destination, navHandler) ->
                    when (destination) {
                        is CouponNavigationDestination.CouponAdded -> view?.apply {
                            KdsSnackbar(
                                this@SavingsCenterCouponFragment,
                                this,
                                context.getString(R.string.coupon_moved_to_clipped)
                            ).withAction(
                                context.getString(R.string.common_view_caps)
                            ) {
                                // The snackbar's action asks for the My Coupons tab and marks the
                                // request as coming from the toast.
                                couponViewModel.requestNavigation(
                                    CouponNavigationDestination.CouponsSection(
                                        tab = CouponTabType.MyCoupons,
                                        isFromToast = true
                                    )
                                )
                            }
                        }
                        else -> navHandler(
                            this@SavingsCenterCouponFragment,
                            activity,
                            context
                        )
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both values are reassigned on every attach, and the analytics object is new each time.
        couponViewModel.scope = CouponPage.SavingsCenterCoupons
        couponViewModel._analytics = CouponAnalytics()
    }

    override val carouselHeaderText by lazy {
        getString(R.string.savings_center_coupon_carousel_header)
    }
    override val carouselSubHeaderText by lazy {
        getString(R.string.savings_center_coupon_carousel_sub_header)
    }
    override val carouselViewAllButtonText by lazy {
        getString(R.string.view_all_coupons)
    }
    /**
     * The adapter is built lazily with this fragment as its action listener, so clicks from the
     * carousel come back to the overrides below.
     */
    override val carouselItemsRecyclerAdapter by lazy {
        SavingsCenterCouponAdapter(
            this,
            couponViewModel.qualifyingProductSupport
        )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the view model rebuilds its state whenever the screen returns
        // to the foreground.
        couponViewModel.reInitialize()
    }

    override fun onViewAllClick() {
        couponViewModel.requestNavigation(
            CouponNavigationDestination.CouponsSection(
                isViewAll = true
            )
        )
    }

    /**
     * The click position is passed to the view model along with the destination.
     */
    override fun onSignInClick(position: Position) {
        couponViewModel.requestNavigation(
            CouponNavigationDestination.SignIn,
            position
        )
    }

    override fun onRegisterCardClick(position: Position) {
        couponViewModel.requestNavigation(
            CouponNavigationDestination.RegisterCard,
            position
        )
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        couponViewModel.requestNavigation(
            CouponNavigationDestination.CouponDetailPage(coupon = coupon),
            position
        )
    }

    override fun onCouponActionClick(
        coupon: BaseCoupon,
        state: CouponState,
        position: Position
    ) {
        // The view model handles the action, and any CouponAdded result comes back through
        // navigationEventFlow.
        couponViewModel.couponActionClicked(coupon, state, position)
    }

    /**
     * Unlike the other callbacks, refresh takes an Int index rather than a Position.
     */
    override fun onRefreshClicked(position: Int) {
        couponViewModel.refresh(position)
    }
}
