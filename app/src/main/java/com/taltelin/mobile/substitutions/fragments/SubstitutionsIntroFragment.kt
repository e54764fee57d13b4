/*
 * Shows the opening screen of the substitutions flow: how many substitutions are pending, the
 * pickup window and a live expiry countdown, then passes control to the host's next step. The host
 * is captured in onAttach and cleared in onDetach, and the fragment refuses any context that is
 * not a SubstitutionsHost. onViewCreated wires observers on the activity-scoped
 * SubstitutionsViewModel. Static text is filled only when currentState becomes LANDING. The
 * countdown footer's text and accessible description are refreshed on each emission of
 * expiryCountdownPretty.
 */
package com.taltelin.mobile.substitutions.fragments

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.substitutions.extensions.AccessibleUtil
import com.taltelin.mobile.substitutions.extensions.redirectToAccessibilityField
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

class SubstitutionsIntroFragment : AbstractFragment() {
    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set in onAttach and nulled in onDetach, so a click while detached advances nothing.
     */
    var host: SubstitutionsHost? = null

    val viewModel: SubstitutionsViewModel by activityViewModels { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupObservers()

        requireView().findViewById<Button>(R.id.start_button).setOnClickListener {
            // The analytics scenario is sent before the host moves on to the next step.
            viewModel.sendViewSubsScenario()
            host?.nextStep()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Fails fast, so a wrong host is caught at attach time rather than on a later click.
        if (context !is SubstitutionsHost) {
            throw IllegalStateException("Substitutions Action Fragment needs context to implement Substitutions Host")
        }

        host = context
    }

    /**
     * Uses viewLifecycleOwner, so it must be called only while a view exists; both observers stop
     * when the view is destroyed.
     */
    fun setupObservers() {
        viewModel.currentState.observe(
            viewLifecycleOwner, this::stateCheck
        )
        viewModel.expiryCountdownPretty.observe(
            viewLifecycleOwner, {
                // The cast throws if the emitted value is null or not a String.
                val expiryCountDownPretty = getString(R.string.substitutions_time_remaining, it as String)
                val expiryFooter = requireView().findViewById<TextView>(R.id.time_out_text_footer)
                expiryFooter.text = expiryCountDownPretty
                // The accessible description is built from expiryDate rather than from the
                // displayed countdown string.
                expiryFooter.contentDescription = AccessibleUtil.formatAccessibleTime(viewModel.expiryDate, expiryFooter.context)
            }
        )
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_substitutions_landing

    private fun fillInData() {
        // Only the full count is used from the pair; it picks the plural forms of both headers
        // below.
        val fullCount = viewModel.actionableSubstitutionIndexAndFullCount.second
        requireView().findViewById<TextView>(R.id.landing_header).text = GUIUtil.getQuantityString(
            context,
            R.plurals.substitutions_landing_header,
            fullCount,
            fullCount
        )
        requireView().findViewById<TextView>(R.id.landing_body).text = getString(
            R.string.substitutions_landing_body,
            viewModel.expiryTimeWithSpecialCase
        )
        requireView().findViewById<TextView>(R.id.landing_time_body).text = viewModel.pickupWindow
        // The plural form is chosen by fullCount while expiryTime fills the text. For example, a
        // fullCount of 1 selects the singular form whatever the expiry time is.
        requireView().findViewById<TextView>(R.id.time_out_text_header).text = GUIUtil.getQuantityString(
            context,
            R.plurals.substitutions_time_out_text_header,
            fullCount,
            viewModel.expiryTime
        )

        val expiryFooter = requireView().findViewById<TextView>(R.id.time_out_text_footer)
        // Shows the current countdown at once, or an empty string if none has been produced yet.
        expiryFooter.text = viewModel.expiryCountdownPretty.value ?: ""
        expiryFooter.contentDescription = AccessibleUtil.formatAccessibleTime(viewModel.expiryDate, expiryFooter.context)

        activity?.let {
            // This local host shadows the field and comes from casting the context, which onAttach
            // has already checked.
            val host = context as SubstitutionsHost
            it.redirectToAccessibilityField(host.handler, requireView().findViewById(R.id.landing_header))
        }
    }

    private fun stateCheck(state: SubstitutionState?) {
        when (state) {
            // Only LANDING fills the views; any other state, null included, leaves them as they
            // are.
            SubstitutionState.LANDING -> {
                fillInData()
            }
            else -> Unit
        }
    }
}
