/*
 * Builds the settings screen and forwards each user action on it to the injected presenter, which
 * saves preferences and calls back into the View methods here to update widgets. The presenter is
 * attached in onViewCreated, refreshed again in onResume and on bootstrap refreshes, and detached
 * in onDestroyView. The vibrate switch and the dark-mode radio buttons are set both by the user
 * and by the presenter, so the code keeps presenter-driven refreshes apart from user changes.
 * Night mode choices are persisted by the presenter and then applied app-wide through
 * AppCompatDelegate.
 */
package com.taltelin.mobile.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat

import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.R
import com.taltelin.mobile.fragments.common.AbstractFragment
import com.taltelin.mobile.fragments.common.AbstractFragmentActivity
import com.taltelin.mobile.settings.supportlog.SupportLogFragmentActivity
import com.taltelin.mobile.ui.extensions.forwardClicksTo

import javax.inject.Inject

class SettingsFragment : AbstractFragment(), SettingsContract.View {
    @Inject
    internal lateinit var settingsPresenter: SettingsContract.Presenter

    /**
     * True only while updateScanOnVibrateSwitchState sets the switch: it is raised and lowered
     * around a single isChecked assignment, and setting isChecked invokes the listener
     * synchronously, so the listener sees true only for presenter-driven changes.
     */
    private var updatingVibrateSwitch = false

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching runs the presenter's first refresh before the switch listener below exists, so
        // restoring the saved vibrate state here neither saves it again nor vibrates.
        settingsPresenter.attachView(this)

        requireView().findViewById<RelativeLayout>(
            R.id.vibrate_field
        ).forwardClicksTo(requireView().findViewById<SwitchCompat>(R.id.profile_vibrate_switch))

        requireView().findViewById<SwitchCompat>(
            R.id.profile_vibrate_switch
        ).setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonview: CompoundButton,
                isChecked: Boolean
            ) {
                // The new state is saved before vibrating. This listener also runs when
                // updateScanOnVibrateSwitchState changes isChecked; such a refresh saves the state
                // but does not vibrate.
                settingsPresenter.scanOnVibrateSwitchCheckChange(isChecked)
                if (isChecked && !updatingVibrateSwitch) {
                    vibrate()
                }
            }
        })
        // Follow-system is offered only above API 28 and battery saver only on API 28 and below,
        // so exactly one of the two options is visible on any device.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            requireView().findViewById<RadioButton>(
                R.id.dark_mode_system_default
            ).visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(
                R.id.dark_mode_battery_saver
            ).visibility = View.GONE
        } else {
            requireView().findViewById<RadioButton>(
                R.id.dark_mode_system_default
            ).visibility = View.GONE
            requireView().findViewById<RadioButton>(
                R.id.dark_mode_battery_saver
            ).visibility = View.VISIBLE
        }

        // Click listeners rather than checked-change listeners are used, so setDarkModeSetting can
        // check a button without saving or applying the mode again.
        requireView().findViewById<RadioButton>(
            R.id.dark_mode_system_default
        ).setOnClickListener {
            settingsPresenter.setNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        }

        requireView().findViewById<RadioButton>(
            R.id.dark_mode_dark
        ).setOnClickListener {
            settingsPresenter.setNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }

        requireView().findViewById<RadioButton>(
            R.id.dark_mode_light
        ).setOnClickListener {
            settingsPresenter.setNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        requireView().findViewById<RadioButton>(
            R.id.dark_mode_battery_saver
        ).setOnClickListener {
            settingsPresenter.setNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY)
        }

        requireView().findViewById<LinearLayout>(
            R.id.llSupportLog
        ).setOnClickListener {
            settingsPresenter.onSupportLogClicked()
        }
    }

    /**
     * Single vibration for user to acknowledge the switch change
     */
    @Suppress("DEPRECATION")
    private fun vibrate() {
        // VibrationEffect exists from API 26; older devices use the deprecated duration-only call,
        // which is why the method suppresses deprecation warnings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(
                    VibrationEffect.createOneShot(
                        VIBRATE_ON_DURATION,
                        VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
        } else {
            (requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator)
                .vibrate(VIBRATE_ON_DURATION)
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes on every resume so authentication-dependent rows and saved preferences match
        // current state; the vibrate listener is registered by now, so the flag keeps this refresh
        // from vibrating.
        settingsPresenter.updateTaltelinContext()
    }

    override fun getLayoutId() = R.layout.settings

    override fun updateActionBar() {
        (activity as? AbstractFragmentActivity)?.setTitle(R.string.action_bar_settings)
    }

    /**
     * After detaching, updateTaltelinContext finds no view and skips the refresh, so a late
     * bootstrap callback does not touch a destroyed layout.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        settingsPresenter.detachView()
    }

    /**
     * Called by SettingsFragmentActivity after a bootstrap refresh so the dump-log row reflects
     * the updated feature flag.
     */
    fun onBootstrapRefresh() {
        settingsPresenter.updateTaltelinContext()
    }

    override fun updateScanOnVibrateSwitchState(checked: Boolean) {
        updatingVibrateSwitch = true
        requireView().findViewById<SwitchCompat>(R.id.profile_vibrate_switch).isChecked = checked
        updatingVibrateSwitch = false
    }

    /**
     * Hides both the vibrate row and its divider when signed out; in that case the presenter also
     * skips restoring the switch state.
     */
    override fun enableViewOnAuth(isAuthenticated: Boolean) {
        requireView().findViewById<RelativeLayout>(
            R.id.vibrate_field
        ).visibility = if (!isAuthenticated) View.GONE else View.VISIBLE
        requireView().findViewById<android.view.View>(
            R.id.app_settings_divider
        ).visibility = if (!isAuthenticated) View.GONE else View.VISIBLE
    }

    override fun navigateToSupportLogPage() {
        startActivity(SupportLogFragmentActivity.buildSupportLogFragmentActivity(context))
    }

    override fun enableDumpLogField(devFeatureEnabled: Boolean) {
        requireView().findViewById<LinearLayout>(R.id.llSupportLog)
            .visibleIf(devFeatureEnabled)
    }

    /**
     * setDefaultNightMode applies to the whole app, not just this screen, and AppCompat may
     * recreate started activities to apply it.
     */
    override fun setNightMode(modeNight: Int) {
        AppCompatDelegate.setDefaultNightMode(modeNight)
    }

    /**
     * Only the four AppCompat modes select a button; any other value, such as DarkModeUtil's
     * default of -100 when nothing was saved, leaves every button as it is.
     */
    override fun setDarkModeSetting(preferenceNightMode: Int) {
        when (preferenceNightMode) {
            AppCompatDelegate.MODE_NIGHT_NO ->
                requireView().findViewById<RadioButton>(R.id.dark_mode_light).isChecked = true
            AppCompatDelegate.MODE_NIGHT_YES ->
                requireView().findViewById<RadioButton>(R.id.dark_mode_dark).isChecked = true
            AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM ->
                requireView().findViewById<RadioButton>(
                    R.id.dark_mode_system_default
                ).isChecked = true
            AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY ->
                requireView().findViewById<RadioButton>(
                    R.id.dark_mode_battery_saver
                ).isChecked = true
        }
    }

    companion object {
        private const val VIBRATE_ON_DURATION = 500L

        /**
         * Attaches an empty arguments Bundle; nothing is passed to the fragment.
         */
        fun newInstance(): SettingsFragment {
            val args = Bundle()
            val fragment = SettingsFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
