/*
 * Shows a push-notification switch that mirrors whether the OS currently allows this app's
 * notifications, and reports changes to analytics through the view model shared with the activity.
 * Tapping the switch normally opens the system notification settings screen. If notifications are
 * off and the app was never registered for push, it first starts a background service for the
 * mapped GUID, registers with the push controller when the result arrives, and then opens
 * settings. onResume re-syncs the switch, recomputes callRegisterForPush and attaches the results
 * receiver, and onPause detaches it and resets the spinner and switch.
 */
package com.taltelin.mobile.myaccount.ui

import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import com.taltelin.design.extensions.disable
import com.taltelin.design.extensions.enable
import com.taltelin.mobile.R
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.pages.AnalyticsPageName
import com.taltelin.mobile.analyticsscenarios.usageanalytics.analyticitems.values.AnalyticsObject
import com.taltelin.mobile.analyticsscenarios.usageanalytics.scenarios.UpdatePreferencesComponent
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingContract
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.push.impl.PushManager
import com.taltelin.mobile.service.DetachableResultsReceiver
import com.taltelin.mobile.user.service.MappedGUIDIntentService
import javax.inject.Inject

class MyAccountPushSettingFragment : AbstractFragment(), PushNotificationsOnboardingContract.View,
    DetachableResultsReceiver.Receiver {

    /**
     * Created in onCreateView with a Handler on the main thread, and handed to the service in
     * getMappedGUID so its result comes back to onReceiveResult.
     */
    var resultsReceiver: DetachableResultsReceiver? = null
    /**
     * True only when the switch is unchecked and the app is not registered for push. It is
     * recomputed on every onResume.
     */
    var callRegisterForPush: Boolean = false

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * activityViewModels scopes the view model to the hosting activity, so viewModelFactory must
     * be injected before the first access in onViewCreated.
     */
    private val viewModel by activityViewModels<MyAccountViewModel> { viewModelFactory }

    companion object {
        private const val NOTIFICATION_SETTING_ACTION = "android.settings.APP_NOTIFICATION_SETTINGS"
        private const val APP_PACKAGE = "app_package"
        private const val APP_UID = "app_uid"
        private const val APP_PACKAGE_EXTRAS = "android.provider.extra.APP_PACKAGE"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.resultsReceiver = DetachableResultsReceiver(Handler())
        return inflater.inflate(R.layout.push_settings_fragment, container,
                false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.sendInitAppScenario(AnalyticsPageName.Account.PushNotificationPreferences)

        requireView().findViewById<ProgressBar>(R.id.loading_spinner).visibility = View.GONE

        requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).apply {
            isChecked =
                NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
            // A click listener is used rather than a checked-change listener, so setting isChecked
            // in code (onResume, onPause) never triggers the toggle flow.
            setOnClickListener { pushToggleOnClick() }
        }
    }

    private fun pushToggleOnClick() {
        if (callRegisterForPush) {
            // Disabling the switch blocks repeat taps from starting more service calls while the
            // GUID request is pending. It is re-enabled in showOSNotificationSettings or onPause.
            requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).disable()
            requireView().findViewById<ProgressBar>(R.id.loading_spinner).visibility = View.VISIBLE
            getMappedGUID()
        } else {
            showOSNotificationSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        val areNotificationsEnabled = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        // Analytics fire only on a real change. For example, if the user enables notifications in
        // system settings and returns, the OS reports true and the switch is false, so the switch
        // becomes checked and PushPreferences(true) is sent.
        if (areNotificationsEnabled !=
                requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).isChecked) {
            requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch)
                .apply {
                    isChecked = areNotificationsEnabled
                    viewModel.sendUpdatePreferencesScenario(
                            AnalyticsPageName.Account.PushNotificationPreferences,
                            UpdatePreferencesComponent.AccountCommunications,
                            AnalyticsObject.AccountSection.PushPreferences(areNotificationsEnabled))
                }
        }
        // Evaluated after the sync above, so it uses the OS state, not a stale switch value.
        callRegisterForPush = !requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).isChecked &&
                !PushNotificationsOnboardingHelper.isRegisteredForPush(getTaltelinContext())
        resultsReceiver?.setReceiver(this)
    }

    override fun onPause() {
        super.onPause()
        // A pending registration leaves the spinner visible and the switch disabled, so both are
        // reset and the switch is re-read from the OS.
        requireView().findViewById<ProgressBar>(R.id.loading_spinner).visibility = View.GONE
        requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).apply {
            enable()
            isChecked = NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()
        }
        resultsReceiver?.clearReceiver()
    }

    override fun updateTextToNever() {
        // no-op
    }

    override fun updatePrefsForNotNowOrNeverSelection() {
        // no-op
    }

    private fun showOSNotificationSettings() {
        requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).enable()
        // The tap has already flipped the switch visually. It is reset to the real OS state
        // because the actual change is made in system settings.
        requireView().findViewById<SwitchCompat>(R.id.push_toggle_switch).isChecked =
                NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()

        val intent = Intent()
        // Above API 25 the settings screen reads the platform package extra. Older versions use
        // the app_package and app_uid extras instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            intent.action = NOTIFICATION_SETTING_ACTION
            intent.putExtra(APP_PACKAGE_EXTRAS, requireActivity().packageName)
        } else {
            intent.action = NOTIFICATION_SETTING_ACTION
            intent.putExtra(APP_PACKAGE, requireActivity().packageName)
            intent.putExtra(APP_UID, requireActivity().applicationInfo.uid)
        }
        startActivity(intent)
    }

    override fun getMappedGUID() {
        val intent = MappedGUIDIntentService.buildIntentForMappedGUID(requireContext(), resultsReceiver)
        requireActivity().startService(intent)
    }

    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        requireView().findViewById<ProgressBar>(R.id.loading_spinner).visibility = View.GONE

        // Registration happens only for result code 100 with a non-null bundle. Any other outcome
        // skips it, but the settings screen still opens below.
        if (resultCode == 100) {
            resultData?.let {
                val email = it.getString("email")
                val guid = it.getString("guid")
                PushManager.getControllerInstance().register(
                        (activity?.applicationContext as Application), guid, email)
            }
        }
        showOSNotificationSettings()
    }
}
