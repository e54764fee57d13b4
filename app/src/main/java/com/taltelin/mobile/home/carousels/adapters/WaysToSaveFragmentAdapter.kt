/*
 * Maps the two pager positions to a page fragment, a title and a WaysToSaveState: 0 is coupons and
 * 1 is weekly ads. The three when blocks and ITEM_COUNT must agree with each other, because any
 * other position throws IllegalStateException.
 */
package com.taltelin.mobile.home.carousels.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.home.view.HomeCouponCarouselFragment
import com.taltelin.mobile.home.carousels.domain.WaysToSaveState
import com.taltelin.mobile.home.carousels.weeklyads.WeeklyAdsCarouselFragment

/**
 * This adapter provides the fragments for the ways to save columns in the home discovery bar.
 */
class WaysToSaveFragmentAdapter constructor(
    private val taltelinContext: TaltelinContext,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Returns a new fragment on each call; FragmentPagerAdapter asks for one only when no fragment
     * exists yet for that position.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            COUPONS_POSITION -> HomeCouponCarouselFragment()
            WEEKLY_ADS_POSITION -> WeeklyAdsCarouselFragment()
            else -> throw IllegalStateException("Not a valid position")
        }
    }

    /**
     * Titles are read through the application context, so they do not depend on an activity.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return when (position) {
            COUPONS_POSITION -> taltelinContext.applicationContext.getString(R.string.digital_coupons)
            WEEKLY_ADS_POSITION -> taltelinContext.applicationContext.getString(R.string.weekly_ad_label)
            else -> throw IllegalStateException("Not a valid position")
        }
    }

    /**
     * Lets WaysToSaveFragment turn a selected page position into the state sent to its view model.
     */
    fun getItemFromPosition(position: Int): WaysToSaveState {
        return when (position) {
            COUPONS_POSITION -> WaysToSaveState.COUPONS
            WEEKLY_ADS_POSITION -> WaysToSaveState.WEEKLY_ADS
            else -> throw IllegalStateException("Not a valid position")
        }
    }

    override fun getCount(): Int {
        return ITEM_COUNT
    }

    companion object {
        /**
         * Must equal the number of positions handled above; a larger count makes the pager request
         * a position that throws.
         */
        private const val ITEM_COUNT = 2

        /**
         * The position defined for the carousel that host coupons content.
         */
        const val COUPONS_POSITION = 0

        /**
         * The position defined for the carousel that host weekly ads content.
         */
        const val WEEKLY_ADS_POSITION = 1
    }
}
