/*
 * Registers the app with the fraud SDK and sends its collected logs for a given transaction.
 * initialize runs registerInAuth first. If the SDK answers with the re-register marker, it runs
 * upgradeInAuth and registers again. It then requests a log-collection list update, and success
 * sets the shared companion flag isLogListUpdated. sendLogs runs a job that first calls initialize
 * when that flag is unset, then sends the logs; the job is stored so awaitSendLogs can wait for
 * it, with or without a timeout. SDK callbacks are turned into suspending calls, and failures in
 * initialize and sendLogs are wrapped into InAuthFraudServiceException and logged instead of
 * reaching the caller.
 */
package com.taltelin.mobile.util.fraudcheck

import android.app.Application
import android.content.Context
import com.belnevio.InMobileByteArrayCallback
import com.belnevio.InMobileException
import com.belnevio.InMobileStringCallback
import com.belnevio.InMobileStringObjectMapCallback
import com.belnevio.MME
import com.belnevio.MMEController
import com.belnevio.MMEUtilities
import com.taltelin.bedrock.telemetry.Telemetry
import com.taltelin.bedrock.telemetry.recordCoroutine
import com.taltelin.mobile.util.app.ApplicationEnvironmentComponent
import com.taltelin.mobile.util.log.Log
import java.util.concurrent.CountDownLatch
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

