/*
 * Forwards exceptions reported through the InAuth fraud-logging action interface to Crashlytics,
 * which records them as non-fatal exception reports.
 */
package com.taltelin.mobile.inauthfraud

import com.crashlytics.android.Crashlytics
import com.taltelin.mobile.util.fraudcheck.InAuthFraudLogging

import javax.inject.Inject

class InAuthFraudLoggingAction @Inject constructor() : InAuthFraudLogging.InAuthLoggingAction {
    override fun logException(throwable: Throwable) {
        Crashlytics.logException(throwable)
    }
}
