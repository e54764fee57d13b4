/*
 * Shows the onboarding screen: a list filled from a string array resource and a Get Started
 * button. The button sends an analytic through the home view model it shares with the hosting
 * activity, then pops the back stack so the screen added as a back-stack entry removes itself. The
 * fragment keeps no state of its own.
 */
package com.taltelin.mobile.esbg.ui.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.esbg.model.SbgHomeViewModel
import com.taltelin.mobile.esbg.ui.adapter.OnBoardingInstructionsAdapter
import com.taltelin.mobile.fragments.common.AbstractFragment
import javax.inject.Inject

/**
 * The Scan, Bag & Go welcome: how it works, then Get Started.
 */
class SbgWelcomeFragment : AbstractFragment() {

    /**
     * Must be injected before homeViewModel is first read, because the delegate below uses it to
     * build the view model lazily.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this is the same view model instance the hosting activity
     * observes.
     */
    private val homeViewModel: SbgHomeViewModel by activityViewModels { viewModelFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.sbg_welcome_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Safe calls: if the layout lacks either view, that part of the setup is skipped rather
        // than crashing.
        view.findViewById<RecyclerView>(R.id.sbg_welcome_instructions)?.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = OnBoardingInstructionsAdapter(resources.getStringArray(R.array.sbg_welcome_instructions).map { it }.toTypedArray())
        }
        view.findViewById<Button>(R.id.sbg_welcome_get_started)?.setOnClickListener {
            homeViewModel.sendGetStartedAnalytic()
            // Removes the top back-stack entry, the one added together with this screen, so the
            // scanner beneath it becomes visible; the pop itself runs asynchronously.
            parentFragmentManager.popBackStack()
        }
    }

    companion object {
        const val TAG = "SbgWelcomeFragment"

        /**
         * Takes no arguments, so the screen needs no Bundle to rebuild after recreation.
         */
        fun newInstance() = SbgWelcomeFragment()
    }
}
