/*
 * Shows the benefits screen for setting up the payment feature and sends the user on to
 * onboarding, the loyalty step or out of the flow. On view creation it sends an init analytic,
 * observes the view model's enrollment-check events, wires the start button and terms link, and
 * fills the colorized and bannerized texts. Tapping start logs analytics and asks the view model
 * to begin onboarding. The view model then publishes a state: REQUIRE_LOYALTY opens a loyalty
 * activity for a result, and any other non-null state navigates to the next step. The destination
 * listener is added when the view is created and removed in onDestroyView.
 */
package com.taltelin.mobile.krogerpay.ui.benefits

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController

import com.adobe.mobile.Visitor
import com.taltelin.mobile.R
import com.taltelin.mobile.banner.BannerizeHelper
import com.taltelin.mobile.checkout.payment.PaymentAnalyticsWrapper
import com.taltelin.mobile.chooseDestiny.ui.ChooseDestinyActivity
import com.taltelin.mobile.components.Event
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayBenefitsViewModel
import com.taltelin.mobile.util.app.TextViewHelper

import javax.inject.Inject

/**
 * This is fragment to show Taltelin Pay Benefits screen from which user can decide to
 * proceed or reject setting up Taltelin pay
 */
class TaltelinPayBenefitsFragment : AbstractFragment() {

    @Inject
    lateinit var paymentAnalyticsWrapper: PaymentAnalyticsWrapper

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the host activity rather than the fragment, so the same instance outlives this
     * view and can be shared with other fragments of that activity; viewModelFactory must be
     * injected before first access.
     */
    private val taltelinPayBenefitsViewModel: TaltelinPayBenefitsViewModel by lazy {
        ViewModelProviders.of(requireActivity(), viewModelFactory).get(TaltelinPayBenefitsViewModel::class.java)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_taltelin_pay_benefits
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.taltelin_pay_benefits_menu, menu)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called and the help menu does not appear.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so coming back to this screen through the back stack
        // sends the analytic again.
        taltelinPayBenefitsViewModel.sendInitAppAnalytic()

        registerObservers()
        registerListeners()

        val termsConditionTextView = requireView().findViewById<TextView>(R.id.terms_of_service)
        termsConditionTextView.text = TextViewHelper.appendTextWithColorizedText(
            getString(R.string.taltelin_pay_continuing),
            getString(R.string.taltelin_pay_terms_and_conditions),
            ContextCompat.getColor(requireContext(), R.color.kds_ink_color_action_800),
        )

        requireView().findViewById<TextView>(R.id.benefit_text_1).text =
            BannerizeHelper.bannerize(
                getString(R.string.taltelin_pay_benefit_1),
                taltelinContext,
            )
    }

    /**
     * Only LOYALTY_REQUEST_CODE is handled, and other request codes are ignored. RESULT_OK
     * continues to the next step, while a cancel or any other result closes the whole host
     * activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            LOYALTY_REQUEST_CODE -> {
                when (resultCode) {
                    Activity.RESULT_OK -> findNavController().navigate(TaltelinPayBenefitsFragmentDirections.nextAction())
                    else -> requireActivity().finish()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterListeners()
    }

    private fun registerListeners() {
        // Added on every view creation, so the matching removal in onDestroyView keeps listeners
        // from stacking up across view recreations.
        findNavController().addOnDestinationChangedListener(destinationChangedListener)

        requireView().findViewById<Button>(R.id.taltelin_pay_bottom_toolbar_button).setOnClickListener {
            paymentAnalyticsWrapper.sendAnalyticsForOverviewButton()
            taltelinPayBenefitsViewModel.onStartOnboardingClicked()
        }

        requireView().findViewById<TextView>(R.id.terms_of_service).setOnClickListener {
            // The terms URL is passed through Visitor.appendToURL before parsing and opened by
            // whichever app handles ACTION_VIEW.
            val uri = Uri.parse(Visitor.appendToURL(getString(R.string.url_terms_and_conditions)))
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Unregister the listeners set
     */
    private fun unregisterListeners() {
        findNavController().removeOnDestinationChangedListener(destinationChangedListener)
    }

    // registering view model observers
    private fun registerObservers() {
        // Bound to viewLifecycleOwner so the observer detaches with the view. A null from
        // event.get() does nothing.
        taltelinPayBenefitsViewModel.permissionCheckState.observe(
            viewLifecycleOwner,
            Observer { event: Event<TaltelinPayEnrollmentStateCheck> ->
                when (event.get()) {
                    TaltelinPayEnrollmentStateCheck.REQUIRE_LOYALTY -> {
                        navigateToLoyalty()
                    }

                    null -> {}
                    // navigate to the next step if permission checks are cleared
                    else -> findNavController().navigate(TaltelinPayBenefitsFragmentDirections.nextAction())
                }
            },
        )
    }

    private fun navigateToLoyalty() {
        // The outcome returns through onActivityResult under LOYALTY_REQUEST_CODE.
        startActivityForResult(
            ChooseDestinyActivity.buildChooseDestinyActivity(requireActivity()),
            LOYALTY_REQUEST_CODE,
        )
    }

    /**
     * Held in a property so the exact instance that was added can later be removed.
     */
    private val destinationChangedListener = NavController.OnDestinationChangedListener { _, dest, _ ->
        when (dest.id) {
            // Only the help destination notifies the view model, and all other destinations are
            // ignored.
            R.id.action_help_dest ->
                taltelinPayBenefitsViewModel.onNavigateToTaltelinPayHelp()
        }
    }

    companion object {
        const val FRAGMENT_TAG = "TaltelinPayBenefitsFragment"
        /**
         * Matched in onActivityResult to recognise the loyalty activity's result.
         */
        const val LOYALTY_REQUEST_CODE = 1001
    }
}
