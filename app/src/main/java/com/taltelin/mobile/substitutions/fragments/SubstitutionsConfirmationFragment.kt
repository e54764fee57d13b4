/*
 * Shows a review list of substitution preferences with a single next button, and keeps that button
 * and a progress spinner in step with the shared view model's state. The hosting activity must
 * implement SubstitutionsHost. It is captured on attach, cleared on detach, and asked to advance
 * when the button is pressed. The view model is scoped to the activity, so its confirmation list
 * and state are shared with the rest of the flow. Tapping a phone link in the list logs a
 * click-to-call event and starts a dialing intent.
 */
package com.taltelin.mobile.substitutions.fragments

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.substitutions.adapters.SubstitutionsConfirmationAdapter
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.util.IntentUtil
import javax.inject.Inject

class SubstitutionsConfirmationFragment : AbstractFragment() {

    @Inject internal lateinit var analyticsManager: AnalyticsManager

    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * viewModelFactory must already be injected when viewModel is first read, which here happens
     * in onViewCreated.
     */
    val viewModel: SubstitutionsViewModel by activityViewModels { viewModelFactory }

    var host: SubstitutionsHost? = null

    private var noAction = false

    override fun getAnalyticsFeatureName(): String? = "substitutions"

    override fun getAnalyticsPageName(): String? = "app:subs:review-preferences"

    override fun getLayoutId(): Int = R.layout.fragment_substitutions_confirmation

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readyRecyclerView()

        // The observer is tied to the view's lifecycle, so updates stop once the view is
        // destroyed; each new state re-runs stateCheck.
        viewModel.currentState.observe(viewLifecycleOwner) {
            stateCheck(it)
        }

        requireView().findViewById<Button>(R.id.confirmation_next_button).setOnClickListener {
            // Disabling first ignores further taps while the host advances, and the flag is
            // already true by the time nextStep runs.
            enableButtonAndSetVisibility(enable = false)
            viewModel.sendSubmissionAnalytics = true
            host?.nextStep()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach rather than leaving host null and silently ignoring the button.
        if (context is SubstitutionsHost) {
            host = context
        } else {
            throw IllegalStateException(
                "Substitutions Confirmation Fragment needs context to implement Substitutions Host"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Keeps the spinner drawn above the other views after a configuration change.
        requireView().findViewById<ProgressBar>(R.id.progress_spinner).bringToFront()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the latest state on return; a null value falls to the else branch and enables
        // the button.
        stateCheck(viewModel.currentState.value)
    }

    private fun readyRecyclerView() {
        // When the fragment has no context, no adapter is set; view!! relies on this running from
        // onViewCreated, after the view exists.
        context?.let { context ->
            val recyclerView: RecyclerView =
                view!!.findViewById(R.id.confirmation_recycler)
            val confirmationAdapter = SubstitutionsConfirmationAdapter(context, ::onClickPhoneLink)
            confirmationAdapter.setData(viewModel.confirmationList)
            recyclerView.adapter = confirmationAdapter
        }
    }

    private fun onClickPhoneLink(phoneNumber: String) {
        analyticsManager.sendScenarioAnalytics(
            ClickToCallScenario(
                ComponentName.Substitutions,
                AnalyticsPageName.Substitutions.ReviewingAllSubPreferences,
                phoneNumber
            )
        )
        // Defaults to false when the activity or its package manager is null; IntentUtil chooses
        // the intent from this flag.
        val hasTelephonyFeature =
            activity?.packageManager?.hasSystemFeature(
                PackageManager.FEATURE_TELEPHONY
            ) ?: false
        val intent =
            IntentUtil.buildIntentForDialingPhoneNumber(hasTelephonyFeature, phoneNumber)
        activity?.startActivity(intent)
    }

    private fun stateCheck(currentState: SubstitutionState?) {
        // For example, CONFIRMATION_SENDING disables the button and shows the spinner, while
        // CONFIRMATION_NOACTION relabels it and enables it. Any other state, null included,
        // enables it and hides the spinner.
        when (currentState) {
            SubstitutionState.CONFIRMATION_NOACTION -> {
                requireView()
                    .findViewById<Button>(R.id.confirmation_next_button)
                    .setText(R.string.substitutions_next)
                noAction = true
                enableButtonAndSetVisibility(enable = true)
            }
            SubstitutionState.CONFIRMATION_SENDING -> enableButtonAndSetVisibility(enable = false)
            else -> enableButtonAndSetVisibility(enable = true)
        }
    }

    // Disabling the button shows the progress spinner; enabling it hides the spinner.
    private fun enableButtonAndSetVisibility(enable: Boolean) {
        val nextButton: Button = requireView().findViewById(R.id.confirmation_next_button)
        nextButton.isEnabled = enable
        val progressSpinner: ProgressBar = requireView().findViewById(R.id.progress_spinner)
        progressSpinner.visibility = if (!enable) View.VISIBLE else View.GONE
    }
}
