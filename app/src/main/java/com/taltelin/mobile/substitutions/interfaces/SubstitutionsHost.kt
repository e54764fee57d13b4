/*
 * Declares what a host must provide for the substitutions flow: loading the intro, sub-action,
 * confirmation, completed and error fragments, moving between steps and pages, showing submission
 * progress and errors, and exposing a shared view model, context and Handler.
 */
package com.taltelin.mobile.substitutions.interfaces

import android.os.Handler
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel

interface SubstitutionsHost {
    fun goToSubaction()
    fun nextStep(): Unit?
    fun confirmSubstitutions()
    fun completeSubstitutions()
    fun finish()
    fun dismissSubstitutions()
    fun loadSubActionFragment()
    fun loadConfirmationFragment(hasActionable: Boolean)
    fun loadGetOrderErrorFragment()
    /**
     * The completed fragment to load is picked by the given SubstitutionState.
     */
    fun loadCompletedFragment(route: SubstitutionState)
    fun loadIntroFragment()
    fun goToConfirmationPage()
    fun goToExpiredPage()
    fun hideProgressFrame()
    fun setSendingSubmissionState(): Unit?
    fun showSubmissionErrorDialog()

    val viewModel: SubstitutionsViewModel
    fun getTaltelinContext(): TaltelinContext
    val handler: Handler
}
