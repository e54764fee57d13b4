package com.taltelin.mobile.coupon.onboarding.view.adapter

import android.os.Bundle
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction
import com.taltelin.mobile.coupon.onboarding.view.FeatureOnboardingHost

/**
 * The adapter to manage the coupon onboarding experience.
 *
 * @param fragmentManager For the paging adapter to manager fragments
 * @param fragmentConstructors The Collection of lambdas that create the Fragments.
 * @param arguments The arguments collection coinciding with the fragments.
 * @param listener The F/E listener that handles action events.
 */
class FeatureOnboardingAdapter(
    fragmentManager: FragmentManager,
    private val fragmentConstructors: List<() -> Fragment>,
    private val arguments: List<Bundle>,
    internal val listener: (FeatureOnboardingHost, FeatureOnboardingAction) -> Unit
) : FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * The page count comes only from the constructor list, so arguments needs at least as many
     * bundles or getItem throws IndexOutOfBoundsException.
     */
    override fun getCount(): Int {
        return fragmentConstructors.size
    }

    override fun getItem(position: Int): Fragment {
        // FragmentPagerAdapter calls getItem only when no fragment is already attached for this
        // position, so each call builds a fresh instance.
        val fragment = fragmentConstructors[position].invoke()
        fragment.arguments = arguments[position]
        if (fragment is FeatureOnboardingHost) {
            // Wraps the shared listener so each action arrives with the page that sent it.
            fragment.listener = {
                listener(fragment, it)
            }
        }
        return fragment
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Pages reattached from saved state skip getItem, so the listener is wired here as well.
        val item = super.instantiateItem(container, position)
        if (item is FeatureOnboardingHost) {
            item.listener = {
                listener(item, it)
            }
        }
        return item
    }
}
