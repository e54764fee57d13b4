/*
 * Shows the retry screen of the substitutions flow after an order request fails, and shares the
 * activity-scoped SubstitutionsViewModel with the other screens of the flow. Once the view exists,
 * it observes currentState and reports an analytics error scenario whenever the state is ERROR.
 * The retry button pops the back stack, asks the view model for the order again and shows a
 * spinner through an optional callback. The dismiss button hands control to the activity's back
 * handling.
 */
package com.taltelin.mobile.substitutions.fragments

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.substitutions.extensions.redirectToAccessibilityField
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import javax.inject.Inject

class SubstitutionsGetOrderErrorFragment : AbstractFragment() {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so getOrder and currentState are shared with the other fragments;
     * viewModelFactory must be injected before this is first read.
     */
    val viewModel: SubstitutionsViewModel by activityViewModels { viewModelFactory }

    /**
     * Optional: when null, retry still requests the order but no spinner is shown.
     */
    var showSpinnerInterface: ShowSpinnerInterface? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.currentState.observe(
            viewLifecycleOwner,
            this::stateCheck
        )

        requireView().findViewById<Button>(R.id.try_again_button).setOnClickListener {
            // The back stack is popped before the new request starts, so this error screen leaves
            // as the retry begins.
            activity?.supportFragmentManager?.popBackStack()
            viewModel.getOrder()
            showSpinnerInterface?.showSpinner()
        }

        requireView().findViewById<Button>(R.id.dismiss_button).setOnClickListener {
            activity?.onBackPressed()
        }

        activity?.let {
            // The cast throws ClassCastException if the context does not implement
            // SubstitutionsHost.
            val host = context as SubstitutionsHost
            it.redirectToAccessibilityField(host.handler, requireView().findViewById(R.id.error_header_text))
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_substitutions_error

    private fun stateCheck(state: SubstitutionState?) {
        when (state) {
            // Only ERROR is reported; every other state, null included, is ignored. The body text
            // falls back to an empty string when the fragment has no context.
            SubstitutionState.ERROR -> {
                viewModel.sendCustomerFacingServiceErrorScenario("mobilesubstitution/api/v1/orders/param", context?.getString(R.string.substitutions_submit_error_body).orEmpty())
            }
            else -> Unit
        }
    }

    override fun getAnalyticsPageName() = "app:subs:link-expired"

    override fun getAnalyticsFeatureName() = "substitutions"
}
