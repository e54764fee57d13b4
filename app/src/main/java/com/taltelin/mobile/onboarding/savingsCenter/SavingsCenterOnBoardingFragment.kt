/*
 * Shows the savings center onboarding screen as a dialog fragment with two controls, a main button
 * and a skip-all text, that end onboarding the same way. Either tap stores true under the has-seen
 * key in the preferences manager and then finishes the hosting activity, so the whole activity
 * closes, not only the dialog. The companion exposes a factory, a fragment tag and that preference
 * key for callers.
 */
package com.taltelin.mobile.onboarding.savingsCenter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment

import kotlin.jvm.JvmStatic

class SavingsCenterOnBoardingFragment : AbstractDialogFragment() {

    /**
     * Lifecycle method that inflates the onboarding layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_savings_center_onboarding, container, false)
    }

    /**
     * Lifecycle method to create what you need once the layout is completely done
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Button>(R.id.savings_center_onboarding_button).setOnClickListener {
            finishOnboarding()
        }
        requireView().findViewById<TextView>(R.id.savings_center_onboarding_skip_all).setOnClickListener {
            finishOnboarding()
        }
    }

    private fun finishOnboarding() {
        // Written before the activity finishes, so the flag is already stored when the screen
        // closes.
        taltelinContext.preferencesManager.setBoolean(HAS_SEEN_SAVINGS_CENTER_ONBOARDING_PREFS_KEY, true)
        requireActivity().finish()
    }

    override fun getAnalyticsFeatureName(): String {
        return "onboarding"
    }

    /**
     * Returns an empty string rather than null.
     */
    override fun getAnalyticsPageName(): String? {
        return ""
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(): SavingsCenterOnBoardingFragment {
            return SavingsCenterOnBoardingFragment()
        }

        const val FRAGMENT_TAG = "SAVINGS_CENTER_ON_BOARDING"
        const val HAS_SEEN_SAVINGS_CENTER_ONBOARDING_PREFS_KEY = "HAS_SEEN_SAVINGS_CENTER_ONBOARDING_PREFS_KEY"
    }
}
