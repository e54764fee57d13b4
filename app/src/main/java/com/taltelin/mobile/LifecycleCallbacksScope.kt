package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Telemetry

/**
 * Registers activity lifecycle callbacks.
 *
 * @property app the [MyApplication]
 */
class LifecycleCallbacksScope(
    val app: MyApplication
) : (Telemetry.Scope) -> Unit {

    override fun invoke(scope: Telemetry.Scope) {
        // Each invoke registers another tracker, so invoking twice sends every page view twice.
        app.registerActivityLifecycleCallbacks(ActivityPageTracker(this))
    }
}
