/*
 * Runs Instacart account requests (lookup, creation, code verification, new code) off the calling
 * thread and reports the results on the post-execution thread. The injected instance acts as a
 * launcher. execute copies the action, listener, banner key and optional code into a fresh
 * instance and hands it to the executor. That instance's run() picks one blocking checkoutService
 * call by action. Each handler posts one listener callback tagged with its action: success with
 * the body, error with the error response, or failure on IOException.
 */
package com.taltelin.mobile.checkout.interactors

import com.taltelin.mobile.checkout.CheckoutService
import com.taltelin.mobile.checkout.domain.InstacartAccessTokenResponse
import com.taltelin.mobile.checkout.domain.InstacartConfirmationCodeRequest
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.util.app.ErrorResponse
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Interactor that need to be responsible to all Instacart Account creation
 */
class InstacartAccountManagerInteractor @Inject constructor(
    private val executor: Executor,
    private val mainThread: PostExecutionThread,
    private val taltelinContext: TaltelinContext,
    private val checkoutService: CheckoutService
) : Runnable {

    // Variables needed per request
    @Suppress("LateinitUsage")
    private lateinit var action: ACTION
    /**
     * These fields are set on a separate instance by every execute call and read later in run().
     * run() must not start before execute has set them, or the lateinit access throws.
     */
    @Suppress("LateinitUsage")
    private lateinit var listener: InstacartAccountManagerCallBack
    @Suppress("LateinitUsage")
    private lateinit var banner: String
    /**
     * Only read for VERIFY; other actions may pass null.
     */
    private var codeToVerify: String? = null

    /**
     * Every callback is posted to mainThread rather than called on the executor thread. The action
     * argument tells a listener shared across requests which request finished.
     */
    interface InstacartAccountManagerCallBack {
        fun onInstacartAccountSuccessResponse(
            instacartTokenResponse: InstacartAccessTokenResponse?,
            action: ACTION
        )

        fun onInstacartAccountErrorResponse(errorResponse: ErrorResponse?, action: ACTION)

        fun onInstacartAccountFailure(action: ACTION)
    }

    enum class ACTION {
        GET_ACCOUNT, SETUP_ACCOUNT, VERIFY, REQUEST_NEW_CODE
    }

    /**
     * The banner is read here on the calling thread, before the work is handed to the executor.
     * All fields must be assigned before executor.execute(request), because run() may start on
     * another thread straight away.
     */
    fun execute(action: ACTION, listener: InstacartAccountManagerCallBack, codeToVerify: String?) {
        // A new instance per call keeps requests from overwriting each other's fields, so several
        // requests can be in flight on the executor at once.
        val request = InstacartAccountManagerInteractor(executor, mainThread, taltelinContext, checkoutService)
        request.action = action
        request.listener = listener
        request.banner = taltelinContext.banner.bannerKey
        request.codeToVerify = codeToVerify

        executor.execute(request)
    }

    /**
     * Runs on the executor thread; the when covers every ACTION value, so each request goes to
     * exactly one handler.
     */
    override fun run() {
        when(action) {
            ACTION.GET_ACCOUNT -> getExistingAccount()
            ACTION.SETUP_ACCOUNT -> createNewAccount()
            ACTION.VERIFY -> verifyCode()
            ACTION.REQUEST_NEW_CODE -> requestNewCode()
        }
    }

    private fun getExistingAccount() {
        try {
            // Blocking call. Only IOException is caught, so any other exception escapes run() and
            // no callback is posted for that request.
            val response = checkoutService.getInstacartExistingAccount(banner).execute()
            if (response.isSuccessful) {
                mainThread.post {
                    listener.onInstacartAccountSuccessResponse(
                        response.body(),
                        ACTION.GET_ACCOUNT
                    )
                }
            } else {
                // The value of response.error() is handed to the listener unchanged; the callback
                // parameter accepts null.
                mainThread.post { listener.onInstacartAccountErrorResponse(response.error(), ACTION.GET_ACCOUNT) }
            }
        } catch (e: IOException) {
            mainThread.post { listener.onInstacartAccountFailure(ACTION.GET_ACCOUNT) }
        }
    }

    private fun createNewAccount() {
        try {
            // Same flow as the lookup, but the banner key is sent to createInstacartAccount and
            // results are tagged SETUP_ACCOUNT.
            val response = checkoutService.createInstacartAccount(banner).execute()
            if (response.isSuccessful) {
                mainThread.post {
                    listener.onInstacartAccountSuccessResponse(
                        response.body(),
                        ACTION.SETUP_ACCOUNT
                    )
                }
            } else {
                mainThread.post { listener.onInstacartAccountErrorResponse(response.error(), ACTION.SETUP_ACCOUNT) }
            }
        } catch (e: IOException) {
            mainThread.post { listener.onInstacartAccountFailure(ACTION.SETUP_ACCOUNT) }
        }
    }

    private fun verifyCode() {
        // A null code throws IllegalArgumentException here, outside the try, so the listener
        // receives no callback for that request.
        val code = requireNotNull(codeToVerify)
        try {
            val response = checkoutService
                .verifyInstacartCode(
                    banner,
                    InstacartConfirmationCodeRequest(code)
                ).execute()
            if (response.isSuccessful) {
                mainThread.post {
                    listener.onInstacartAccountSuccessResponse(
                        response.body(),
                        ACTION.VERIFY
                    )
                }
            } else {
                mainThread.post { listener.onInstacartAccountErrorResponse(response.error(), ACTION.VERIFY) }
            }
        } catch (e: IOException) {
            mainThread.post { listener.onInstacartAccountFailure(ACTION.VERIFY) }
        }
    }

    private fun requestNewCode() {
        try {
            val response = checkoutService.requestNewInstacartCode(banner).execute()
            if (response.isSuccessful) {
                // A successful new-code request always reports a null body; the response body is
                // not read.
                mainThread.post { listener.onInstacartAccountSuccessResponse(null, ACTION.REQUEST_NEW_CODE) }
            } else {
                mainThread.post { listener.onInstacartAccountErrorResponse(response.error(), ACTION.REQUEST_NEW_CODE) }
            }
        } catch (e: IOException) {
            mainThread.post { listener.onInstacartAccountFailure(ACTION.REQUEST_NEW_CODE) }
        }
    }
}
