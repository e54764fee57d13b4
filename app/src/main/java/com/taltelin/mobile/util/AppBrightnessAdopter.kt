/*
 * Sets an activity window's brightness override to one of three fixed levels by writing
 * screenBrightness into the window's layout attributes.
 */
package com.taltelin.mobile.util

import androidx.appcompat.app.AppCompatActivity

import javax.inject.Inject

class AppBrightnessAdopter @Inject constructor() {

    companion object {
        const val lowestValue = 0f
        const val highestValue = 1f
        /**
         * Android treats a negative screenBrightness as no override, so the window follows the
         * user's system brightness.
         */
        const val standardValue = -1f
    }

    sealed class BrightnessLevel {
        object Standard : BrightnessLevel()
        object Minimum : BrightnessLevel()
        object Maximum : BrightnessLevel()
    }

    fun setScreenBrightness(callingActivity: AppCompatActivity?, level: BrightnessLevel) {
        val layoutParams = callingActivity?.window?.attributes
        layoutParams?.screenBrightness = when (level) {
            is BrightnessLevel.Standard -> standardValue
            is BrightnessLevel.Minimum -> lowestValue
            is BrightnessLevel.Maximum -> highestValue
        }
        // Assigning the attributes back is what makes the window apply the changed brightness.
        // When the activity or window is null, the whole call does nothing.
        callingActivity?.window?.attributes = layoutParams
    }
}
