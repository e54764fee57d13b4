/*
 * Drives the settings screen: on attach and on each refresh it reads authentication state, the
 * dump-log bootstrap feature, and the saved vibrate and night-mode preferences, and pushes each
 * one to the view. User changes are written to preferences through AppSettingsUtil and
 * DarkModeUtil. Refresh requests that arrive while no view is attached are ignored.
 */
package com.taltelin.mobile.settings

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.user.TaltelinUserManagerComponent
import com.taltelin.mobile.user.util.AppSettingsUtil

import javax.inject.Inject

class SettingsPresenter @Inject constructor(
    private val userManager: TaltelinUserManagerComponent,
    private val configuration: ConfigurationComponent,
    private val taltelinContext: TaltelinContext
) : SettingsContract.Presenter() {

    override fun onViewAttached() {
        handleViews()
    }

    private fun handleViews() {
        handleAuthenticatedView()
        handleDumpLogView()
        // Signed-out users have the vibrate row hidden, so its saved state is pushed only when
        // authenticated.
        if (userManager.isAuthenticated()) {
            handleScanOnVibrateSwitch()
        }
        handleDarkModeSetting()
    }

    private fun handleDarkModeSetting() {
        requireView().setDarkModeSetting(DarkModeUtil.getPreferenceNightMode(taltelinContext))
    }

    private fun handleDumpLogView() {
        requireView().enableDumpLogField(
            configuration.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.DUMP_LOG
            )
        )
    }

    override fun updateTaltelinContext() {
        if (view != null) {
            handleViews()
        }
    }

    override fun scanOnVibrateSwitchCheckChange(isChecked: Boolean) {
        AppSettingsUtil.setPreferenceSoundVibrateOnScan(taltelinContext, isChecked)
    }

    override fun setNightMode(modeNight: Int) {
        // The preference is saved before the mode is applied, so if applying recreates the screen,
        // the new view's refresh reads the new value.
        DarkModeUtil.setPreferenceNightMode(taltelinContext, modeNight)
        requireView().setNightMode(modeNight)
    }

    override fun onSupportLogClicked() {
        requireView().navigateToSupportLogPage()
    }

    private fun handleAuthenticatedView() {
        requireView().enableViewOnAuth(userManager.isAuthenticated())
    }

    private fun handleScanOnVibrateSwitch() {
        requireView().updateScanOnVibrateSwitchState(AppSettingsUtil.getPreferenceSoundVibrateOnScan(taltelinContext))
    }
}
