/*
 * Shows and edits a customer's SMS opt-in choices for two trigger types, promotional and order
 * updates (CLICKLIST), each tied to one switch. The phone number from the active profile drives
 * the screen: with a number, both switches are enabled and their status is fetched through the
 * view model; without one, both are unchecked and disabled and only the add-phone button shows.
 * Switch taps go to the view model's optInOut, and turning a switch off first asks for
 * confirmation in a dialog. Results return through LiveData observers that are added in onResume
 * and removed in onPause. Switch changes made in code detach the listener first, so they are not
 * taken as user taps.
 */
package com.taltelin.mobile.myaccount.ui

import android.app.Dialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.telephony.PhoneNumberUtils
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.taltelin.design.components.KdsSnackbar
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.communications.domain.TriggerType
import com.taltelin.mobile.communications.service.MobileCommunicationsService.OptInResult
import com.taltelin.mobile.communications.service.MobileCommunicationsService.OptInStatusResult
import com.taltelin.mobile.myaccount.domain.MyAccountView
import com.taltelin.mobile.myaccount.domain.StateRestoreSwitchCompat
import com.taltelin.mobile.ui.BaseFragment
import java.util.Locale
import javax.inject.Inject

class MyAccountSmsPreferencesFragment :
    BaseFragment(R.layout.sms_pref_fragment) {

    /**
     * Empty means the profile has no mobile number. Every optInOut call and whether the switches
     * are enabled depend on it being non-empty. Only the active-profile observer sets it.
     */
    private var mobilePhoneNumber: String = ""

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is scoped to the activity, so its state outlives this fragment's view.
     */
    private val viewModel by activityViewModels<MyAccountViewModel> { viewModelFactory }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.sendInitAppScenario(AnalyticsPageName.Account.TextPreferences)

        // Starting both switches unchecked through safeSetSwitchChecked also attaches their change
        // listeners for the first time, without firing them.
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).safeSetSwitchChecked(false)
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).safeSetSwitchChecked(false)

        // Both buttons open the same verification screen. Only one is visible: this one when there
        // is no number, the other when it shows the current number.
        requireView().findViewById<Button>(R.id.sms_pref_add_phone).setOnClickListener {
            viewModel.switchScreen(MyAccountView.VerifyMobilePhoneNumber)
        }

        requireView().findViewById<Button>(R.id.sms_pref_phone_number).setOnClickListener {
            viewModel.switchScreen(MyAccountView.VerifyMobilePhoneNumber)
        }

        // This runs with whatever number is held now. The profile observer runs it again once a
        // number arrives.
        initializeViews()
    }

    /**
     * Checking opts in at once. Unchecking counts only as a request: the switch is silently set
     * back to checked and the dialog decides. For example, turning promotional off leaves the
     * switch on until Disable is pressed, which then unchecks it and sends optInOut(PROMOTIONAL,
     * number, false).
     */
    private val promotionalCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        when (isChecked) {
            true -> {
                vibrate()
                if (mobilePhoneNumber.isNotEmpty()) viewModel.optInOut(TriggerType.PROMOTIONAL, mobilePhoneNumber, true)
            }
            false -> {
                requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).safeSetSwitchChecked(true)
                optOutConfirmationDialog(TriggerType.PROMOTIONAL)
            }
        }
    }

     /**
      * Follows the same protocol as the promotional listener, for the order-updates switch and the
      * CLICKLIST trigger.
      */
     private val orderUpdatesCheckedChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        when (isChecked) {
            true -> {
                vibrate()
                if (mobilePhoneNumber.isNotEmpty()) viewModel.optInOut(TriggerType.CLICKLIST, mobilePhoneNumber, true)
            }
            false -> {
                requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).safeSetSwitchChecked(true)
                optOutConfirmationDialog(TriggerType.CLICKLIST)
            }
        }
    }

    /**
     * Runs on every resume. Without the matching removal in onPause, each resume would stack
     * another observer on each LiveData.
     */
    private fun observeAll() {
        viewModel.optInStatusLiveData.observe(
            viewLifecycleOwner,
            Observer {
                when (it) {
                    is OptInStatusResult.Success -> {
                        // The result carries the trigger type as a raw value, so it is matched
                        // against each TriggerType's value. An unmatched value changes nothing.
                        when (it.triggerType) {
                            TriggerType.PROMOTIONAL.value -> {
                                // The switch is set silently, so applying the reported status
                                // triggers neither an opt-in call nor the dialog.
                                requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).safeSetSwitchChecked(it.optInStatusResponse.customerOptedIn)
                            }
                            TriggerType.CLICKLIST.value -> {
                                requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).safeSetSwitchChecked(it.optInStatusResponse.customerOptedIn)
                            }
                        }
                    }
                    is OptInStatusResult.Failure -> {
                        // A failure for either type shows that type's error message and then
                        // passes both listeners to setListener on the switches.
                        when (it.triggerType) {
                            TriggerType.PROMOTIONAL.value -> showKdsSnackBar(getString(R.string.communications_service_promotions_error))
                            TriggerType.CLICKLIST.value -> showKdsSnackBar(getString(R.string.communications_service_optin_error))
                        }

                        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).setListener(promotionalCheckedChangeListener)
                        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).setListener(orderUpdatesCheckedChangedListener)
                    }
                    else -> {}
                }
            }
        )

        viewModel.optInOutResultLiveData().observe(
            viewLifecycleOwner,
            Observer {
                // Only failures are shown. On success the switch has already been moved by the
                // user or the dialog.
                when (it) {
                    is OptInResult.Failure -> showKdsSnackBar(it.errorMessage)
                    else -> {}
                }
            }
        )

        viewModel.activeProfileLiveData().observe(
            viewLifecycleOwner,
            Observer {
                // A null profile or number becomes an empty string, which leads initializeViews to
                // disable both switches.
                mobilePhoneNumber = it?.mobilePhoneNumber ?: ""
                initializeViews()
            }
        )
    }

    private fun initializeViews() {
        // Both switches are cleared silently first, so a state left from an earlier number is not
        // shown while the new status requests are pending.
        userOptedOutOfPromotional()
        userOptedOutOfTransaction()

        requireView().findViewById<Button>(R.id.sms_pref_add_phone).isVisible = mobilePhoneNumber.isEmpty()
        requireView().findViewById<Button>(R.id.sms_pref_phone_number).isVisible = mobilePhoneNumber.isNotEmpty()

        if (mobilePhoneNumber.isNotEmpty()) {
            // The number is formatted for the US region. Status is then requested for both types,
            // and the answers arrive through optInStatusLiveData.
            requireView().findViewById<Button>(R.id.sms_pref_phone_number).text = PhoneNumberUtils.formatNumber(mobilePhoneNumber, Locale.US.country)
            viewModel.getOptInStatus(mobilePhoneNumber, TriggerType.PROMOTIONAL)
            viewModel.getOptInStatus(mobilePhoneNumber, TriggerType.CLICKLIST)

            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).enable()
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).enable()
        } else {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).safeSetSwitchChecked(false)
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).safeSetSwitchChecked(false)

            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).disable()
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).disable()
        }
    }

    /**
     * Gives a 500 ms buzz as feedback when the user opts in.
     */
    private fun vibrate() {
        val milliseconds = 500L
        val vibe = requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        // VibrationEffect needs API 26. On older versions the duration-only overload is used,
        // which takes no amplitude. The 128 is a mid-range value on the platform's 1–255 amplitude
        // scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibe.vibrate(
                VibrationEffect.createOneShot(
                    milliseconds,
                    128
                )
            )
        } else {
            vibe.vibrate(milliseconds)
        }
    }

    private fun optOutConfirmationDialog(triggerType: TriggerType) {
        // Used as an expression, this when must cover every TriggerType, so any new type needs a
        // message here.
        val message = when (triggerType) {
            TriggerType.PROMOTIONAL -> getString(R.string.confirm_opt_out_message_promotion)
            TriggerType.CLICKLIST -> getString(R.string.confirm_opt_out_message_transaction)
        }
        // If the dialog is dismissed without a button, neither branch runs and the switch stays
        // checked, because the listener already set it back before showing the dialog.
        val optOutDialog: Dialog = AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.confirm_opt_out_title))
            .setMessage(message)
            .setPositiveButton(
                getString(R.string.common_disable)
            ) { _, _ ->
                when (triggerType) {
                    TriggerType.PROMOTIONAL -> {
                        userOptedOutOfPromotional()
                        // The switch is unchecked silently before the request, so this opt-out
                        // does not reopen the dialog.
                        if (mobilePhoneNumber.isNotEmpty()) viewModel.optInOut(TriggerType.PROMOTIONAL, mobilePhoneNumber, false)
                    }
                    TriggerType.CLICKLIST -> {
                        userOptedOutOfTransaction()
                        if (mobilePhoneNumber.isNotEmpty()) viewModel.optInOut(TriggerType.CLICKLIST, mobilePhoneNumber, false)
                    }
                }
            }
            .setNegativeButton(
                getString(R.string.common_cancel)
            ) { _, _ ->
                when (triggerType) {
                    TriggerType.PROMOTIONAL -> userCancelledPromotionalOptOut()
                    TriggerType.CLICKLIST -> userCancelledTransactionOptOut()
                }
            }.create()

        optOutDialog.show()
    }

    override fun onResume() {
        super.onResume()
        // The number is captured before observeAll because LiveData hands its latest value to a
        // newly added observer once the owner is active. This can change mobilePhoneNumber during
        // observeAll, and the comparison then detects a profile change made while the screen was
        // away.
        val previousPhoneNumber = mobilePhoneNumber
        observeAll()

        if (previousPhoneNumber != mobilePhoneNumber) {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).safeSetSwitchChecked(false)
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).safeSetSwitchChecked(false)

            initializeViews()
        }
    }

    override fun onStop() {
        super.onStop()

        // Observers are re-added in onResume and receive whatever value the LiveData still holds.
        // Clearing it here keeps an old opt-in/out failure from being shown again on return.
        viewModel.clearOptInOutLiveData()
    }

    override fun onPause() {
        super.onPause()
        removeObservers()
    }

    private fun removeObservers() {
        // This removes every observer that was registered with viewLifecycleOwner on these three
        // LiveData.
        viewModel.optInStatusLiveData.removeObservers(viewLifecycleOwner)
        viewModel.optInOutResultLiveData().removeObservers(viewLifecycleOwner)
        viewModel.activeProfileLiveData().removeObservers(viewLifecycleOwner)
    }

    private fun showKdsSnackBar(message: String) {
        // The snackbar is anchored to the promotional_extra_stop text view and has no action
        // button.
        KdsSnackbar(
            owner = viewLifecycleOwner,
            view = requireView().findViewById<TextView>(R.id.promotional_extra_stop),
            message = message,
            duration = Snackbar.LENGTH_LONG
        ).noAction()
    }

    /**
     * The switch is changed without a listener attached, then the listener is restored. The
     * listener is chosen by comparing with the promotional switch, so any other switch gets the
     * order-updates listener.
     */
    private fun StateRestoreSwitchCompat.safeSetSwitchChecked(isChecked: Boolean) {
        this.setOnCheckedChangeListener(null)
        this.isChecked = isChecked
        if (this == requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional)) {
            this.setOnCheckedChangeListener(promotionalCheckedChangeListener)
        } else {
            this.setOnCheckedChangeListener(orderUpdatesCheckedChangedListener)
        }
    }

    /**
     * Unchecks the promotional switch only if it is checked, with the listener detached, so the
     * change never reaches the opt-in logic.
     */
    private fun userOptedOutOfPromotional() {
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).setOnCheckedChangeListener(null)
        if (requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).isChecked) {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).isChecked = false
        }
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).setOnCheckedChangeListener(promotionalCheckedChangeListener)
    }

    /**
     * Does the same for the order-updates switch, always reattaching its listener even when the
     * switch was already unchecked.
     */
    private fun userOptedOutOfTransaction() {
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).setOnCheckedChangeListener(null)
        if (requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).isChecked) {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).isChecked = false
        }
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).setOnCheckedChangeListener(orderUpdatesCheckedChangedListener)
    }

    /**
     * Restores the checked state after a cancelled opt-out. No request is sent, since the user's
     * choice stays opted in.
     */
    private fun userCancelledPromotionalOptOut() {
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).setOnCheckedChangeListener(null)
        if (!requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).isChecked) {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).isChecked = true
        }
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_promotional).setOnCheckedChangeListener(promotionalCheckedChangeListener)
    }

    /**
     * Does the same for the order-updates switch. Usually the switch is already checked here,
     * because the listener set it back before showing the dialog.
     */
    private fun userCancelledTransactionOptOut() {
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).setOnCheckedChangeListener(null)
        if (!requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).isChecked) {
            requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).isChecked = true
        }
        requireView().findViewById<StateRestoreSwitchCompat>(R.id.switch_order_updates).setOnCheckedChangeListener(orderUpdatesCheckedChangedListener)
    }
}
