/*
 * Forwards analytics scenarios to Firebase Analytics, gated by a bootstrap feature flag from the
 * configuration client. logEvent checks the flag, then sends the scenario's event name and bundle.
 * The component lifecycle hooks are empty.
 */
package com.taltelin.mobile.analytics.firebase

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.taltelin.mobile.analytics.firebase.scenario.FirebaseAnalyticsScenario
import com.taltelin.mobile.bootstrap.domain.BootstrapFeatureWrapper
import com.taltelin.mobile.configuration.ConfigurationClient
import com.taltelin.mobile.context.TaltelinComponent
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.core.application.ApplicationComponent
import javax.inject.Inject

class FirebaseAnalyticsInterceptor @Inject constructor(
    private val configurationClient: ConfigurationClient
) : ApplicationComponent {
    fun getInstance(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(scenario: FirebaseAnalyticsScenario, context: Context) {
        // The flag is checked on each call; when it is off, the event is dropped, not stored for
        // later.
        if (isFirebaseToggleEnabled()) {
            // The scenario's bundle() is called only inside this check, so no bundle is built
            // while the flag is off.
            getInstance(context)
                .logEvent(
                    scenario.eventName,
                    scenario.bundle()
                )
        }
    }

    private fun isFirebaseToggleEnabled(): Boolean {
        return configurationClient
            .isBootstrapFeatureEnabled(BootstrapFeatureWrapper.BootstrapFeature.FIREBASE_ANALYTICS)
    }

    override fun getComponentDependencies(): MutableList<Class<out TaltelinComponent>>? {
        return null
    }

    override fun onCreate(taltelinContext: TaltelinContext?) {
    }

    override fun onLoad(taltelinContext: TaltelinContext) {
    }
}
