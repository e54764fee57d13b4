/*
 * Supplies a ViewPager with one fragment per coupon tab type that passes its feature toggle. The
 * constructor filters the given tab list once and builds the titles from that filtered list, so
 * positions, counts and titles all refer to the same order. getItem turns each position into a
 * list or browse fragment that carries the search query, category and analytics. getIndex and
 * getTab let callers find where a tab sits and look up its fragment as a CouponTab, and
 * getVisibleTabs combines the two.
 */
package com.taltelin.mobile.coupon.common.tab.view.adapter

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.components.extensions.getFragment
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.browse.view.CouponBrowseCategoryFragment
import com.taltelin.mobile.coupon.cashback.tab.view.AllCashBackDealsListFragment
import com.taltelin.mobile.coupon.cashback.tab.view.LoadedCashBackDealsListFragment
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.common.tab.util.CouponTab
import com.taltelin.mobile.coupon.tab.view.AllCouponsListFragment
import com.taltelin.mobile.coupon.tab.view.MyCouponsListFragment
import com.taltelin.mobile.toggle.Toggles

/**
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the selected page's fragment reach the resumed
 * state, while the other attached pages stay started.
 */
@Suppress("TooManyFunctions")
class CouponTabAdapter(
    private val context: Context?,
    private val fragmentManager: FragmentManager,
    tabs: List<CouponTabType>,
    private val toggles: Toggles,
    private val searchQuery: String?,
    private val categoryName: String?,
    private val analytics: CouponAnalytics?
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * [tabs] are filtered by [Toggles].
     */
    val tabs = tabs.filter { tab ->
        tab.toggle == null || toggles[tab.toggle].isEnabled
    }

    /**
     * With a null context, mapNotNull yields an empty list, so every page title is null.
     */
    var titles = this.tabs.mapNotNull { tab ->
        context?.getString(tab.baseTitle)
    }

    /**
     * The count comes from the filtered list, so a disabled tab never becomes a page.
     */
    override fun getCount() = tabs.size

    /**
     * Builds a new fragment on each call. For example, if the tabs are [AllCoupons, MyCoupons] and
     * MyCoupons' toggle is off, the count is 1 and position 0 gives an AllCouponsListFragment. Any
     * other type that survives the filter throws.
     */
    override fun getItem(position: Int): Fragment =
        when (tabs[position]) {
            CouponTabType.AllCoupons -> AllCouponsListFragment(searchQuery, categoryName, analytics)
            CouponTabType.Browse -> CouponBrowseCategoryFragment.build(analytics)
            CouponTabType.MyCoupons -> MyCouponsListFragment(searchQuery, categoryName, analytics)
            CouponTabType.AllDeals -> AllCashBackDealsListFragment.invoke(analytics)
            CouponTabType.LoadedDeals -> LoadedCashBackDealsListFragment.invoke(analytics)
            else -> throw IllegalStateException("Unsupported tab type: ${tabs[position].name}")
        }

    /**
     * getOrNull covers a titles list that is shorter than tabs, as happens when the context is
     * null.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)

    /**
     * Get the position of the [tab] if it exists in [CouponTabAdapter], otherwise null.
     */
    fun getIndex(tab: CouponTabType): Int? = tabs.indexOf(tab).takeIf { it != -1 }

    /**
     * Get the coupon tab at the [position].
     */
    fun getTab(viewPager: ViewPager?, position: Int) =
        viewPager?.getFragment(fragmentManager, position) as? CouponTab

    /**
     * Return currently renders tab list sorted by [CouponTabType.ordinal].
     *
     * @see CouponTabType
     */
    fun getVisibleTabs(viewPager: ViewPager?): List<CouponTab> =
        viewPager?.let {
            // Walking values() in declaration order yields ordinal order whatever order the tabs
            // list has. Types that are absent from the adapter, or whose fragment is not a
            // CouponTab, are dropped, and a null viewPager gives an empty list.
            CouponTabType.values().mapNotNull { tab ->
                getIndex(tab)?.let { index ->
                    getTab(viewPager, index)
                }
            }
        }.orEmpty()
}
