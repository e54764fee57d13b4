/*
 * Shows the home page's coupons in a horizontal carousel driven by the fragment's view model. From
 * construction, two coroutines wait until the fragment is created and then collect the view
 * model's flows. Each coupon list goes to the adapter, and each navigation event runs its paired
 * function, with coupon-added events first offering push onboarding. The adapter is attached in
 * onViewCreated and detached in onDestroyView, the view model is re-initialized on every resume,
 * and item clicks are forwarded to the view model.
 */
package com.taltelin.mobile.coupon.home.view

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.common.view.AbstractCouponFragment
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.coupon.list.vm.AbstractCouponListViewModel
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.digitalcoupons.ui.viewmodels.HomeCouponCarouselViewModel
import com.taltelin.mobile.push.PushNotificationOnboardingDisplayHelper
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_coupons_carousel.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Horizontal coupon carousel shown on the coupons home page.
 */
class HomeCouponCarouselFragment :
    AbstractCouponFragment<CouponPage.HomeCoupons, AbstractCouponListViewModel<CouponPage.HomeCoupons>>(),
    CouponEspotAdapter.CouponActionListener {

    /**
     * Used only for coupon-added navigation events, so it must be injected before the navigation
     * collector starts.
     */
    @Inject
    internal lateinit var pushOnboardingDisplayHelper: PushNotificationOnboardingDisplayHelper

    override val page: CouponPage.HomeCoupons = CouponPage.HomeCoupons

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment, and the injected factory is read only on first access, so injection
     * must happen before the view model is first used.
     */
    override val couponViewModel: HomeCouponCarouselViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelFactory }
    )

    /**
     * Adapter for the carousel recycler view in this fragment
     */
    private val carouselCouponAdapter: HomeCarouselCouponAdapter by lazy {
        // Lazily created once per fragment instance and reused when the view is recreated; the
        // fragment receives its click callbacks.
        HomeCarouselCouponAdapter(
            adapterHost = this
        )
    }

    override fun getLayoutId(): Int = R.layout.fragment_coupons_carousel

    /**
     * launchWhenCreated suspends until the lifecycle reaches CREATED, so the injected fields are
     * not read during construction.
     */
    init {
        // feed coupon updates to the adapter and handle navigation events
        lifecycleScope.launchWhenCreated {
            // Each collector gets its own child coroutine because collect suspends indefinitely,
            // and a second collect in the same coroutine would never run.
            launch {
                // Every emission replaces the adapter's whole list.
                couponViewModel.coupons.collect { couponList ->
                    carouselCouponAdapter.couponList = couponList
                }
            }

            launch {
                couponViewModel.navigationEventFlow.collect { (couponNavigationDestination, analyticsFunction) ->
                    when (couponNavigationDestination) {
                        is CouponNavigationDestination.CouponAdded -> {
                            // requireActivity throws if the fragment is detached, and this call
                            // runs before the analytics function.
                            pushOnboardingDisplayHelper.displayConditionally(taltelinContext, requireActivity())
                            analyticsFunction.invoke(this@HomeCouponCarouselFragment, activity, context)
                        }
                        else -> analyticsFunction.invoke(this@HomeCouponCarouselFragment, activity, context)
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        // assigning the layout manager to the RecyclerView
        coupons_carousel_recycler_view.layoutManager = layoutManager
        coupons_carousel_recycler_view.adapter = carouselCouponAdapter
        val animator: SimpleItemAnimator = DefaultItemAnimator()
        // Turning off change animations rebinds updated items in place instead of cross-fading
        // them.
        animator.supportsChangeAnimations = false
        coupons_carousel_recycler_view.itemAnimator = animator
        // Keeps the carousel out of any parent's nested scrolling.
        ViewCompat.setNestedScrollingEnabled(coupons_carousel_recycler_view, false)
    }

    override fun onDestroyView() {
        // Cleared before the view is destroyed because the adapter outlives the view and would
        // otherwise keep the old RecyclerView reachable.
        coupons_carousel_recycler_view.adapter = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one, so returning to the screen re-initializes
        // the coupon data.
        couponViewModel.reInitialize()
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        // The tapped position is passed along with the detail-page destination.
        couponViewModel.requestNavigation(CouponNavigationDestination.CouponDetailPage(coupon = coupon), position)
    }

    override fun onCouponActionClick(coupon: BaseCoupon, state: CouponState, position: Position) {
        couponViewModel.couponActionClicked(coupon, state, position)
    }
}
