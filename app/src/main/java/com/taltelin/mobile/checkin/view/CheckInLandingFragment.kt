/*
 * Drives the check-in screen, where the user types a pickup spot and submits it. The submit button
 * and the keyboard's Go key both pass the text to the shared view model. An observer on the view
 * model's state switches between three views: the loader, the submission frame and the completion
 * frame. Any spot already held in the view model is put back into the input each time the view is
 * created. confirmationLogged is kept in saved instance state so the confirmation analytics event
 * survives recreation without firing twice. The soft keyboard is forced open on resume and hidden
 * on pause and on submit.
 */
package com.taltelin.mobile.checkin.view

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.components.KdsLoadingIndicatorCircular
import com.taltelin.design.components.KdsStatefulButton
import com.taltelin.design.components.input.KdsGenericInput
import com.taltelin.mobile.R
import com.taltelin.mobile.checkin.CheckInViewModel
import com.taltelin.mobile.checkin.model.CheckInState
import com.taltelin.mobile.checkin.utils.CheckInAnalytics
import com.taltelin.mobile.components.TextWatcherAdapter
import com.taltelin.mobile.components.extensions.openAlertDialog
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.ui.util.GUIUtil
import javax.inject.Inject

/**
 * Fragment for handling in store check in
 *  Manages state of check in button
 */
class CheckInLandingFragment : AbstractFragment() {

    @Inject
    lateinit var vmFactory: ViewModelProvider.Factory

    /**
     * Scoped to the activity, so this is the same instance CheckInActivity filled with the order
     * ID.
     */
    val viewModel: CheckInViewModel by activityViewModels { vmFactory }

    /**
     * True once confirmationLoaded has been sent for this screen; it guards against sending that
     * event more than once.
     */
    private var confirmationLogged = false

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // With no saved bundle the current field value is kept. For example, a Success is reached
        // and the flag becomes true, then the device rotates: the bundle restores true, so the
        // re-delivered Success shows the confirmation without logging again.
        confirmationLogged = savedInstanceState?.getBoolean(KEY_CONFIRMATION_LOGGED, false) ?: confirmationLogged

        requireView().findViewById<TextView>(R.id.check_in_order_number).text = getString(R.string.check_in_order_id_template, viewModel.orderId)

        // Shows a count of zero until the input's text changes and the watcher updates it.
        updateInputCount(0)
        setupListeners()
        setupObserver()

        // Runs after the listeners are attached, so a restored spot is placed into an input that
        // already has its handlers.
        checkIfParked()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_CONFIRMATION_LOGGED, confirmationLogged)
    }

    override fun onResume() {
        super.onResume()

        // Posted so the focus request and keyboard call run after the view is attached and laid
        // out.
        requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).post {
            requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).requestFocus()

            // Does nothing if the fragment has no context or the service is not an
            // InputMethodManager.
            context?.getSystemService(Context.INPUT_METHOD_SERVICE)?.let {
                (it as? InputMethodManager)?.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    private fun setupObserver() {
        // Because this is bound to viewLifecycleOwner, the latest state is delivered again each
        // time the view is recreated. A stored Success then re-shows the confirmation, but
        // confirmationLoaded is logged only once.
        viewModel.state.observe(viewLifecycleOwner, {
            when (it) {
                is CheckInState.Start -> {
                    /* waiting for user to input a spot */
                }
                is CheckInState.Loading -> {
                    showLoader()
                }
                is CheckInState.Success -> {
                    showCompleteInfo(it.spot)
                }
                is CheckInState.Failure -> {
                    showCheckInError()
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard that onResume forced open, so it does not stay up while the screen is
        // in the background.
        GUIUtil.hideSoftKeyboard(view)
    }

    private fun setupListeners() {
        requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                updateInputCount(s?.length ?: 0)
                // The button is enabled only for non-blank text. The Go key applies the same check.
                requireView().findViewById<KdsStatefulButton>(R.id.check_in_submit_button).setEnabledState(!s.isNullOrBlank())
            }
        })

        requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                // The Go key is consumed even when the input is blank; it just submits nothing.
                if (!requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).text.isNullOrBlank()) {
                    submitCheckIn()
                }
                true
            } else {
                false
            }
        }

        requireView().findViewById<KdsStatefulButton>(R.id.check_in_submit_button).setOnClickListener {
            // No blank check here. Clicks depend on the button's enabled state, which the watcher
            // and checkIfParked set.
            submitCheckIn()
        }
    }

    private fun submitCheckIn() {
        // The text is sent exactly as read, with no trimming.
        val value = requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).text
        GUIUtil.hideSoftKeyboard(view)
        viewModel.submitCheckIn(value)
    }

    private fun updateInputCount(count: Int) {
        // Fills the counter template with the current character count, for example 3 after typing
        // "A12".
        requireView().findViewById<TextView>(R.id.check_in_spot_input_char_count).text = getString(R.string.pick_up_spot_input_count_template, count)
    }

    private fun showLoader() {
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.check_in_loading_view).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.check_in_submission_frame).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.check_in_complete_frame).visibility = View.GONE
    }

    private fun showCompleteInfo(spot: String) {
        // Fills in the spot carried by the Success state before the completion frame is made
        // visible.
        requireView().findViewById<TextView>(R.id.check_in_pickup_spot).text = getString(R.string.pick_up_spot_template, spot)
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.check_in_loading_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.check_in_submission_frame).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.check_in_complete_frame).visibility = View.VISIBLE

        // Only the first Success shown with this flag false logs the event, so repeated deliveries
        // update the UI without extra analytics.
        if (!confirmationLogged) {
            confirmationLogged = true
            CheckInAnalytics.confirmationLoaded()
        }
    }

    private fun showCheckInError() {
        requireView().findViewById<KdsLoadingIndicatorCircular>(R.id.check_in_loading_view).visibility = View.GONE
        // Shows the submission frame again so the user can retry with the text still in the input.
        requireView().findViewById<LinearLayout>(R.id.check_in_submission_frame).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.check_in_complete_frame).visibility = View.GONE

        openAlertDialog(
                titleID = R.string.did_not_submit_title,
                messageID = R.string.did_not_submit_message,
                positiveTextID = R.string.dismiss
        )
    }

    private fun checkIfParked() {
        // Reads the spot stored in the view model, which may be empty, and puts it back into the
        // input.
        val value = viewModel.checkInSpot
        requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).text = value
        // Places the cursor after the last character; for a four-character spot the selection is
        // 4.
        requireView().findViewById<KdsGenericInput>(R.id.check_in_spot_input).setSelection(value.length)
        // The button is enabled only when the restored spot has at least one character.
        requireView().findViewById<KdsStatefulButton>(R.id.check_in_submit_button).setEnabledState(value.isNotEmpty())
    }

    override fun getLayoutId(): Int {
        return R.layout.check_in_landing_fragment
    }

    companion object {
        /**
         * Bundle key under which confirmationLogged is saved and restored.
         */
        private const val KEY_CONFIRMATION_LOGGED = "confirmation_logged"

        fun create(): CheckInLandingFragment {
            return CheckInLandingFragment()
        }
    }
}
