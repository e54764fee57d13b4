/*
 * Shows the last screen of account registration and sends the user on to the home screen. It
 * shares the activity's RegistrationViewModel, fires a page-view analytic once the view exists,
 * and fills the loyalty card texts from the current banner. It then reacts to each confirmation
 * layout the view model emits by showing or hiding the success-only views. Every button ends in
 * launchHomeActivity, which clears the task and starts HomeActivity. Only the link-or-create card
 * button also stacks ChooseDestinyActivity on top.
 */
package com.taltelin.mobile.registration.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider

import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.InitAppScenario
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.ui.util.setSafeOnClickListener

import javax.inject.Inject

class RegistrationConfirmationFragment : AbstractFragment() {

    /**
     * Scoped to the host activity, so this fragment sees the same RegistrationViewModel state as
     * the other registration screens. The factory lambda runs on first access, so viewModelFactory
     * must be injected before viewModel is first read.
     */
    private val viewModel: RegistrationViewModel by activityViewModels { viewModelFactory }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sendPageLoadAnalytic()
        updateTextViews()
        observeData()
        setClickListeners()
    }

    private fun sendPageLoadAnalytic() {
        val scenario = InitAppScenario(pageName = AnalyticsPageName.CreateAccount.RedesignedFlowSuccess)
        viewModel.firePageViewAnalyticsScenario(scenario)
    }

    private fun observeData() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed. Each emitted
        // layout also closes any dialogs the view model is showing.
        viewModel.getConfirmationScreenLayout().observe(viewLifecycleOwner) {
            updateConfirmationUI(it)
            viewModel.hideDialogs()
        }
    }

    /**
     * Only the Success layout changes the header text and calls setLoyaltyConsentTerms. For any
     * other layout the body text and start shopping button are set to GONE, so a later non-success
     * emission hides them again.
     */
    private fun updateConfirmationUI(layout: RegistrationViewModel.ConfirmationScreenLayout) {
        if(layout == RegistrationViewModel.ConfirmationScreenLayout.Success) {
            requireView().findViewById<TextView>(R.id.registration_confirmation_header_text).apply {
                text = getString(R.string.account_created_header)
            }
            viewModel.setLoyaltyConsentTerms()
        }
        requireView().findViewById<TextView>(R.id.account_created_body_text).apply {
            visibility = if(layout == RegistrationViewModel.ConfirmationScreenLayout.Success) View.VISIBLE else View.GONE
        }
        requireView().findViewById<Button>(R.id.start_shopping_button).apply {
            visibility = if (layout == RegistrationViewModel.ConfirmationScreenLayout.Success) View.VISIBLE else View.GONE
        }
    }

    private fun updateTextViews() {
        // Both texts format the banner's loyalty card program name into string resources, so the
        // wording follows whichever banner taltelinContext holds.
        val banner = taltelinContext.banner
        requireView().findViewById<TextView>(R.id.account_created_no_plus_card_body_text).apply {
            text = getString(R.string.next_link_your_card_or_create_a_new_one_you_ll_need_it_to_check_out,
                    banner.loyaltyCardProgramName)
        }
        requireView().findViewById<Button>(R.id.link_or_create_plus_card).apply {
            text = getString(R.string.link_or_create_card, banner.loyaltyCardProgramName)
        }
    }

    private fun setClickListeners() {
        requireView().findViewById<Button>(R.id.link_or_create_plus_card).setSafeOnClickListener {
            viewModel.fireNavigateAnalyticsScenario(
                    analyticsPageName = AnalyticsPageName.CreateAccount.RedesignedFlowSuccess,
                    componentName = ComponentName.CreateAccount,
                    usageContext = UsageContext.Custom(ANALYTIC_LINK_OR_CREATE_CARD))
            // The host activity is finished before launchHomeActivity, which gets true so
            // ChooseDestinyActivity opens above the new home screen.
            requireActivity().finish()
            launchHomeActivity(true)
        }
        requireView().findViewById<Button>(R.id.skip_plus_card_link).setSafeOnClickListener {
            viewModel.fireNavigateAnalyticsScenario(
                    analyticsPageName = AnalyticsPageName.CreateAccount.RedesignedFlowSuccess,
                    componentName = ComponentName.CreateAccount,
                    usageContext = UsageContext.Custom(ANALYTIC_SKIP_AND_SHOP))
            launchHomeActivity(false)
        }
        // The dismiss icon and the start shopping button go home without firing a navigate
        // analytic, unlike the two card buttons above.
        requireView().findViewById<ImageButton>(R.id.dismiss_create_account_image).setSafeOnClickListener {
            launchHomeActivity(false)
        }
        requireView().findViewById<Button>(R.id.start_shopping_button).setSafeOnClickListener {
            launchHomeActivity(false)
        }
    }

    private fun launchHomeActivity(launchChooseDestinyActivity: Boolean) {
        // finishAffinity closes this activity and the activities below it in the current task that
        // share its affinity. A finishing activity can still start the new ones below.
        requireActivity().finishAffinity()
        val intent = HomeActivity.buildHomeActivityIntent(requireContext()).run {
            putExtra("EXTRA_FROM_LOGIN_ACTIVITY", true)
        }
        startActivity(intent)

        if (launchChooseDestinyActivity) {
            // Started after HomeActivity, so it sits on top of it.
            startActivity(ChooseDestinyActivity.buildChooseDestinyActivity(activity))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_registration_confirmation

    companion object {
        private const val ANALYTIC_LINK_OR_CREATE_CARD = "link or create plus card"
        private const val ANALYTIC_SKIP_AND_SHOP = "skip and start shopping"
    }
}
