/*
 * Lets callers start the ThreatMetrix TrustDefender SDK and run a device profiling request from
 * coroutines. initialize runs performInitialization on the IO dispatcher inside a telemetry span
 * and records success in a flag. profile checks that flag and initializes on demand, then suspends
 * in performDoProfileRequest until the SDK's end callback fires. In both paths, exceptions are
 * logged rather than rethrown. The job fields hold the running work and are cleared when it
 * finishes.
 */
package com.taltelin.mobile.util.fraudcheck

import android.content.Context
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.recordCoroutine
import com.taltelin.mobile.util.log.Log
import com.threatmetrix.TrustDefender.Config
import com.threatmetrix.TrustDefender.EndNotifier
import com.threatmetrix.TrustDefender.ProfilingOptions
import com.threatmetrix.TrustDefender.TrustDefender
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Service for handling initialization and execution of the Threat Metrix SDK.
 */
@Singleton
class ThreatMetrixFraudService @Inject constructor(val context: Context) {

    /**
     * Taken from the SDK's shared instance, so init and profiling calls reach the same object.
     */
    private var trustDefender: TrustDefender = TrustDefender.getInstance()

    /**
     * Did we complete initialization successfully? This is set upon completion of the initialize
     * method.
     */
    private var initialized = false
    /**
     * Set when the work is launched and reset to null at the end of the launched body, including
     * after a caught exception.
     */
    private var initJob: Job? = null
    private var doProfileJob: Job? = null

    /**
     * Blocks the calling thread until initialize finishes, for callers outside a coroutine.
     */
    fun initializeLegacy() {
        runBlocking {
            initialize()
        }
    }

    /**
     * Initialize the underlying ThreatMetrix SDK on a background thread.
     */
    suspend fun initialize() {
        withContext(Dispatchers.IO) {
            Telemetry.recordCoroutine(span = "$LOG_TAG - performInitialization") {
                // coroutineScope waits for the launched child, so initialize returns only after
                // init has ended.
                coroutineScope {
                    initJob = launch {
                        @Suppress("TooGenericExceptionCaught")
                        try {
                            performInitialization()
                            // Reached only if init did not throw, so a failed init leaves the flag
                            // false and the next profile call tries again.
                            initialized = true
                        } catch (ex: Exception) {
                            Log.e(LOG_TAG, String.format(EXCEPTION_OCCURRED, ex))
                        }
                        initJob = null
                    }
                }
            }
        }
    }

    /**
     * Trigger profiling on a background thread, initializing the SDK first if needed.
     *
     * @param sessionId Session ID to associate with the session.
     */
    suspend fun profile(sessionId: String) {
        withContext(Dispatchers.IO) {
            Telemetry.recordCoroutine(span = "$LOG_TAG - performDoProfileRequest") {
                    coroutineScope {
                        doProfileJob = launch {
                            @Suppress("TooGenericExceptionCaught")
                            try {
                                if (!initialized) {
                                    // Runs inline in the same job, so profiling starts only after
                                    // init has finished.
                                    initialize()
                                }
                                performDoProfileRequest(sessionId)
                            } catch (ex: Exception) {
                                Log.e(LOG_TAG, String.format(EXCEPTION_OCCURRED, ex))
                            }
                            doProfileJob = null
                        }
                    }
            }
        }
    }

    internal fun performInitialization() {
        val config = Config()
                .setOrgId(ORG_ID)
                .setFPServer(FP_SERVER)
                .setContext(context)
        trustDefender.init(config)
    }

    /**
     * Turns the SDK's callback into a suspension. It resumes with Unit when EndNotifier reports,
     * or at once if starting the request throws, so the caller is not left waiting on a request
     * that failed to start.
     */
    internal suspend fun performDoProfileRequest(sessionId: String): Unit =
            suspendCancellableCoroutine { cancellableContinuation ->
                @Suppress("TooGenericExceptionCaught")
                try {
                    // Set the sessionId
                    val profileOptions: ProfilingOptions = ProfilingOptions().setSessionID(sessionId)
                    trustDefender.doProfileRequest(profileOptions, EndNotifier { results ->
                        Log.d(LOG_TAG, "Profiling completed with " +
                                "${results.status} - ${results.status.desc}")
                        // Resumes whatever the status is; the result is only logged.
                        cancellableContinuation.resume(Unit)
                    })
                } catch (ex: Throwable) {
                    // Suspending function should catch everything as possible.
                    cancellableContinuation.resume(Unit)
                }
            }


    companion object {
        /**
         * The class's simple name, used both as the log tag and as the prefix of the telemetry
         * span names.
         */
        internal val LOG_TAG = ThreatMetrixFraudService::class.java.simpleName

        /**
         * The domain name of the fingerprint server used to collect data.
         */
        private const val FP_SERVER = "wp.shop.example"
        /**
         * Passed to Config together with FP_SERVER during init.
         */
        private const val ORG_ID = "YOUR_ORG_ID"
        /**
         * The %s receives the caught exception's string form.
         */
        private const val EXCEPTION_OCCURRED = "Exception Occurred: %s"
    }
}
