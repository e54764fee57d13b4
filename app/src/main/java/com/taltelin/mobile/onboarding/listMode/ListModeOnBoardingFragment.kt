/*
 * Hosts the three-page list mode onboarding in a pager whose pages are child fragments, and acts
 * as their click listener. Pages call onNextClick or onSkipClick. Next advances one page, or
 * finishes the activity on the last page, and skip finishes it at once. Creating the view also
 * records in preferences that the onboarding was seen.
 */
package com.taltelin.mobile.onboarding.listMode

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.components.LockingViewPager
import com.taltelin.mobile.components.extensions.isLastItem
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.onboarding.common.OnBoardingClickListener
import kotlin.jvm.JvmStatic

/**
 * Fragment for displaying onboarding flows.
 */
class ListModeOnBoardingFragment : AbstractDialogFragment(), OnBoardingClickListener {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_ship_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The child fragment manager makes this fragment the parent of each page, which is how a
        // restored page finds its listener again in onAttach.
        val adapter = ListModePagerAdapter(childFragmentManager, this, taltelinContext.banner)
        requireView().findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager).setPagingEnabled(
            false)
        requireView().findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager).adapter =
            adapter
        // The flag is written each time the view is created, so it is set as soon as the first
        // page shows, before the user skips or reaches the end.
        taltelinContext.preferencesManager.setBoolean(HAS_SEEN_LIST_MODE_ONBOARDING_PREFS_KEY, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onNextClick() {
        // If the adapter is null the check yields null rather than true, so the pager is told to
        // advance. Example: with three pages, when isLastItem accepts current item 2 the activity
        // finishes, and from item 0 the pager moves to 1.
        if (requireView().findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager).adapter?.isLastItem(
                requireView().findViewById<LockingViewPager>(
                    R.id.ship_onboarding_view_pager
                ).currentItem
            ) == true
        ) {
            requireActivity().finish()
        } else {
            requireView().findViewById<LockingViewPager>(R.id.ship_onboarding_view_pager).currentItem +=
                1
        }
    }

    override fun onSkipClick() {
        requireActivity().finish()
    }

    override fun getAnalyticsPageName(): String {
        return ""
    }

    override fun getAnalyticsFeatureName(): String {
        return "onboarding"
    }

    public companion object {

        const val FRAGMENT_TAG = "LIST_MODE_ON_BOARDING"

        @JvmStatic
        fun newInstance(): ListModeOnBoardingFragment {
            return ListModeOnBoardingFragment()
        }

        public const val HAS_SEEN_LIST_MODE_ONBOARDING_PREFS_KEY: String =
            "HAS_SEEN_LIST_MODE_ONBOARDING_PREFS_KEY"
    }
}
