/*
 * Adapter for a two-page pager. Position 1 gives the card info fragment, and every other position
 * gives the barcode fragment. Page titles follow the same split and are read from currentContext.
 */
package com.taltelin.mobile.loyalty.ui

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.taltelin.mobile.R

class BannerLoyaltyCardPagerAdapter(
    private val currentContext: Context,
    fm: FragmentManager
) :
    FragmentStatePagerAdapter(fm) {
    companion object {
        private const val PAGE_COUNT = 2
        private const val BANNER_LOYALTY_POSITION = 1
    }

    /**
     * Only position 1 is matched, so position 0 falls to else and gets a new barcode fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            BANNER_LOYALTY_POSITION -> BannerLoyaltyCardInfoFragment.build()
            else -> BannerLoyaltyCardBarCodeFragment.build()
        }
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun getPageTitle(position: Int): CharSequence? {
        when (position) {
            // A when with no else: every other position falls through to the pager header title.
            BANNER_LOYALTY_POSITION ->
                return currentContext.getString(R.string.loyalty_card_info_page_header)
        }
        return currentContext.getString(R.string.loyalty_card_pager_header)
    }
}
