/*
 * Reads a tab list, a starting tab, a search query, a category name and analytics from the
 * arguments bundle written by build, and hands them to a CouponTabAdapter that backs a ViewPager.
 * The fragment tracks the selected page index, and on each page change it starts navigation on the
 * newly selected tab. As CouponTabHost, it receives count updates and filter events from its tabs
 * and relays them to the tab bar or to sibling tabs. The arguments must be set and the injected
 * fields filled before onViewCreated, because the lazy properties read both on first access.
 */
package com.taltelin.mobile.coupon.common.tab.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.common.tab.util.CouponTabHost
import com.taltelin.mobile.coupon.common.tab.view.adapter.CouponTabAdapter
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding
import com.taltelin.mobile.coupon.tab.vm.CouponTabsViewModel
import com.taltelin.mobile.digitalcoupons.service.CouponShipUtil
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject
import kotlin.jvm.JvmName
import kotlin.jvm.JvmStatic

/**
 * Fragment managing the tabs of the coupons section.
 *
 * This class is responsible for configuring the tabs of the user's coupons section. It is
 * also responsible for hosting those tabs.
 *
 */
class CouponTabFragment : AbstractFragment(), CouponTabHost {

    @Inject
    lateinit var featureOnboarding: FeatureOnboarding

    @Inject
    lateinit var couponShipUtil: CouponShipUtil

    override val lifecycleState: Lifecycle.State
        get() = lifecycle.currentState

    /**
     * Each tab is stored as an enum name and turned back into a CouponTabType, and names that are
     * not valid constants are dropped. COUPON_TABS is used only when there are no arguments or no
     * list.
     */
    private val tabs: List<CouponTabType> by lazy {
        arguments?.getStringArrayList(ARG_TABS)?.mapNotNull {
            runCatching { CouponTabType.valueOf(it) }.getOrNull()
        } ?: COUPON_TABS
    }

    /**
     * Uses the first resolved tab when the argument is absent or is not a CouponTabType.
     */
    private val couponTab: CouponTabType by lazy {
        arguments?.getSerializable(ARG_COUPON_TAB) as? CouponTabType ?: tabs.first()
    }

    private val searchQuery: String? by lazy { arguments?.getString(ARG_SEARCH_QUERY) }

    private val categoryName: String? by lazy { arguments?.getString(ARG_COUPON_CATEGORY_NAME) }

