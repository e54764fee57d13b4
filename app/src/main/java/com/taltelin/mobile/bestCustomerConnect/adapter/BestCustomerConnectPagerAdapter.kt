/*
 * Supplies the three Best Customer Connect tab fragments and their titles to a ViewPager, and
 * exposes a page-change listener that reports each tab switch to the view model for analytics.
 * Positions 0, 1 and 2 mean scan, how-it-works and scan history in getItem, getPageTitle and the
 * listener's lookups, so these mappings must change together. The listener keeps its own record of
 * the last selected page.
 */
package com.taltelin.mobile.bestCustomerConnect.adapter

import android.content.Context
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.bestCustomerConnect.view.HowitWorksFragment
import com.taltelin.mobile.bestCustomerConnect.view.ScanFragment
import com.taltelin.mobile.bestCustomerConnect.view.ScanHistoryFragment
import com.taltelin.mobile.bestCustomerConnect.viewmodel.BestCustomerConnectViewModel
import com.taltelin.mobile.fragments.common.AbstractFragment

/**
 * Pager Adapter for Best Customer Connect screen.
 *
 * The Adapter contains three fragments:
 * ScanFragment, HowitWorksFragment and ScanHistoryFragment.
 */
class BestCustomerConnectPagerAdapter(
    fragmentManager: FragmentManager,
    private val context: Context,
    private val viewModel: BestCustomerConnectViewModel
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Indices must run from 0 to COUNT_BCC_TABS - 1.
     */
    companion object {
        /**
         * getCount returns this, so adding a tab means raising it and adding a branch to getItem
         * and getPageTitle, which otherwise throw for the new index.
         */
        private const val COUNT_BCC_TABS = 3
        private const val INDEX_SCAN = 0
        private const val INDEX_HOW_IT_WORKS = 1
        private const val INDEX_SCAN_HISTORY = 2
    }

    /**
     * Acts only when a page is selected; the two scroll callbacks are empty.
     */
    val onPageChangeListener = object : ViewPager.OnPageChangeListener {
        // Index of the page selected before the current change; starts at 0, the scan tab.
        var currentPage: Int = 0

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageSelected(position: Int) {
            // The event pairs the page being left with the one being entered: going from scan (0)
            // to history (2) sends the ScanCode page and component names with the scan history
            // title as usage context.
            viewModel.sendStartNavigateScenarioOnTabChange(
                getPageName(currentPage),
                getComponentName(currentPage),
                getUsageContext(position)
            )
            // Updated only after the event is sent, so the lookups above still see the old page.
            currentPage = position
        }

        // Any other index falls back to the scan tab.
        private fun getPageName(currentPage: Int): AnalyticsPageName = when (currentPage) {
            INDEX_HOW_IT_WORKS -> AnalyticsPageName.BestCustomerConnect.HowItWorks
            INDEX_SCAN_HISTORY -> AnalyticsPageName.BestCustomerConnect.History
            else -> AnalyticsPageName.BestCustomerConnect.ScanCode
        }

        private fun getComponentName(currentPage: Int): ComponentName = when (currentPage) {
            INDEX_HOW_IT_WORKS -> ComponentName.HowItWorks
            INDEX_SCAN_HISTORY -> ComponentName.ScannedItems
            else -> ComponentName.ScanCode
        }

        // Wraps the localized title of the destination tab, the same strings getPageTitle returns;
        // unknown positions get the scan title.
        private fun getUsageContext(position: Int): UsageContext {
            val pageTitle: String = when (position) {
                INDEX_HOW_IT_WORKS -> context.getString(R.string.best_customer_connect_how_it_works_title)
                INDEX_SCAN_HISTORY -> context.getString(R.string.best_customer_connect_scan_history_title)
                else -> context.getString(R.string.best_customer_connect_scan_code_title)
            }

            return UsageContext.Custom(pageTitle)
        }
    }

    /**
     * FragmentPagerAdapter calls this only when it has no stored fragment for the position, so
     * each call builds a fresh instance; positions outside 0 to 2 throw.
     */
    override fun getItem(position: Int): AbstractFragment {
        return when (position) {
            INDEX_SCAN -> ScanFragment()
            INDEX_HOW_IT_WORKS -> HowitWorksFragment()
            INDEX_SCAN_HISTORY -> ScanHistoryFragment()
            else -> throw IllegalStateException("Illegal position: $position")
        }
    }

    override fun getCount(): Int {
        return COUNT_BCC_TABS
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            INDEX_SCAN -> context.getString(R.string.best_customer_connect_scan_code_title)
            INDEX_HOW_IT_WORKS -> context.getString(R.string.best_customer_connect_how_it_works_title)
            INDEX_SCAN_HISTORY -> context.getString(R.string.best_customer_connect_scan_history_title)
            else -> throw IllegalStateException("Illegal position: $position")
        }
    }
}
