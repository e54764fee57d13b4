/*
 * Shows a submission-error alert with two buttons and sends each choice to listeners, the shared
 * view model and telemetry. The OK (negative) button posts DISMISS to the activity-scoped view
 * model, closes the dialog, notifies the listener and records an analytics event. The try-again
 * (positive) button notifies the listener, records its event, then advances the host and shows a
 * spinner before closing. The host comes from the attaching context, while the listener and
 * spinner callbacks are nullable properties set from outside, so an unset one is skipped without
 * error.
 */
package com.taltelin.mobile.substitutions.fragments

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateScenario
import com.taltelin.mobile.fragments.common.AbstractDialogFragment
import com.taltelin.mobile.substitutions.analytics.SubstitutionsAnalyticEnum
import com.taltelin.mobile.substitutions.analytics.SubstitutionsAnalyticEnum.ELVETRO
import com.taltelin.mobile.substitutions.analytics.SubstitutionsAnalyticEnum.SEE_YOU_THERE
import com.taltelin.mobile.substitutions.analytics.SubstitutionsAnalyticEnum.TRY_AGAIN
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import javax.inject.Inject

class SubstitutionsSubmissionErrorDialogFragment : AbstractDialogFragment() {

    companion object {
        const val TAG = "SubstitutionsSubmissionErrorDialogFragment"
    }

    /**
     * Must be injected before viewModel is first read, because the lazy activityViewModels
     * delegate calls this factory on first access.
     */
    @Inject internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Shared with the hosting activity
    val viewModel: SubstitutionsViewModel by activityViewModels {
        viewModelFactory
    }

    @Inject
    internal lateinit var telemeter: Telemeter

    /**
     * Left null, both button handlers skip the listener call but still dismiss and record
     * analytics.
     */
    var substitutionsSubmissionErrorListener:
        SubstitutionsSubmissionErrorListener? = null
    var itemIndex: Int = 0
    /**
     * Left null, a retry still advances the host and dismisses, only without a spinner.
     */
    var showSpinnerInterface: ShowSpinnerInterface? = null
    var host: SubstitutionsHost? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails fast at attach time, so host is non-null for the rest of the fragment's life
        // unless reassigned.
        this.host = context as? SubstitutionsHost
            ?: throw IllegalStateException(
                "Substitutions Submission Error Dialog Fragment needs context to implement Substitutions Host"
            )
    }

    private fun sendSubmitNonEvent(type: SubstitutionsAnalyticEnum) {
        // Used as an expression with no else branch, so this when must cover every enum constant,
        // and adding one to the enum stops this from compiling until it is mapped. For example,
        // TRY_AGAIN maps to the reviewing-preferences page with context "try again".
        val (page, usageContext) = when (type) {
            TRY_AGAIN ->
                Pair(
                    AnalyticsPageName.Substitutions.ReviewingAllSubPreferences,
                    UsageContext.Custom("try again")
                )
            ELVETRO ->
                Pair(
                    AnalyticsPageName.Substitutions.ReviewingAllSubPreferences,
                    UsageContext.Custom("update at elvetro")
                )
            SEE_YOU_THERE ->
                Pair(
                    AnalyticsPageName.Substitutions.Confirmation,
                    UsageContext.Custom("see you there")
                )
        }

        // Every event is recorded as navigation within the app, under the Substitutions component.
        telemeter.record(
            StartNavigateScenario(
                page,
                ComponentName.Substitutions,
                usageContext,
                StartNavigateExitApp.IsNotLeavingApp
            )
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The builder is null when the fragment has no activity, which makes the whole chain below
        // a no-op and reaches the throw at the end.
        val builder = activity?.let {
            AlertDialog.Builder(it)
        }
        builder?.setMessage(R.string.substitutions_submit_error_body)
            ?.setTitle(R.string.substitutions_submit_error_title)
            ?.setNegativeButton(R.string.substitutions_submit_error_ok)
            { _, _ ->
                viewModel.currentState.postValue(SubstitutionState.DISMISS)
                dismiss()

                // The listener is notified first, and the "update at elvetro" analytics event is
                // recorded afterwards.
                substitutionsSubmissionErrorListener?.nextStepFromSubstitutionSubmissionError()
                sendSubmitNonEvent(ELVETRO)
            }
            ?.setPositiveButton(R.string.substitutions_submit_error_try_again)
            { _, _ ->
                substitutionsSubmissionErrorListener?.dismissSubstitutionSubmissionError()
                sendSubmitNonEvent(TRY_AGAIN)
                // Runs last, after the listener and analytics, so the dialog closes only once the
                // host has been told to move on.
                handleRetry()
            }

        return builder?.create() ?: throw IllegalStateException("Activity cannot be null")
    }

    /**
     * The dialog reports under the reviewing-preferences page, the same page used for retry and
     * elvetro analytics.
     */
    override fun getAnalyticsPageName(): String? {
        return AnalyticsPageName.Substitutions.ReviewingAllSubPreferences.pageName
    }

    override fun getAnalyticsFeatureName(): String? {
        return ComponentName.Substitutions.value
    }

    private fun handleRetry() {
        // Advancing the host comes before the spinner so the next step starts before the loading
        // indicator appears.
        host?.nextStep()
        showSpinnerInterface?.showSpinner()
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