@Singleton
class InAuthFraudService @Inject constructor(
    environment: ApplicationEnvironmentComponent,
    private val context: Context,
    private val inAuthFraudLogging: InAuthFraudLogging
) {
    /**
     * Each option is read once, at construction, and used unchanged in every SDK call; an absent
     * option becomes an empty string, not null.
     */
    private val accountId: String = environment.getOption(INAUTH_ACCOUNT_ID) ?: ""
    private val applicationId: String = environment.getOption(INAUTH_APPLICATION_ID) ?: ""
    private val serverUrl: String = environment.getOption(INAUTH_MESSAGE_URL) ?: ""

    /**
     * Guarded by synchronized on this instance; it is non-null only while a registration job is
     * running.
     */
    private var initJob: Job? = null
    /**
     * Holds the most recent send job, so awaitSendLogs waits for whichever send is stored when it
     * is called.
     */
    private var sendLogsJob: Job? = null
    /**
     * Holds the transaction id of the send in flight; it is used only to label a timeout error in
     * awaitSendLogs.
     */
    private var savedTransactionId: String? = null

    /**
     * Any exception from registration, upgrade or list update ends here and is only logged, so
     * callers always return normally.
     */
    suspend fun initialize() = withContext(Dispatchers.IO) {
        try {
            performInitialization()
        } catch (e: Exception) {
            // No transaction exists during initialization, so the wrapper reports the transaction
            // id as Unknown.
            val exceptionWrapper = buildExceptionWrapper(INITIALIZE_TITLE, e, null)
            val exception = exceptionWrapper.run {
                InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
            }
            logError(exception, "Error in initialize")
        }
    }

    /**
     * Only a positive timeout bounds the wait; null, zero or negative waits without limit, and
     * with no stored send it returns at once.
     */
    suspend fun awaitSendLogs(timeoutMillis: Long? = null) {
        if (timeoutMillis != null && timeoutMillis > 0L) {
            withTimeoutOrNull(timeoutMillis) {
                try {
                    // On timeout, join throws a cancellation, which this catch logs. For example,
                    // with 500 ms and a 2 s send, the timeout error is logged after 500 ms and the
                    // send itself keeps running.
                    sendLogsJob?.join()
                } catch (e: Exception) {
                    val exceptionWrapper = buildExceptionWrapper(TIME_OUT_TITLE, e, savedTransactionId)
                    val exception = exceptionWrapper.run {
                        InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                    }
                    logError(exception, "Error in awaitSendLogs")
                }
            }
        } else {
            sendLogsJob?.join()
        }
    }

    /**
     * coroutineScope waits for the launched child, so sendLogs itself suspends until the send
     * ends; the stored job matters to awaitSendLogs callers in other coroutines.
     */
    suspend fun sendLogs(transactionId: String) = withContext(Dispatchers.IO) {
        coroutineScope {
            sendLogsJob = launch {
                try {
                    // Saved before the SDK call so that a timeout reported during the send can
                    // name its transaction.
                    savedTransactionId = transactionId
                    performSendLogs(transactionId)
                } catch (e: Exception) {
                    val exceptionWrapper = buildExceptionWrapper(SEND_LOGS_TITLE, e, transactionId)
                    val exception = exceptionWrapper.run {
                        InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                    }
                    logError(exception, "Error in sendLogs")
                }
                // These are cleared on both success and failure, because the catch block above
                // never rethrows, unless a later send has replaced this job.
                if (sendLogsJob === coroutineContext[Job]) {
                    sendLogsJob = null
                    savedTransactionId = null
                }
            }
        }
    }

    private suspend fun performInitialization() {
        // A second caller that arrives during registration waits for the running job instead of
        // registering again. The job clears itself when it finishes, failed or not, so a later
        // call registers again.
        coroutineScope {
            // LAZY keeps this job from running until it wins the race to be stored in initJob; a
            // losing job is cancelled before it ever starts.
            val newJob = launch(start = CoroutineStart.LAZY) {
                try {
                    // A re-register marker means the SDK was upgraded and registration has to run again
                    var requestList = registerInAuth()
                    // The upgrade steps run and finish before the second registerInAuth call, so it
                    // runs against the upgraded state.
                    if (requestList.contains(RE_REGISTER)) {
                        upgradeInAuth()
                        requestList = registerInAuth()
                    }
                    // A successful list update sets isLogListUpdated, which lets later sends skip
                    // initialization.
                    refreshLogCollectionListInAuth(requestList)
                } finally {
                    synchronized(this@InAuthFraudService) { initJob = null }
                }
            }
            // Checking and setting initJob in one locked block means two callers can't both store
            // a job.
            val runningJob = synchronized(this@InAuthFraudService) { initJob ?: newJob.also { initJob = it } }
            if (runningJob !== newJob) {
                newJob.cancel()
            }
            // join starts the lazy job. A caller joining someone else's job returns normally even
            // if that job failed; only the owner's scope sees the exception.
            runningJob.join()
        }
    }

    private suspend fun performSendLogs(transactionId: String) {
        Telemetry.recordCoroutine("$LOG_TAG - performSendLogs") {
            val startTime = System.currentTimeMillis()

            if (!isLogListUpdated) {
                // initialize swallows its own failures, so the send below still runs even when
                // registration has failed.
                initialize()
            }

            // An SDK exception resumes this call with that exception, and the catch in sendLogs
            // logs it.
            suspendCancellableCoroutine<Unit> { continuation ->
                MMEController.getInstance().sendLogs(
                    transactionId,
                    serverUrl,
                    object : InMobileStringObjectMapCallback {
                        override fun onComplete(result: MutableMap<String, Any>?, exception: InMobileException?) {
                            // The elapsed time counts from before any initialize call, so it
                            // includes registration time when registration ran.
                            Log.d(
                                "Telemetry",
                                "End: $LOG_TAG - performSendLogs Callback (Version $INAUTH_SDK) - (${System.currentTimeMillis() - startTime}ms)"
                            )
                            if (exception != null) {
                                continuation.resumeWithException(exception)
                            } else {
                                Log.d(LOG_TAG, SEND_LOGS_SUCCESSFUL)
                                continuation.resume(Unit)
                            }
                        }
                    }
                )
            }
        }
    }

    private suspend fun registerInAuth(): List<String> = Telemetry.recordCoroutine("$LOG_TAG - registerInAuth") {
        suspendCancellableCoroutine<List<String>> { continuation ->
            val applicationContext = context.applicationContext
            if (applicationContext != null) {
                MMEController.getInstance().initiate((applicationContext as Application), accountId, getServerKeys(), applicationId, serverUrl, object : InMobileStringObjectMapCallback {
                    override fun onComplete(result: MutableMap<String, Any>?, exception: InMobileException?) {
                        if (exception != null) {
                            // Only this message, compared ignoring case, is treated as
                            // recoverable: it is logged and returned as a single re-register
                            // marker instead of failing.
                            if ("ERROR_GENERATING_OBJECT".equals(exception.message, ignoreCase = true)) {
                                val exceptionWrapper = buildExceptionWrapper(UPGRADE_INAUTH_TITLE, exception, null)
                                val wrappedException = exceptionWrapper.run {
                                    InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                                }

                                logError(wrappedException, "Error during initiate() - received ERROR_GENERATING_OBJECT")
                                continuation.resume(listOf(RE_REGISTER))
                            } else {
                                continuation.resumeWithException(exception)
                            }
                        } else {
                            val message = String.format(INITIALIZATION_SUCCESSFUL, result)
                            Log.d(LOG_TAG, message)
                            // A null result map yields an empty selection list.
                            continuation.resume(result?.keys?.toList() ?: listOf())
                        }
                    }
                })
            }
        }
    }

    /**
     * The list update receives a mutable copy of the selection list, so the caller's list is not
     * handed to the SDK.
     */
    private suspend fun refreshLogCollectionListInAuth(requestSelectionList: List<String>): String = suspendCancellableCoroutine { continuation ->
        MMEController.getInstance().requestListUpdate(
            requestSelectionList.toMutableList(),
            serverUrl,
            object : InMobileStringObjectMapCallback {
                override fun onComplete(result: MutableMap<String, Any>?, exception: InMobileException?) {
                    if (exception != null) {
                        continuation.resumeWithException(exception)
                    } else {
                        Log.d(LOG_TAG, LIST_UPDATE_SUCCESSFUL)
                        // The flag is set before resuming, so it is already true when
                        // initialization returns.
                        isLogListUpdated = true
                        continuation.resume(LIST_UPDATE_SUCCESSFUL)
                    }
                }
            }
        )
    }

    /**
     * Blocks the calling thread, rather than suspending, until every started step has called back.
     * It runs inside the registration job on the IO dispatcher.
     */
    private fun upgradeInAuth() {
        Log.d(LOG_TAG, "In upgradeInAuth")

        // The unregister, init and payload calls are started one after another without waiting for
        // each callback. Failures in any of them are only logged. This returns once all of their
        // callbacks have arrived.
        val upgradeSteps = CountDownLatch(if (context.applicationContext != null) 3 else 2)
        // Each callback counts down after logging, on success and on failure alike, so a failed
        // step still releases the wait.
        MME.getInstance().unRegister(object : InMobileByteArrayCallback {
            override fun onComplete(result: ByteArray?, exception: InMobileException?) {
                if (exception != null) {
                    val exceptionWrapper = buildExceptionWrapper(UNREGISTER_TITLE, exception, null)
                    val wrappedException = exceptionWrapper.run {
                        InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                    }

                    logError(wrappedException, "Error during unRegister")
                } else {
                    Log.d(LOG_TAG, "unRegister successful")
                }
                upgradeSteps.countDown()
            }
        })

        val applicationContext = context.applicationContext
        if (applicationContext != null) {
            // This step is started only with a non-null application context, which matches the
            // latch count of 3 against 2.
            MME.getInstance().init(
                applicationContext as Application,
                accountId,
                getServerKeys(),
                applicationId,
                object : InMobileStringCallback {
                    override fun onComplete(result: String?, exception: InMobileException?) {
                        if (exception != null) {
                            val exceptionWrapper = buildExceptionWrapper(INIT_TITLE, exception, null)
                            val wrappedException = exceptionWrapper.run {
                                InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                            }

                            logError(wrappedException, "Error during init")
                        } else {
                            Log.d(LOG_TAG, "init successful")
                        }
                        upgradeSteps.countDown()
                    }
                }
            )
        }

        MME.getInstance().generateRegistrationPayload(object : InMobileByteArrayCallback {
            override fun onComplete(result: ByteArray?, exception: InMobileException?) {
                if (exception != null) {
                    val exceptionWrapper = buildExceptionWrapper(GENERATE_REGISTRATION_PAYLOAD_TITLE, exception, null)
                    val wrappedException = exceptionWrapper.run {
                        InAuthFraudServiceException(errorTitle, errorCode, errorMessages, transactionId, inAuthVersion)
                    }

                    logError(wrappedException, "Error during generateRegistrationPayload")
                } else {
                    Log.d(LOG_TAG, "generateRegistrationPayload successful")
                }
                upgradeSteps.countDown()
            }
        })
        upgradeSteps.await()
    }

    /**
     * Each error goes both to the log and to inAuthFraudLogging.
     */
    private fun logError(t: Throwable, errorMessage: String) {
        Log.e(LOG_TAG, errorMessage, t)
        inAuthFraudLogging.logException(t)
    }

    /**
     * An InMobileException keeps its error code unless that code is null or empty; other
     * exceptions always get Unknown. For example, code "" with a null message gives code Unknown
     * and message Unknown.
     */
    private fun buildExceptionWrapper(errorTitle: String, exception: Exception, transactionId: String?) = when(exception) {
        is InMobileException -> InAuthExceptionWrapper(errorTitle, exception.errorCode?.takeIf { it.isNotEmpty() } ?: UNKNOWN, exception.message ?: UNKNOWN, transactionId ?: UNKNOWN, INAUTH_SDK)
        else -> InAuthExceptionWrapper(errorTitle, UNKNOWN, exception.message ?: UNKNOWN, transactionId ?: UNKNOWN, INAUTH_SDK)
    }

    /**
     * The key file is read from the app each time this is called; registration and the upgrade
     * init each call it.
     */
    private fun getServerKeys(): ByteArray = MMEUtilities.readServerKeysMessage(
        (context as Application),
        SERVER_KEYS_MESSAGE_FILE_NAME
    )

    /**
     * Environment option keys, titles and messages used by the InAuth integration.
     */
    companion object {
        private const val INAUTH_ACCOUNT_ID = "inauthAccountId"
        private const val INAUTH_APPLICATION_ID = "inauthApplicationId"
        private const val INAUTH_MESSAGE_URL = "inauthMessageUrl"
        // Internal so that other code in this module can use the same log tag.
        internal val LOG_TAG: String = InAuthFraudService::class.java.simpleName
        private const val INITIALIZATION_SUCCESSFUL = "Registration Map: %s"
        private const val SEND_LOGS_SUCCESSFUL = "Logs sent successfully"
        private const val SERVER_KEYS_MESSAGE_FILE_NAME = "server_keys_message_hosted.json"
        private const val INAUTH_SDK = "9.1.0"
        private const val UPGRADE_INAUTH_TITLE = "Initiate - need to perform InAuth upgrade steps"
        private const val RE_REGISTER = "RE_REGISTER"
        private const val LIST_UPDATE_SUCCESSFUL = "List updated successfully"
        private const val TIME_OUT_TITLE = "Timeout Sending Logs"
        private const val UNKNOWN = "Unknown"
        private const val GENERATE_REGISTRATION_PAYLOAD_TITLE = "Generate Registration Payload"
        private const val UNREGISTER_TITLE = "Unregister"
        private const val INIT_TITLE = "Init"
        private const val INITIALIZE_TITLE = "Initialize InAuth"
        private const val SEND_LOGS_TITLE = "Send Logs"
        // Shared by every instance through the companion. Only a successful list update sets it,
        // and nothing here sets it back to false.
        var isLogListUpdated = false
    }
}
