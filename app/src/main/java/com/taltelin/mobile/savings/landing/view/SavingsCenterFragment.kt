/*
 * Builds the savings landing screen by filling child containers with coupon, weekly ad and, behind
 * a toggle, cash back fragments, and by showing banners chosen from feature toggles. onCreate asks
 * the view model to start onboarding. onViewCreated sets banner visibility and click handlers,
 * then collects the view model's navigation flow, turning each destination into a scroll to the
 * cash back section or a launch of the education screen. A single lazily built cash back fragment
 * is both placed in its container and later asked to focus its header after scrolling.
 */
package com.taltelin.mobile.savings.landing.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.AppBarLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.coupon.cashback.savings.view.SavingsCenterCashBackFragment
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding
import com.taltelin.mobile.coupon.savings.view.SavingsCenterCouponFragment
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.savings.education.view.SavingsCenterEducationActivity
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import com.taltelin.mobile.savings.landing.service.SavingsCenterShipUtil
import com.taltelin.mobile.savings.landing.vm.SavingsCenterViewModel
import com.taltelin.mobile.toggle.Toggle

import javax.inject.Inject

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

/**
 * Code for rendering the savings page.
 */
class SavingsCenterFragment : AbstractFragment() {

    companion object {
        /**
         * Label passed as a custom usage context in the analytics scenario sent when the education
         * banner is tapped.
         */
        private const val WAYS_TO_SAVE = "ways to save"
        /**
         * Provide a new instance of this fragment.
         */
        @Suppress("FreeFunction")
        fun build(): SavingsCenterFragment =
            SavingsCenterFragment()
    }

    @Inject
    lateinit var featureOnboarding: FeatureOnboarding

    @Inject
    lateinit var savingsCenterShipUtil: SavingsCenterShipUtil

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Both view models are scoped to this fragment and built by the injected factory, so
     * viewModelFactory must be set before either is first read, which happens in onCreate.
     */
    private val savingsCenterViewModel: SavingsCenterViewModel by viewModels { viewModelFactory }

    private val savingsEducationViewModel: SavingsCenterEducationViewModel by
        viewModels { viewModelFactory }

    /**
     * Lazy, so the same instance that setupFragments puts in the container is the one
     * scrollToCashBack later asks for header focus.
     */
    private val cashBackFragment: SavingsCenterCashBackFragment by lazy {
        SavingsCenterCashBackFragment()
    }

