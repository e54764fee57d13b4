package com.taltelin.mobile.util.fraudcheck

import javax.inject.Inject

/**
 * Logging wrapper that forwards exceptions to an [InAuthLoggingAction].
 */
class InAuthFraudLogging @Inject constructor(
    private val inAuthLoggingAction: InAuthLoggingAction
) {
    /**
     * Passes on a [Throwable] to [InAuthLoggingAction]
     *
     * @param throwable the [Throwable] to pass.
     */
    fun logException(throwable: Throwable) {
        // Forwards every throwable unchanged, with no filtering or formatting here; the injected
        // action decides where it is actually logged.
        inAuthLoggingAction.logException(throwable)
    }

    /**
     * Action that performs the actual exception logging.
     */
    interface InAuthLoggingAction {

        /**
         * Logs a [Throwable].
         *
         * @param throwable the [Throwable] to log.
         */
        fun logException(throwable: Throwable)
    }
}