    private val analytics: CouponAnalytics? by lazy {
        arguments?.getParcelable<CouponAnalytics?>(ARG_COUPON_ANALYTICS)
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Stays null until the first view is created. Because the field lives on the fragment, a
     * recreated view keeps the last selected page instead of going back to couponTab.
     */
    private var currentTabIndex: Int? = null

    /**
     * The first access also creates couponViewModel, so viewModelFactory must already be injected.
     * In the shown code, the first access happens in onViewCreated.
     */
    private val tabAdapter: CouponTabAdapter by lazy {
        CouponTabAdapter(
            context,
            childFragmentManager,
            tabs,
            couponViewModel.toggles,
            searchQuery,
            categoryName,
            analytics
        )
    }

    private val couponViewModel: CouponTabsViewModel by viewModels { viewModelFactory }

    override fun getLayoutId() = R.layout.coupon_fragment_tabs

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The index is looked up from couponTab only when no page has been selected yet. If the
        // lookup gives null, the pager falls back to page 0.
        currentTabIndex = currentTabIndex ?: tabAdapter.getIndex(couponTab)

        view.findViewById<ViewPager>(R.id.coupon_pager)?.adapter = tabAdapter
        view.findViewById<ViewPager>(R.id.coupon_pager)?.currentItem = currentTabIndex ?: 0

        // Keeps every page alive. For example, with 3 tabs the limit is 2, so from any position
        // the other two pages stay within range.
        view.findViewById<ViewPager>(R.id.coupon_pager)?.offscreenPageLimit =
            tabAdapter.tabs.size - 1

        view.findViewById<ViewPager>(R.id.coupon_pager)?.addOnPageChangeListener(
            object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) = Unit

                // currentTabIndex still holds the previous page here. So the scope comes from the
                // tab being left, while the navigation action comes from the tab being entered.
                // For example, moving from page 0 to page 2 uses the scope of tabs[0] and calls
                // onTabStartNavigate on the page-2 tab with position 2. If the scope, the tab or
                // the action is null, nothing happens.
                override fun onPageSelected(position: Int) {
                    currentTabIndex?.let {
                        tabAdapter.tabs.getOrNull(it)?.scope?.let { scope ->
                            tabAdapter.getTab(view.findViewById<ViewPager>(R.id.coupon_pager), position)?.let { tab ->
                                tab.tabType.navigationAction?.let { action ->
                                    tab.onTabStartNavigate(scope, action, position)
                                }
                            }
                        }
                    }

                    currentTabIndex = position
                }

                override fun onPageScrollStateChanged(state: Int) = Unit
            }
        )
        // The dialog is told whether either cash-back tab type is present in this fragment's tabs.
        fragmentManager?.let {
            couponShipUtil.displayDialog(it, tabs.contains(CouponTabType.AllDeals) || tabs.contains(CouponTabType.LoadedDeals))
        }
    }

    /**
     * The isAdded check comes first because getString needs an attached context. With a count, the
     * title is built from the template using the base title and the count. Without a count, the
     * base title is used alone.
     */
    override fun setTabCount(tab: CouponTab, count: Int?) {
        if (isAdded) {
            var tabText = getString(tab.tabType.baseTitle)
            count?.let {
                tabText = getString(R.string.coupons_tab_title_template, tabText, it.toString())
            }
            // Updates the visible tab and the adapter's titles together so they stay in sync. Tab
            // types the adapter cannot find are ignored.
            tabAdapter.getIndex(tab.tabType)?.let {
                view?.findViewById<TabLayout>(R.id.coupon_tabs)?.getTabAt(it)?.text = tabText
                tabAdapter.titles = tabAdapter.titles.toMutableList().apply { set(it, tabText) }
            }
        }
    }

    private fun List<CouponTab>.notifyTabs(block: CouponTab.() -> Unit) {
        forEach { tab ->
            tab.block()
        }
    }

    /**
     * Sends the filter event to every visible tab except the tab that raised it, so the sender is
     * not notified of its own event.
     */
    override fun onFilterItemsEventFired(tab: CouponTab) {
        tabAdapter.getVisibleTabs(view?.findViewById<ViewPager>(R.id.coupon_pager)).filter { it != tab }
            .notifyTabs {
                setFilterItemsEventFired()
            }
    }

    companion object {
        /**
         * These keys are shared between build and the lazy getters that read the arguments.
         */
        private const val ARG_TABS = "ARG_TABS"
        private const val ARG_COUPON_TAB = "ARG_COUPON_TAB"

        private const val ARG_COUPON_ANALYTICS = "ARG_COUPON_ANALYTICS"

        private const val ARG_SEARCH_QUERY: String = "ARG_SEARCH_QUERY"
        private const val ARG_COUPON_CATEGORY_NAME: String = "ARG_COUPON_CATEGORY_NAME"

        const val TAG_COUPON_TABS = "TAG_COUPON_TABS"

        val COUPON_TABS = listOf(
            CouponTabType.AllCoupons,
            CouponTabType.Browse,
            CouponTabType.MyCoupons
        )

        /**
         * Holds the two tab types whose presence is passed to the ship dialog.
         */
        val CASH_BACK_TABS = listOf(
            CouponTabType.AllDeals,
            CouponTabType.LoadedDeals
        )

        /**
         * Builds an instance of CouponTabFragment.
         *
         * @param tabs All the tabs that should be shown in the tab bar.
         * @param couponTab The tab that should be selected when the user has finished coming
         * into the coupon tab section of the app.
         */
        @JvmStatic
        @JvmName("build")
        fun build(
            tabs: List<CouponTabType> = COUPON_TABS,
            couponTab: CouponTabType = tabs.first(),
            searchQuery: String? = null,
            categoryName: String? = null,
            analytics: CouponAnalytics? = null
        ) = CouponTabFragment().apply {
            arguments = Bundle().apply {
                // Tabs are stored by name, matching how the tabs getter reads them. The selected
                // tab is stored as a Serializable, matching how couponTab reads it.
                putStringArrayList(ARG_TABS, ArrayList(tabs.map { it.name }))
                putSerializable(ARG_COUPON_TAB, couponTab)
                putString(ARG_SEARCH_QUERY, searchQuery)
                putString(ARG_COUPON_CATEGORY_NAME, categoryName)
                putParcelable(ARG_COUPON_ANALYTICS, analytics)
            }
        }
    }
}
