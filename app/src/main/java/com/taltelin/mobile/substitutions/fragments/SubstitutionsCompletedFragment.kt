/*
 * Shows the final screen of a substitutions flow and changes it according to the state published
 * by a view model shared across the activity. The fragment reads the phone number, reminder date
 * and address from that view model's completed data. It observes currentState and, for each state,
 * switches the check icon, headline, body text and footer. The attached activity must implement
 * SubstitutionsHost: it receives nextStep from the next button and supplies the Handler that
 * accessibility redirects run on.
 */
package com.taltelin.mobile.substitutions.fragments

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsmanager.AnalyticsManager
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.keyvalueitems.ComponentName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.ClickToCallScenario
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertMessage
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.DisplayAlertScenario
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.substitutions.extensions.redirectToAccessibilityField
import com.taltelin.mobile.substitutions.interfaces.SubstitutionsHost
import com.taltelin.mobile.substitutions.models.SubstitutionState
import com.taltelin.mobile.substitutions.models.SubstitutionsCompletedData
import com.taltelin.mobile.substitutions.viewmodels.SubstitutionsViewModel
import com.taltelin.mobile.util.IntentUtil
import javax.inject.Inject

class SubstitutionsCompletedFragment : AbstractFragment() {
    /**
     * Set from the context in onAttach and cleared in onDetach, so the next button does nothing
     * while no host is attached; setHost can replace it in between.
     */
    private var host: SubstitutionsHost? = null

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    internal lateinit var analyticsManager: AnalyticsManager

    /**
     * Scoped to the activity, so every fragment of that activity shares the same instance and
     * state; viewModelFactory must be injected before onViewCreated first reads this.
     */
    val viewModel: SubstitutionsViewModel by activityViewModels {
        viewModelFactory
    }

    /**
     * Read once on first use and then cached, so a later replacement of
     * viewModel.completedViewModel is not seen here.
     */
    private val completedViewModel: SubstitutionsCompletedData by lazy { viewModel.completedViewModel }

    override fun getAnalyticsFeatureName(): String = ANALYTICS_FEATURE

    override fun getAnalyticsPageName(): String = ANALYTICS_FRAGMENT_PAGE

