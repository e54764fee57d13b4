/*
 * Defines the settings screen's view-presenter pair: the presenter takes user actions and refresh
 * requests, then pushes display state back through the View callbacks, which set widgets or apply
 * the night mode.
 */
package com.taltelin.mobile.settings

import com.taltelin.mobile.components.mvp.AbstractPresenter

interface SettingsContract {
    interface View {
        fun updateScanOnVibrateSwitchState(checked: Boolean)
        fun enableViewOnAuth(isAuthenticated: Boolean)
        fun navigateToSupportLogPage()
        fun enableDumpLogField(devFeatureEnabled: Boolean)
        fun setDarkModeSetting(preferenceNightMode: Int)
        fun setNightMode(modeNight: Int)
    }

    abstract class Presenter : AbstractPresenter<View>() {
        internal abstract fun updateTaltelinContext()
        internal abstract fun scanOnVibrateSwitchCheckChange(isChecked: Boolean)
        internal abstract fun setNightMode(modeNight: Int)
        internal abstract fun onSupportLogClicked()
    }
}
