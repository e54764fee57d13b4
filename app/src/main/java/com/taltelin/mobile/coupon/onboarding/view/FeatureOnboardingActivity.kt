/*
 * Turns a list of features into a launch intent and, once started, hosts a single
 * FeatureOnboardingFragment that takes the intent's extras as its own arguments.
 */
package com.taltelin.mobile.coupon.onboarding.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.taltelin.mobile.R
import com.taltelin.mobile.coupon.onboarding.model.OnboardingFeatureWithArguments
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity

/**
 * Shows the onboarding screens of one or more features, one feature after the other.
 */
class FeatureOnboardingActivity : AbstractFragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feature_onboarding)
        // Only on first creation; after a recreation the fragment manager restores the fragment
        // itself, and replacing it would put a fresh fragment over the restored one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.feature_onboarding_container, FeatureOnboardingFragment().apply { arguments = intent.extras })
                .commit()
        }
    }

    /**
     * Null arguments become an empty Bundle so the name and bundle lists stay the same length and
     * index-aligned: for features A and B, with B lacking arguments, the extras hold [A, B] and
     * [argsA, empty].
     */
    companion object {
        /**
         * The intent that shows [features].
         */
        operator fun invoke(context: Context, features: List<OnboardingFeatureWithArguments<*>>): Intent =
            Intent(context, FeatureOnboardingActivity::class.java)
                .putStringArrayListExtra(FeatureOnboardingFragment.ARG_FEATURES, ArrayList(features.map { it.feature.name }))
                .putParcelableArrayListExtra(
                    FeatureOnboardingFragment.ARG_FEATURE_ARGUMENTS,
                    ArrayList(features.map { it.arguments ?: Bundle() })
                )
    }
}
