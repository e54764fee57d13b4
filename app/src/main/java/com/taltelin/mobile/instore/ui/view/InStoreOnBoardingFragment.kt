/*
 * Runs a short in-store onboarding walkthrough in a dialog. Each button sends one analytics event
 * through the view model, then either moves the MotionLayout to another state or finishes the
 * hosting activity. From the welcome step, next goes to sbgState when isScanBagGoAvailable is true
 * and to exitState otherwise. The sbg step's next button always goes to exitState, and the
 * skip-all and exit buttons end the flow.
 */
package com.taltelin.mobile.instore.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.instore.model.InStoreOnBoardingViewModel
import com.taltelin.mobile.ui.util.ListenerUtils.setSafeOnClickListener
import javax.inject.Inject

class InStoreOnBoardingFragment : AbstractDialogFragment() {

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to this fragment and built from the injected factory on first access, so injection
     * must happen before onResume or any click reads it.
     */
    private val inStoreOnBoardingViewModel: InStoreOnBoardingViewModel by viewModels { viewModelFactory }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_in_store_on_boarding, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpActionable()
    }

    private fun setUpActionable() {
        requireView().findViewById<Button>(R.id.exit_btn).setSafeOnClickListener {
            inStoreOnBoardingViewModel.sendCompleteFlowAnalytics()
            saveAndExit()
        }
        requireView().findViewById<Button>(R.id.welcome_skip_all).setSafeOnClickListener {
            inStoreOnBoardingViewModel.sendStartNavigateAnalytics()
            saveAndExit()
        }
        requireView().findViewById<Button>(R.id.welcome_next_btn).setSafeOnClickListener {
            // For example, if scan-bag-go is unavailable the sbg step is skipped and the user
            // lands straight on exitState. The start-flow event is sent after the transition is
            // requested in either branch.
            if (inStoreOnBoardingViewModel.isScanBagGoAvailable()) {
                requireView().findViewById<MotionLayout>(R.id.in_store_on_boarding_motion_layout)
                    .transitionToState(R.id.sbgState)
            } else {
                requireView().findViewById<MotionLayout>(R.id.in_store_on_boarding_motion_layout)
                    .transitionToState(R.id.exitState)
            }
            inStoreOnBoardingViewModel.sendStartFlowAnalytics()
        }
        requireView().findViewById<Button>(R.id.sbg_skip_all).setSafeOnClickListener {
            inStoreOnBoardingViewModel.sendStartNavigateAnalytics()
            saveAndExit()
        }
        requireView().findViewById<Button>(R.id.sbg_next_btn).setSafeOnClickListener {
            inStoreOnBoardingViewModel.sendContinueFlowAnalytics()
            requireView().findViewById<MotionLayout>(R.id.in_store_on_boarding_motion_layout)
                .transitionToState(R.id.exitState)
        }
    }

    private fun saveAndExit() {
         // Only finishes the hosting activity. When the fragment is detached, activity is null and
         // the call does nothing.
         activity?.finish()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so returning from the background reports the
        // onboarding as shown again.
        inStoreOnBoardingViewModel.onBoardingShown()
    }

    override fun getAnalyticsFeatureName(): String? {
        return null
    }

    override fun getAnalyticsPageName(): String? {
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val IN_STORE_ON_BOARDING_PREF = "InStoreOnBoarding"
    }
}
