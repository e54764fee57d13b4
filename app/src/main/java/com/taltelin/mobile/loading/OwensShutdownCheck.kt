package com.taltelin.mobile.loading

import android.app.Activity
import com.taltelin.mobile.configuration.ConfigurationComponent

/**
 * Each call supplies both the activity and the configuration component, so an implementation can
 * use either to decide.
 */
interface OwensShutdownCheck {

    /**
     * Returns whether Owens should be shut down.
     *
     * @param activity [Activity]
     * @param configurationComponent [ConfigurationComponent]
     */
    fun shouldShutdownOwens(
        activity: Activity,
        configurationComponent: ConfigurationComponent
    ): Boolean
}
