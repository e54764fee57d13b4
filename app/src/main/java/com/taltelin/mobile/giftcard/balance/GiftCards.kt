/*
 * Fetches a gift card balance off the main thread and reports the progress through one callback.
 * Loading is sent at once on the caller's thread. The blocking request then runs on the executor,
 * and the resulting Content or Error is posted back through mainThread.
 */
package com.taltelin.mobile.giftcard.balance

import com.taltelin.mobile.Content
import com.taltelin.mobile.Error
import com.taltelin.mobile.Loading
import com.taltelin.mobile.Lce
import com.taltelin.mobile.analyticsmanager.com.taltelin.mobile.analyticsmanager.extensions.getSanitizedResponsePath
import com.taltelin.mobile.context.TaltelinBanner
import com.taltelin.mobile.service.PostExecutionThread
import com.taltelin.mobile.util.app.ApplicationException
import java.io.IOException
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Gift card service
 */
open class GiftCards @Inject constructor(
    private val executor: Executor,
    private val mainThread: PostExecutionThread,
    private val giftCardService: GiftCardService,
    private val banner: TaltelinBanner
) {
    fun getGiftCardBalance(
        balanceRequest: BalanceRequest,
        callback: (Lce<BalanceResponse>) -> Unit
    ) {
        // This call is synchronous, so the caller sees Loading before any background work starts.
        callback(Loading)
        executor.execute {
            try {
                // execute() blocks until the response arrives, which is why the call sits inside
                // the executor task.
                val response = giftCardService.getGiftCardBalance(balanceRequest).execute()
                // A non-2xx status still yields a response object rather than an exception, so it
                // is turned into an error here.
                if (response.isSuccessful) {
                    mainThread.post {
                        callback(Content(response.body()))
                    }
                } else {
                    // The error carries the sanitized request path and the HTTP status code, but
                    // no message.
                    mainThread.post {
                        callback(
                            Error(
                                GiftCardsServiceException(
                                    null,
                                    response.getSanitizedResponsePath(banner),
                                    response.code()
                                )
                            )
                        )
                    }
                }
            } catch (e: IOException) {
                // Only network or I/O failures reach this branch; they are wrapped with a fixed
                // message and the original exception as cause.
                mainThread.post {
                    callback(
                        Error(
                            ApplicationException(
                                null,
                                e,
                                "Error while retrieving gift card balance"
                            )
                        )
                    )
                }
            }
        }
    }
}
