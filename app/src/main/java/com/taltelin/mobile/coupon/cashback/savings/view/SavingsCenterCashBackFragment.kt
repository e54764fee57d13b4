/*
 * Shows the cash back coupon carousel in the savings center on top of the shared carousel base
 * fragment, and passes user taps on to the cash back view model. The view model's flows feed
 * coupons to the adapter, accessibility announcements to the view, and navigation events that
 * either show a clipped toast or run their own action. onAttach sets the view model's scope and
 * analytics before any view work. onViewCreated reveals the balance view and wires its clicks and
 * balance updates. onResume reinitializes and refreshes the view model each time the fragment
 * comes back.
 */
package com.taltelin.mobile.coupon.cashback.savings.view

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.taltelin.design.components.KdsToast
import com.taltelin.design.components.ToastState
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.cashback.savings.view.adapter.SavingsCenterCashBackAdapter
import com.taltelin.mobile.coupon.cashback.savings.vm.SavingsCenterCashBackViewModel
import com.taltelin.mobile.coupon.list.model.CouponNavigationDestination
import com.taltelin.mobile.coupon.list.model.CouponPage
import com.taltelin.mobile.coupon.list.view.adapter.CouponEspotAdapter
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.model.state.CouponState
import com.taltelin.mobile.savings.landing.view.AbstractSavingsCenterCarouselFragment
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Implements CouponActionListener so the adapter's coupon callbacks arrive here and are forwarded
 * to the view model.
 */
class SavingsCenterCashBackFragment : AbstractSavingsCenterCarouselFragment(), CouponEspotAdapter.CouponActionListener {

    /**
     * Must be injected before cashBackViewModel is first read, since the viewModels lambda reads
     * it lazily and lateinit throws if it is unset.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Created on first access with the injected factory; onAttach is the first place that touches
     * it.
     */
    private val cashBackViewModel: SavingsCenterCashBackViewModel by viewModels { viewModelFactory }

    /**
     * Lazy because getString needs an attached context; reading these strings before attach would
     * throw.
     */
    override val carouselHeaderText: String by lazy {
        getString(R.string.savings_center_coupon_cash_back_carousel_header)
    }

    override val carouselHeaderTag: String by lazy {
        getString(R.string.common_new)
    }

    override val carouselSubHeaderText: String by lazy {
        getString(R.string.savings_center_coupon_cash_back_carousel_sub_header)
    }

    override val carouselViewAllButtonText: String by lazy {
        getString(R.string.view_all_cash_back_deals)
    }

    /**
     * Built once, with this fragment as the listener and the view model's qualifyingProductSupport
     * as read at creation time.
     */
    override val carouselItemsRecyclerAdapter: SavingsCenterCashBackAdapter by lazy {
        SavingsCenterCashBackAdapter(
            this@SavingsCenterCashBackFragment,
            cashBackViewModel.qualifyingProductSupport
        )
    }

    /**
     * Runs on the fragment's own lifecycleScope rather than the view's, so these collectors
     * survive view recreation, and launchWhenCreated holds them until the CREATED state.
     */
    init {
        lifecycleScope.launchWhenCreated {
            // Each flow gets its own child coroutine because collect suspends and would otherwise
            // block the flows after it.
            launch {
                cashBackViewModel.coupons.collect {
                    carouselItemsRecyclerAdapter.couponList = it
                }
            }

            launch {
                cashBackViewModel.accessibilityAnnouncementFlow.collect {
                    // view can be null when no view exists, and it is passed on unchanged.
                    AccessibilityUtil.announcement(view, it)
                }
            }

            launch {
                // A clipped coupon only shows a toast; other destinations navigate through their action
                cashBackViewModel.navigationEventFlow.collect { (destination, action) ->
                    if (destination is CouponNavigationDestination.CouponAdded) {
                        // The toast needs a parent view, so a clipped event that arrives with no
                        // view shows nothing.
                        val parentView: View? = view
                        if (parentView != null) {
                            KdsToast(
                                viewLifecycleOwner,
                                parentView,
                                Toast.LENGTH_SHORT
                            ).show(
                                "",
                                parentView.context.getString(R.string.coupon_cash_back_clipped),
                                ToastState.SUCCESS
                            )
                        }
                    } else {
                        // The destination's own action performs navigation with this fragment, its
                        // activity and its context.
                        action(this@SavingsCenterCashBackFragment, activity, context)
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        cashBackViewModel.apply {
            // Tags the view model's work as belonging to the savings center cash back page.
            scope = CouponPage.SavingsCenterCashBack
            _analytics = CouponAnalytics()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The UI setup runs before observation because the balance view and sub-header must be
        // found and styled before collectors and clicks attach to them.
        showCashBackUi()
        observeCashBackEvents()
    }

    private fun showCashBackUi() {
        requireView().findViewById<CashBackBalanceView>(R.id.cash_back_balance).visibility =
            View.VISIBLE

        // Styles the sub-header as a link with a medium typeface, the action ink color, and
        // clickable, focusable flags so it takes taps and accessibility focus.
        requireView().findViewById<TextView>(R.id.carousel_section_header_sub_text)
            .apply {
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
                setTextColor(requireContext().resolveColorAttribute(R.attr.inkAction))
                isClickable = true
                isFocusable = true
            }
    }

    private fun observeCashBackEvents() {
        // Scoped to the view lifecycle, so these collectors are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            launch {
                requireView().findViewById<CashBackBalanceView>(R.id.cash_back_balance)
                    .balanceActionClickFlow
                    .collect {
                        cashBackViewModel.balanceActionClicked(it)
                    }
            }

            launch {
                // Uses a safe call because the view may be gone by the time a balance value
                // arrives.
                cashBackViewModel.cashBackBalance.collect { value ->
                    view
                        ?.findViewById<CashBackBalanceView>(R.id.cash_back_balance)
                        ?.balance = value
                }
            }
        }

        // A tap on the styled sub-header opens cash back onboarding.
        requireView().findViewById<TextView>(R.id.carousel_section_header_sub_text)
            .setOnClickListener {
                onOnboardingClick()
            }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reinitializes the view model, refreshes authentication, and then refreshes
        // the balance with true.
        cashBackViewModel.reInitialize()
        cashBackViewModel.refreshAuthentication()
        cashBackViewModel.refreshBalance(true)
    }

    private fun onOnboardingClick() {
        cashBackViewModel.requestNavigation(CouponNavigationDestination.CashBackOnboarding)
    }

    override fun onViewAllClick() {
        cashBackViewModel.requestNavigation(
            CouponNavigationDestination.CashBackSection
        )
    }

    /**
     * The tap position is forwarded along with the destination.
     */
    override fun onSignInClick(position: Position) {
        cashBackViewModel.requestNavigation(CouponNavigationDestination.SignIn, position)
    }

    override fun onRegisterCardClick(position: Position) {
        cashBackViewModel.requestNavigation(CouponNavigationDestination.RegisterCard, position)
    }

    override fun onCouponClick(coupon: BaseCoupon, position: Position) {
        cashBackViewModel.requestNavigation(CouponNavigationDestination.CouponDetailPage(coupon), position)
    }

    /**
     * A coupon action is handled by the view model, which receives the coupon's current state
     * along with its position.
     */
    override fun onCouponActionClick(coupon: BaseCoupon, state: CouponState, position: Position) {
        cashBackViewModel.couponActionClicked(coupon, state, position)
    }

    /**
     * Only the integer position is passed for a refresh request.
     */
    override fun onRefreshClicked(position: Int) {
        cashBackViewModel.refresh(position)
    }
}
