/*
 * Flattens the screens of every named feature into one ViewPager and routes each screen's actions
 * through onAction. That method reports the action to FeatureOnboarding, which passes it to the
 * session's listeners, and then turns one page, jumps to the next feature's first screen or
 * finishes the activity.
 */
package com.taltelin.mobile.coupon.onboarding.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.onboarding.FeatureOnboarding
import com.taltelin.mobile.coupon.onboarding.model.FeatureOnboardingAction
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeature
import com.taltelin.mobile.coupon.onboarding.view.adapter.FeatureOnboardingAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * Pages through the screens of the features named in its arguments. An action that ends a feature
 * moves on to the next feature; after the last one the activity closes.
 */
class FeatureOnboardingFragment : AbstractFragment() {

    @Inject
    lateinit var featureOnboarding: FeatureOnboarding

    private val features: List<OnboardingFeature<*>> by lazy {
        // Names that fromName does not recognise are dropped, and a missing list gives no
        // features.
        arguments?.getStringArrayList(ARG_FEATURES).orEmpty().mapNotNull { OnboardingFeature.fromName(it) }
    }

    /**
     * The index of each feature's first screen in the pager.
     */
    private val firstScreens: List<Int> by lazy {
        // runningFold adds a trailing total: screen counts 3 and 2 give [0, 3, 5], whose last
        // entry is the page count rather than a feature start.
        features.runningFold(0) { index, feature -> index + feature.screens.size }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_feature_onboarding, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val featureArguments = arguments?.getParcelableArrayList<Bundle>(ARG_FEATURE_ARGUMENTS).orEmpty()
        val pager = view.findViewById<ViewPager>(R.id.feature_onboarding_pager)
        // Each screen gets its own copy of its feature's bundle, or an empty one when the list is
        // short, so screens never share a Bundle instance.
        pager.adapter = FeatureOnboardingAdapter(
            childFragmentManager,
            features.flatMap { it.screens },
            features.flatMapIndexed { index, feature ->
                List(feature.screens.size) { Bundle(featureArguments.getOrNull(index) ?: Bundle()) }
            }
        ) { host, action -> onAction(pager, host, action) }
        // Only the page on screen is resumed, so each page shown is reported once as it appears.
        childFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                (f as? FeatureOnboardingHost.WithAnalytics)?.let { featureOnboarding.sendInit(it) }
            }
        }, false)
    }

    private fun onAction(pager: ViewPager, host: FeatureOnboardingHost, action: FeatureOnboardingAction) {
        // With starts [0, 3, 5]: on page 1 this gives 3; on page 4 the first start above is 5, the
        // end total, so it gives null and the current feature is the last.
        val nextFeature = firstScreens.firstOrNull { it > pager.currentItem }?.takeIf { it < firstScreens.last() }
        // True only for a feature-ending action from the last feature; sendAction then cancels the
        // listener collectors.
        val sessionEnded = action.endsFeature && nextFeature == null
        featureOnboarding.sendAction(host, action, sessionEnded)
        when {
            sessionEnded -> activity?.finish()
            action.endsFeature -> pager.currentItem = nextFeature ?: pager.currentItem
            else -> pager.currentItem = pager.currentItem + 1
        }
    }

    companion object {
        const val ARG_FEATURES = "ARG_FEATURES"
        const val ARG_FEATURE_ARGUMENTS = "ARG_FEATURE_ARGUMENTS"
    }
}