    override fun getLayoutId(): Int = R.layout.fragment_substitutions_complete

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.complete_next_button).setOnClickListener {
            host?.nextStep()
        }

        // Does nothing once the fragment has no context; analytics is sent before the dialer
        // starts.
        requireView().findViewById<Button>(R.id.support_line_number).setOnClickListener {
            context?.apply {
                analyticsManager.sendScenarioAnalytics(
                    ClickToCallScenario(
                        componentName = ComponentName.Substitutions,
                        pageName = AnalyticsPageName.Substitutions.Confirmation,
                        phoneNumber = completedViewModel.getPhone()
                    )
                )
                val dialingIntent = IntentUtil.buildIntentForDialingPhoneNumber(
                    this.packageManager?.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) == true,
                    completedViewModel.getPhone()
                )
                // Qualified because inside apply the receiver is the Context, which also has a
                // startActivity method.
                this@SubstitutionsCompletedFragment.startActivity(dialingIntent)
            }
        }

        // Tied to the view lifecycle, so the observer is removed with the view, and a recreated
        // view gets the current state replayed.
        viewModel.currentState.observe(viewLifecycleOwner, Observer {
            stateCheck(it)
        })

        // Set once here; the expired states hide these fields in displayExpiredMessage instead of
        // clearing them.
        requireView().findViewById<TextView>(R.id.reminder_date)
            .text = completedViewModel.pickupReminderDateStr

        requireView().findViewById<TextView>(R.id.pick_up_location)
            .text = completedViewModel.address
    }

    fun setHost(host: SubstitutionsHost?) {
        this.host = host
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other context fails at once, because activityHandler later casts the
        // context to SubstitutionsHost without checking.
        if (context is SubstitutionsHost) {
            this.host = context
        } else {
            throw IllegalStateException(
                "Substitutions Action Fragment needs context to implement " +
                    "Substitutions Host"
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        host = null
    }

    // Handler supplied by the hosting activity
    private val activityHandler: Handler
        get() = (context as SubstitutionsHost).handler

    /**
     * Each branch edits the same views without resetting them, so anything one state hides stays
     * hidden. For example, thank_you hidden by COMPLETED is not shown again by THANKYOU. A null
     * state or any unlisted state leaves the screen unchanged. activityHandler casts the context
     * and throws if the fragment is detached.
     */
    private fun stateCheck(state: SubstitutionState?) {
        when (state) {
            SubstitutionState.THANKYOU -> {
                requireView().findViewById<ImageView>(R.id.check).visible()

                activity?.redirectToAccessibilityField(
                    activityHandler, requireView().findViewById(
                        R.id.thank_you_prime
                    )
                )

                requireView().findViewById<TextView>(R.id.thank_you_prime).apply {
                    text = context?.getString(R.string.substitutions_thank_you)
                }

                requireView().findViewById<TextView>(R.id.thank_you).apply {
                    text =
                        context?.getString(R.string.substitutions_thank_you_order_updated)
                }
            }
            // Unlike THANKYOU, this keeps only the headline and hides the secondary line.
            SubstitutionState.COMPLETED -> {
                requireView().findViewById<ImageView>(R.id.check).visible()

                requireView().findViewById<TextView>(R.id.thank_you_prime).apply {
                    text = context?.getString(R.string.substitutions_thank_you)
                }

                activity?.redirectToAccessibilityField(
                    activityHandler, requireView().findViewById(
                        R.id.thank_you_prime
                    )
                )

                requireView().findViewById<TextView>(R.id.thank_you).apply {
                    gone()
                }
            }
            // Only the icon changes on screen; the error is reported through the view model with
            // the endpoint constant and the body text, or an empty string when there is no
            // context.
            SubstitutionState.ERROR -> {
                requireView().findViewById<ImageView>(R.id.check).gone()

                viewModel.sendCustomerFacingServiceErrorScenario(CANT_UPDATE_ORDER_ENDPOINT, context?.getString(R.string.substitutions_submit_error_body) ?: "")
            }
            SubstitutionState.PICKUP_WINDOW_EXPIRED -> {
                displayExpiredMessage(
                    messageTitle = context?.getString(R.string.substitutions_pickup_window_expired_title),
                    messageDescription = context?.getString(R.string.substitutions_pickup_window_expired_description)
                )
            }
            SubstitutionState.SUBSTITUTION_WINDOW_EXPIRED -> {
                displayExpiredMessage(
                    messageTitle = context?.getString(R.string.substitutions_expired_order_title),
                    messageDescription = context?.getString(R.string.substitutions_expired_order_description)
                )

                // Runs after displayExpiredMessage has written the expired title into
                // thank_you_prime, so that title is the field redirected to.
                activity?.redirectToAccessibilityField(
                    activityHandler, requireView().findViewById(
                        R.id.thank_you_prime
                    )
                )

                analyticsManager.sendScenarioAnalytics(
                    DisplayAlertScenario(
                        componentName = ComponentName.Substitutions,
                        pageName = AnalyticsPageName.Substitutions.LinkExpiredPage,
                        alertMessage = DisplayAlertMessage.Message(context?.getString(R.string.substitutions_expired_order_description) ?: ""),
                        alertType = AnalyticsObject.AlertType.Substitutions
                    )
                )

                // The listener is set again on each delivery of this state, replacing the old one.
                // Unlike the support button, it builds an ACTION_DIAL intent directly, with no
                // telephony check and no analytics. Uri.fromParts encodes the phone number as the
                // scheme-specific part.
                requireView().findViewById<TextView>(R.id.questions_description)
                    .setOnClickListener {
                        val callIntent = Intent(
                            Intent.ACTION_DIAL,
                            Uri.fromParts("tel", completedViewModel.getPhone(), null)
                        )
                        startActivity(callIntent)
                    }
            }
            else -> {
            }
        }
    }

    /**
     * Shared by both expired states: it hides the icon, reminder and pickup details, shows the
     * footer, and writes the title and description. A null title or description becomes an empty
     * string.
     */
    private fun displayExpiredMessage(messageTitle: String?, messageDescription: String?) {
        requireView().findViewById<ImageView>(R.id.check).gone()
        requireView().findViewById<TextView>(R.id.reminder_date).gone()
        requireView().findViewById<TextView>(R.id.reminder_header).gone()
        requireView().findViewById<TextView>(R.id.pick_up_location).gone()
        requireView().findViewById<TextView>(R.id.questions_description).visible()
        // The footer resource is used as a format string with the phone number as its argument.
        // When there is no context, the footer falls back to the bare phone number.
        requireView().findViewById<TextView>(R.id.questions_description).text =
            context?.getString(R.string.substitutions_footer_description)?.let { footerDescription ->
                String.format(footerDescription, completedViewModel.getPhone())
            }
                ?: completedViewModel.getPhone()
        requireView().findViewById<TextView>(R.id.thank_you_prime).apply {
            text = messageTitle ?: ""
        }
        requireView().findViewById<TextView>(R.id.thank_you).apply {
            text = messageDescription ?: ""
        }
    }

    /**
     * The first two values back the analytics getters above; the endpoint is only passed to the
     * error scenario in the ERROR branch.
     */
    companion object {
        const val ANALYTICS_FEATURE = "substitutions"
        const val ANALYTICS_FRAGMENT_PAGE = "app:subs:complete"
        const val CANT_UPDATE_ORDER_ENDPOINT = "mobilesubstitution/api/v1/orders/param"
    }
}
