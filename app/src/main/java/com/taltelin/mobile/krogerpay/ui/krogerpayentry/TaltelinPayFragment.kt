package com.taltelin.mobile.krogerpay.ui.krogerpayentry

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.findNavController
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.SignInStartComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.home.HomeActivity
import com.taltelin.mobile.krogerpay.data.TaltelinPayEnrollmentStateCheck
import com.taltelin.mobile.krogerpay.viewmodel.TaltelinPayViewModel
import com.taltelin.mobile.user.ui.UnauthenticatedFragmentActivity
import javax.inject.Inject

/**
 * Taltelin pay fragment
 *
 * Class that acts as a pass through for the actual navigation fragment
 *
 * @constructor Create empty Taltelin pay fragment
 */
class TaltelinPayFragment : AbstractFragment() {
    /**
     * Lazy so the injected factory is read only after injection, on first use in onViewCreated or
     * onStart.
     */
    private val viewModel by lazy { ViewModelProviders.of(this, viewModelFactory).get(TaltelinPayViewModel::class.java) }

    companion object {
        const val LOGIN_REQUEST_CODE = 1001
    }

    /**
     * Injected viewModel factory
     */
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    // Inflate the view
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_taltelin_pay, container, false)

    // Register the view model listener to respond to permission responses from view model input
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerObservers()
    }

    // If we have come back from login, close the activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the login request returning result code 1 closes the host activity. Any other
        // result leaves it open, and onStart checks the state again.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == UnauthenticatedFragmentActivity.RESULT_BACK_PRESSED) requireActivity().finish()
    }

    // Check the enrollment state on start
    override fun onStart() {
        super.onStart()

        // Runs on every start, including the return from sign-in, so the enrollment state is
        // checked each time the fragment becomes visible.
        viewModel.checkState()
    }

    /**
     * Register observers
     */
    private fun registerObservers() {

        // Bound to viewLifecycleOwner so the observer is dropped with the view, and a recreated
        // view registers exactly one new observer.
        viewModel.permissionCheckState.observe(viewLifecycleOwner, Observer {
            // A null from get() is ignored and nothing navigates, as are states with no branch.
            it.get()?.let { state ->
                when (state) {
                    TaltelinPayEnrollmentStateCheck.REQUIRE_SIGN_IN -> navigateToSignIn()
                    TaltelinPayEnrollmentStateCheck.EXIT -> navigateToHome()
                    TaltelinPayEnrollmentStateCheck.PROCESS_ONBOARD ->
                        findNavController().navigate(TaltelinPayFragmentDirections.toEnrollmentFlow())
                    TaltelinPayEnrollmentStateCheck.PIN_ENTRY ->
                        findNavController().navigate(TaltelinPayFragmentDirections.toCurrentUserFlow())
                    else -> { }
                }
            }
        })
    }

    /**
     * Navigate to home
     *
     * Will cause redirection to home activity
     */
    private fun navigateToHome() {
        startActivity(HomeActivity.buildHomeActivityIntent(requireActivity()))
    }

    /**
     * Navigate to sign in
     *
     * Will navigate to the sign in flow
     */
    private fun navigateToSignIn() {
        // Started for result under LOGIN_REQUEST_CODE so onActivityResult can recognise the return
        // from sign-in.
        startActivityForResult(
            UnauthenticatedFragmentActivity.buildUnauthenticatedFragmentActivity(
                requireActivity(),
                R.string.taltelin_pay_sign_in,
                R.string.taltelin_pay_title,
                42,
                requireActivity()::class.java,
                SignInStartComponent.Home,
                AnalyticsPageName.TaltelinPay.Overview
            ),
            LOGIN_REQUEST_CODE
        )
    }
}