    /**
     * Scrolls the scroll view past the height of the app bar down to the cash back section
     * and then focuses the cash back header.
     */
    fun scrollToCashBack() {
        // Nested scroll by the app bar height so the app bar collapses before scrolling
        activity?.findViewById<AppBarLayout>(R.id.savings_center_app_bar)?.apply {
            // Read here because inside the scroll view's apply block, height would refer to the
            // scroll view instead of the app bar.
            val appBarHeight = height
            requireView()
                .findViewById<NestedScrollView>(R.id.savings_center_scroll_view)
                ?.apply {
                    // The pre-scroll offers the full app bar height to nested scrolling parents,
                    // so a 200 px app bar lets the parent collapse it by 200 px before the content
                    // itself moves.
                    startNestedScroll(View.SCROLL_AXIS_VERTICAL)
                    dispatchNestedPreScroll(0, appBarHeight, null, null)
                    dispatchNestedScroll(0, 0, 0, 0, intArrayOf(0, -appBarHeight))
                }
            requireView().findViewById<FrameLayout>(R.id.savings_center_cash_back_fragment)
                ?.apply {
                    // Scrolls to the top edge of the cash back container.
                    val yStart = top
                    // Focus is cleared from the awareness image so it does not keep focus while
                    // the view scrolls away from it.
                    requireView()
                        .findViewById<ImageView>(R.id.savings_center_cash_back_awareness_image)
                        ?.apply {
                            clearFocus()
                        }
                    requireView()
                        .findViewById<NestedScrollView>(R.id.savings_center_scroll_view)
                        ?.apply {
                            // yStart is the container's top within its parent, so a top of 800 px
                            // scrolls the view to y = 800.
                            smoothScrollTo(0, yStart)
                        }
                    // Posted 50 ms later on the container's message queue, so the focus request
                    // runs after the smooth scroll has started instead of in the same frame.
                    postDelayed(
                        {
                            cashBackFragment.requestHeaderFocus()
                        },
                        50L
                    )
                }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_savings_center
    }

    /**
     * Starts the onboarding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs once per fragment creation, not again when only the view is recreated.
        savingsCenterViewModel.startOnboarding()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateCashBackBanner()
        updateSavingsEducationBanner()

        // Tied to the view lifecycle so collection stops when the view is destroyed, keeping
        // scrollToCashBack from calling requireView on a view that no longer exists.
        viewLifecycleOwner.lifecycleScope.launch {
            savingsCenterViewModel.navigationFlow.collect {
                when (it) {
                    SavingsCenterViewModel.SavingsCenterDestination.CashBackCarousel -> {
                        scrollToCashBack()
                    }
                    SavingsCenterViewModel.SavingsCenterDestination.SavingsCenterEducation -> {
                        navigateToSavingsEducation()
                    }
                }
            }
        }

        setupFragments()
        // The dialog is skipped when fragmentManager is null.
        fragmentManager?.let { fm ->
            savingsCenterShipUtil.displayDialog(fm)
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from the education activity, not just the
        // first display.
        savingsCenterViewModel.firePageLoadAnalytic(AnalyticsPageName.SavingsCenter.Savings)
    }

    private fun updateCashBackBanner() {
        // Shown only when cash back is on and education is off; with both toggles on it is GONE
        // while the education banner is shown, so at most one of the two banners is visible.
        requireView()
            .findViewById<View>(R.id.savings_center_cash_back_awareness_image)
            .visibility =
            if (savingsCenterViewModel.toggles[Toggle.CouponsCashBack].isEnabled &&
                !savingsCenterViewModel.toggles[Toggle.SavingsEducation].isEnabled
            ) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<ImageView>(R.id.savings_center_cash_back_awareness_image)
            ?.apply {
                setOnClickListener {
                    savingsCenterViewModel.onCashBackAwarenessBannerClicked()
                }
            }
    }

    /**
     * Education banner visibility depends only on the SavingsEducation toggle.
     */
    private fun updateSavingsEducationBanner() {
        requireView()
            .findViewById<View>(R.id.savings_center_education_banner)
            .visibility =
            if (savingsCenterViewModel.toggles[Toggle.SavingsEducation].isEnabled) {
                View.VISIBLE
            } else {
                View.GONE
            }

        requireView().findViewById<CardView>(R.id.savings_center_education_banner)
            ?.apply {
                // setupFragments runs later in onViewCreated and sets a new listener on this same
                // banner, and because a view keeps only one click listener, this one does not
                // remain.
                setOnClickListener {
                    savingsCenterViewModel.onSavingsCenterEducationBannerClicked()
                }
            }
    }

    private fun setupFragments() {
        swapFragment(
            R.id.savings_center_coupons_fragment,
            SavingsCenterCouponFragment()
        )
        swapFragment(
            R.id.savings_center_weekly_ads_fragment,
            SavingsCenterWeeklyAdsFragment()
        )
        // Without the toggle the container is not touched, so its visibility stays whatever the
        // layout gives it and no cash back fragment is added.
        if (savingsCenterViewModel.toggles[Toggle.CouponsCashBack].isEnabled) {
            requireView().findViewById<View>(R.id.savings_center_cash_back_fragment)
                .visibility = View.VISIBLE

            swapFragment(
                R.id.savings_center_cash_back_fragment,
                cashBackFragment
            )
        }

        requireView().findViewById<CardView>(R.id.savings_center_education_banner)
            ?.apply {
                setOnClickListener {
                    // Sends the navigation analytic before the activity starts, marked as not
                    // leaving the app.
                    savingsEducationViewModel.sendStartNavigateScenario(
                        AnalyticsPageName.SavingsCenter.Savings,
                        ComponentName.Savings,
                        UsageContext.Custom(WAYS_TO_SAVE),
                        StartNavigateExitApp.IsNotLeavingApp
                    )
                    Intent(requireContext(), SavingsCenterEducationActivity::class.java)
                        .apply {
                            startActivity(this)
                            // Called right after startActivity so the new activity slides up from
                            // the bottom while this screen holds still.
                            activity?.overridePendingTransition(
                                R.anim.slide_in_bottom_to_top,
                                R.anim.hold
                            )
                        }
                }
            }
    }

    /**
     * replace removes any fragment already in the container, and commit schedules the transaction
     * instead of running it at once.
     */
    private fun swapFragment(containerViewId: Int, fragment: Fragment) {
        val fragmentTransaction: FragmentTransaction =
            childFragmentManager.beginTransaction()
        fragmentTransaction.replace(containerViewId, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Reached from the navigation flow; unlike the banner listener, this path sends no analytic
     * and sets no custom transition.
     */
    private fun navigateToSavingsEducation() {
        startActivity(
            SavingsCenterEducationActivity.newInstance(
                requireContext()
            )
        )
    }
}
