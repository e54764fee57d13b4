/*
 * Shows the loyalty card as a tabbed ViewPager whose pages come from a
 * BannerLoyaltyCardPagerAdapter built on childFragmentManager, and shares the activity-scoped
 * BannerLoyaltyCardViewModel with the details screen. The adapter is created once in onCreate,
 * before any view exists, and is attached to the pager in onViewCreated. Only selecting the info
 * page produces analytics, and onResume sets the app bar title.
 */
package com.taltelin.mobile.loyalty.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.fragments.common.AbstractFragment

import javax.inject.Inject

/**
 * Fragment displaying banner loyalty card.
 */
public class BannerLoyaltyCardFragment : AbstractFragment() {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    private lateinit var viewModel: BannerLoyaltyCardViewModel
    /**
     * Created once per fragment instance and reused when the view is recreated, so the pager gets
     * the same adapter after each onViewCreated.
     */
    private lateinit var pagerAdapter: BannerLoyaltyCardPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProviders.of(requireActivity(), viewModelFactory).get(BannerLoyaltyCardViewModel::class.java)
        // childFragmentManager ties the page fragments to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = BannerLoyaltyCardPagerAdapter(requireContext(), childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.banner_loyalty_card_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs first, so the pager has its adapter and tabs before the page listener is added.
        updateViewPager()

        // onPageSelected runs once each time a page becomes the selected one, so both events are
        // sent once each time the info page is selected.
        requireView().findViewById<ViewPager>(R.id.loyalty_card_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // do nothing
            }

            override fun onPageSelected(position: Int) {
                // Only position 1 sends events; selecting the barcode page, position 0, sends
                // nothing.
                if (position == PLUS_CARD_INFO_PAGE) {
                    viewModel.fireNavigateAnalyticsScenario(
                        analyticsPageName = AnalyticsPageName.Account.PlusCard,
                        componentName = ComponentName.PlusCard,
                        usageContext = UsageContext.Custom(ANALYTICS_HOW_IT_WORKS)
                    )

                    viewModel.firePageViewAnalyticsScenario(
                        InitAppScenario(AnalyticsPageName.Account.PlusCardInfo)
                    )
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // do nothing
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the title is set again after the details screen has set its
        // own.
        viewModel.setAppBarTitle(R.string.loyalty_plus_card)
    }

    private fun updateViewPager() {
        val pager: ViewPager = requireView().findViewById<ViewPager>(R.id.loyalty_card_pager)
        val layout: TabLayout = requireView().findViewById<TabLayout>(R.id.loyalty_card_tl)
        setUpCardViewPager(pager, layout, pagerAdapter)
    }

    private fun setUpCardViewPager(viewPager: ViewPager, tabLayout: TabLayout, pagerAdapter: PagerAdapter) {
        viewPager.adapter = pagerAdapter
        // The adapter must already be set, because setupWithViewPager builds the tabs from the
        // adapter's pages and titles.
        tabLayout.setupWithViewPager(viewPager)
    }

    public companion object {
        public const val TAG: String = "BannerLoyaltyCardFragment"

        public const val ANALYTICS_HOW_IT_WORKS: String = "how it works"

        /**
         * These are indices into the pager's pages. PLUS_CARD_INFO_PAGE is compared with the
         * selected position above.
         */
        public const val PLUS_CARD_BARCODE_PAGE: Int = 0
        /**
         * Must match the adapter's page order; if the pages are reordered, the analytics check in
         * onPageSelected fires for the wrong page.
         */
        public const val PLUS_CARD_INFO_PAGE: Int = 1

        public fun build(): BannerLoyaltyCardFragment {
            return BannerLoyaltyCardFragment()
        }
    }
}
