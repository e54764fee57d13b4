package com.taltelin.mobile.util.log

/**
 * Where non-fatal exceptions are reported.
 */
interface CrashlyticsLoggerDelegate {
    fun log(exception: Exception)
}
