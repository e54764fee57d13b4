/*
 * Forwards a caught, non-crashing exception to the given Crashlytics logging delegate.
 */
package com.taltelin.mobile.util.log

object NonFatalLogger {
    fun logNonFatalException(
        exception: Exception,
        crashlyticsLoggerDelegate: CrashlyticsLoggerDelegate
    ) {
        crashlyticsLoggerDelegate.log(exception)
    }
}
