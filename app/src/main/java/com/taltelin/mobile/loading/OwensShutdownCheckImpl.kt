/*
 * Checks whether the OWENS_SELF_DESTRUCT bootstrap feature is enabled. If it is, this starts
 * OwensTransitionActivity and returns true. Otherwise it starts nothing and returns false.
 */
package com.taltelin.mobile.loading

import android.app.Activity

import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationComponent

/**
 * Implementation class of the Owens shutdown check
 */
class OwensShutdownCheckImpl : OwensShutdownCheck {

    override fun shouldShutdownOwens(
        activity: Activity,
        configurationComponent: ConfigurationComponent
    ): Boolean {

        if (configurationComponent.isBootstrapFeatureEnabled(
                BootstrapFeatureWrapper.BootstrapFeature.OWENS_SELF_DESTRUCT
            )
        ) {

            // The feature's value becomes the transition message. If that value is empty, the
            // activity keeps its layout's default text.
            activity.startActivity(
                OwensTransitionActivity.buildIntent(
                    activity,
                    configurationComponent.getBootstrapFeatureValue(
                        BootstrapFeatureWrapper.BootstrapFeature.OWENS_SELF_DESTRUCT
                    )
                )
            )

            // True is returned only after the start request has been made from the given activity.
            return true
        }

        return false
    }
}
