/*
 * Supplies the three list mode onboarding pages to the pager and builds each page with the host
 * listener and the banner colour read at that moment. FragmentPagerAdapter calls getItem only when
 * no fragment exists yet for a position, so restored pages never pass through it.
 */
package com.taltelin.mobile.onboarding.listMode

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.onboarding.common.OnBoardingClickListener

/**
 * Manages the pages for list mode onboarding.
 */
class ListModePagerAdapter(
    fragmentManager: FragmentManager,
    private val listener: OnBoardingClickListener,
    private val banner: TaltelinBanner
) :
    FragmentPagerAdapter(
        fragmentManager
    ) {

    companion object {

        /**
         * The count must match the three position constants, which run from 0 to 2.
         */
        const val LIST_MODE_ONBOARDING_COUNT = 3
        const val LIST_MODE_ONBOARDING_ONE = 0
        const val LIST_MODE_ONBOARDING_TWO = 1
        const val LIST_MODE_ONBOARDING_THREE = 2
    }

    /**
     * Returns the view of the selected page number.
     */
    override fun getItem(position: Int): AbstractDialogFragment = when (position) {
        LIST_MODE_ONBOARDING_ONE -> ListModeOnboardingOneFragment.build(
            listener,
            banner.bannerColor
        )
        LIST_MODE_ONBOARDING_TWO -> ListModeOnboardingTwoFragment.build(
            listener,
            banner.bannerColor
        )
        // Any position outside 0 to 2 falls back to a new first page rather than failing.
        LIST_MODE_ONBOARDING_THREE -> ListModeOnboardingThreeFragment.build(
            listener,
            banner.bannerColor
        )
        else -> ListModeOnboardingOneFragment.build(listener, banner.bannerColor)
    }

    override fun getCount(): Int = LIST_MODE_ONBOARDING_COUNT
}
