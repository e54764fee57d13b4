/*
 * Shows sign-up education content for the savings center and a create-account button whose label
 * and click action depend on whether the user is authenticated and has a loyalty card, both read
 * from the view model. onViewCreated fills every view through updateUI. onActivityResult refreshes
 * only the button when the card-linking flow returns. Each helper finds its views with
 * requireView, so it must run only while the fragment's view exists. Before launching the FAQ,
 * card-linking or login screens, a start-navigate analytics event is sent through the view model.
 */
package com.taltelin.mobile.savings.education.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsLink
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.KdsToast
import com.taltelin.design.components.ToastState
import com.taltelin.design.util.AccessibilityUtil
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.UsageContext
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.StartNavigateExitApp
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.moreinfo.FaqDetailFragmentActivity
import com.taltelin.mobile.moreinfo.FaqDetailsFragment
import com.taltelin.mobile.savings.education.vm.SavingsCenterEducationViewModel
import com.taltelin.mobile.user.ui.LoginToApplicationActivity
import javax.inject.Inject

/**
 * Savings center education fragment.
 *
 * This view talks about the account creation
 */
class SavingsCenterEducationSignMeUpFragment : AbstractFragment() {

    /**
     * Must be injected before viewModel is first read, because the lazy delegate calls
     * factoryProducer on first access.
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    private val viewModel: SavingsCenterEducationViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here and not earlier because every helper calls requireView, which throws before
        // the view is created.
        updateUI()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the card-linking request started in setOnClickListener triggers a refresh. The
        // button state is re-read from the view model whatever the result code or data.
        if (requestCode == LINK_CARD_REQUEST_CODE){
            updateCreateAccountButton()
        }
    }

    private fun updateUI() {
        val subHeaderView = requireView().findViewById<TextView>(R.id.savings_education_why_sign_me_up_sub_header_tv)
        // The banner value from the view model fills the placeholder in the string resource.
        subHeaderView.text = getString(R.string.a_banner_account_allows_you_to, viewModel.getBanner())

        updateBanner()
        updateFAQLink()
        updateCreateAccountButton()
    }

    private fun updateBanner(){
        val bannerTitleTextView = requireView().findViewById<TextView>(R.id.savings_education_banner_title)
        bannerTitleTextView.text = getString(R.string.create_an_account_to_access_savings, viewModel.getBanner())

        val bannerImage = requireView().findViewById<ImageView>(R.id.savings_education_banner_image)
        bannerImage.setImageResource(R.drawable.savings_education_account_info_image)
    }

    private fun updateFAQLink(){

        val beforeLinkText = getString(R.string.more_questions)
        val linkText = getString(R.string.see_registration_faq)
        // For example, a 14-character lead-in and a 20-character link text give a 35-character
        // string with bounds 14 and 35, so the span starts at the joining space.
        val completeText = "$beforeLinkText $linkText"
        val faQLink = KdsLink(
            view = requireView().findViewById(R.id.savings_education_more_questions_tv),
            str = completeText,
            startBound = beforeLinkText.length,
            endBound = completeText.length,
            linkState = KdsLink.LinkState.DEFAULT
        )
        // The link span is built in both modes. Which click path gets wired is decided once, each
        // time this method runs.
        faQLink.makeLink()
        // In accessibility mode the whole text view is clickable instead of just the link span
        if (AccessibilityUtil.isAccessibilityModeEnabled(context)) {
            requireView().findViewById<TextView>(R.id.savings_education_more_questions_tv).setOnClickListener {
                launchFaqTopic()
            }
        } else {
            faQLink.registerListener(object : KdsLink.LinkClickListener {
                override fun onClick() {
                    launchFaqTopic()
                }
            })
        }
    }

    private fun launchFaqTopic() {
        // The analytics event is sent before the FAQ screen starts.
        viewModel.sendStartNavigateScenario(
            pageName = AnalyticsPageName.SavingsCenter.Registration,
            componentName = ComponentName.Savings,
            UsageContext.Custom(SEE_REGISTRATION_FAQS),
            StartNavigateExitApp.IsNotLeavingApp
        )
        // The topic is set on FaqDetailsFragment itself, not carried in the intent, so it must be
        // assigned before the activity starts, and each launch overwrites it.
        FaqDetailsFragment.displayTopic = R.string.faq_topic_registration
        startActivity(
            FaqDetailFragmentActivity.buildFaqDetailIntent(
                requireActivity(),
                getString(R.string.faq_topic_registration),
                referrer = null,
                skipAnalytics = true,
                analyticsEventInfo = null
            )
        )
    }

    /**
     * Authenticated users with a card and unauthenticated users both get the create-account label.
     * Authenticated users without a card get the add-card label, formatted with the shopper card
     * value.
     */
    private fun updateCreateAccountButton() {
        val isAuthenticated = viewModel.isAuthenticated()
        val hasLoyaltyCard = viewModel.hasLoyaltyCard()
        if (isAuthenticated && hasLoyaltyCard){
            requireView().findViewById<KdsStatefulButton>(R.id.savings_education_create_account_button)
                .setKdsButtonText(getString(R.string.login_create_account))
        }else if (isAuthenticated && !hasLoyaltyCard){
            requireView().findViewById<KdsStatefulButton>(R.id.savings_education_create_account_button)
                .setKdsButtonText(getString(R.string.add_shoppers_card, viewModel.getShoppersCard()))
        }else{
            requireView().findViewById<KdsStatefulButton>(R.id.savings_education_create_account_button)
                .setKdsButtonText(getString(R.string.login_create_account))
        }
        // Called on every refresh, so each call re-attaches the button's click listener.
        setOnClickListener()
    }

