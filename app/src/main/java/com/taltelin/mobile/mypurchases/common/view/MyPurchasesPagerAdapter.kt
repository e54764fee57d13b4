/*
 * Feeds the MyPurchases view pager a fixed list of fragments supplied by the caller, titles each
 * tab by the fragment's type and reports page selections to analytics. Both titles are looked up
 * once, when the adapter is built. getItem hands back the same fragment instances from the list
 * and never creates new ones. The exposed listener fires only after the owning screen registers it
 * on the ViewPager.
 */
package com.taltelin.mobile.mypurchases.common.view

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.common.utility.MyPurchasesAnalytics
import com.taltelin.mobile.mypurchases.recentitems.view.RecentItemsFragment

/**
 * Fragment pager adapter for the fragments on the MyPurchases screen.
 */
internal class MyPurchasesPagerAdapter(
    context: Context,
    fragmentManager: FragmentManager,
    private val pages: List<Fragment>,
    private val analytics: MyPurchasesAnalytics
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Read from the context at construction, so titles do not follow a later locale change.
     */
    private val ordersTitle = context.getString(R.string.my_purchases_orders_title)

    private val recentItemsTitle = context.getString(com.taltelin.mobile.R.string.recent_items_title)

    /**
     * The page count is fixed by the supplied list, so an empty list gives a pager with no pages.
     */
    override fun getCount() = pages.size

    override fun getItem(position: Int): Fragment = pages[position]

    /**
     * The title is picked by the fragment's runtime type, not by its position, and any other
     * fragment type gets an empty title.
     */
    override fun getPageTitle(position: Int) = when (pages[position]) {
        is MyPurchasesOrdersFragment -> ordersTitle
        is RecentItemsFragment -> recentItemsTitle
        else -> ""
    }

    val onPageChangeListener: ViewPager.SimpleOnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            // Fragment types other than these two are ignored, so selecting them sends no
            // analytics event.
            when (pages[position]) {
                is MyPurchasesOrdersFragment -> {
                    analytics.navigateToOrders(position)
                }
                is RecentItemsFragment -> {
                    analytics.navigateToRecentItems(position)
                }
            }
        }
    }
}
