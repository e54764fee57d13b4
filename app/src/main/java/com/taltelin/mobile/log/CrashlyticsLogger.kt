/*
 * Sends each exception handed to this logging delegate straight to Crashlytics as a non-fatal
 * report.
 */
package com.taltelin.mobile.log

import com.crashlytics.android.Crashlytics
import com.taltelin.mobile.util.log.CrashlyticsLoggerDelegate
import javax.inject.Inject

class CrashlyticsLogger @Inject constructor() : CrashlyticsLoggerDelegate {
    override fun log(exception: Exception) {
        Crashlytics.logException(exception)
    }
}
