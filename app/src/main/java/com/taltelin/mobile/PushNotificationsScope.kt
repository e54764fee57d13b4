package com.taltelin.mobile

import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.mobile.onboarding.push.PushNotificationsOnboardingHelper
import com.taltelin.mobile.push.impl.PushManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * When registered for push, initializes the push controller on the IO dispatcher.
 *
 * @property app the [MyApplication]
 */
class PushNotificationsScope(
    val app: MyApplication
) : (Telemetry.Scope) -> Unit {

    override fun invoke(scope: Telemetry.Scope) {
        // Without push registration init is skipped; this check runs on the calling thread.
        if (PushNotificationsOnboardingHelper.isRegisteredForPush(app.taltelinContext)) {
            // Init is launched, not awaited, so it may finish after invoke returns.
            app.appDefaultScope.launch(Dispatchers.IO) {
                PushManager.getControllerInstance().init(app)
            }
        }
    }
}