    private fun setOnClickListener() {
        // The flags are read again at click time, so the action follows the current state even if
        // it changed after the label was set.
        requireView().findViewById<KdsStatefulButton>(R.id.savings_education_create_account_button).setOnClickListener {
            val isAuthenticated = viewModel.isAuthenticated()
            val hasLoyaltyCard = viewModel.hasLoyaltyCard()
            if (isAuthenticated && hasLoyaltyCard){
                // When the user is authenticated and has a card, the only response is a success
                // toast, with no navigation.
                KdsToast(this, requireView(), 0).show(
                    "",
                    getString(R.string.already_created_an_account),
                    ToastState.SUCCESS
                )
            }else if (isAuthenticated && !hasLoyaltyCard){
                viewModel.sendStartNavigateScenario(
                    pageName = AnalyticsPageName.SavingsCenter.Registration,
                    componentName = ComponentName.Savings,
                    UsageContext.Custom(ADD_LOYALTY_CARD),
                    StartNavigateExitApp.IsNotLeavingApp
                )
                // The result comes back to onActivityResult under this request code, which
                // refreshes the button.
                startActivityForResult(
                    ChooseDestinyActivity.buildChooseDestinyActivity(requireContext()),
                    LINK_CARD_REQUEST_CODE
                )
            }else{
                viewModel.sendStartNavigateScenario(
                    pageName = AnalyticsPageName.SavingsCenter.Registration,
                    componentName = ComponentName.Savings,
                    UsageContext.Custom(CREATE_ACCOUNT),
                    StartNavigateExitApp.IsNotLeavingApp
                )
                // Any user who is not authenticated is sent to login, whatever the card state.
                startActivity(
                    LoginToApplicationActivity.IntentBuilder
                        .builder(taltelinContext)
                        .create()
                )
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_savings_education_sign_me_up
    }

    companion object {

        /**
         * Matched in onActivityResult to tell the card-linking result apart from other results.
         */
        private const val LINK_CARD_REQUEST_CODE = 2001
        /**
         * These values become custom usage contexts in the analytics events for each button or
         * link action.
         */
        private const val CREATE_ACCOUNT = "Create Account"
        private const val ADD_LOYALTY_CARD = "Add Loyalty Card"
        private const val SEE_REGISTRATION_FAQS = "see registration faqs"

        /**
         * Creates the fragment with no arguments. All its state comes from the injected view
         * model.
         */
        fun build() = SavingsCenterEducationSignMeUpFragment()
    }
}
