/*
 * Runs on the IntentService worker thread, one intent at a time. It cancels the order's
 * modification with a blocking call, then sends the result bundle through the Messenger wrapped
 * around the caller's handler, so the reply is handled on that handler's thread.
 */
package com.taltelin.mobile.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.os.Messenger
import com.taltelin.mobile.modifyorder.network.ModifyAPI
import dagger.android.DaggerIntentService
import java.io.IOException
import javax.inject.Inject

/**
 * This package's ServiceHandler; inside the service, the name means IntentService's own handler.
 */
private typealias ResultHandler = ServiceHandler

/**
 * Cancels the pending modification of an order and answers the [ServiceHandler] given to
 * [buildIntentWith]: an empty bundle on success, [ResultHandler.SERVICE_ERROR] on failure.
 */
class CancelModifyOrderService : DaggerIntentService("CancelModifyOrderService") {

    @Inject
    lateinit var modifyAPI: ModifyAPI

    override fun onHandleIntent(intent: Intent?) {
        // An intent without an order number returns without sending any reply.
        val orderNo = intent?.getStringExtra(EXTRA_ORDER_NO) ?: return
        val result = Bundle()
        try {
            val response = modifyAPI.cancel(orderNo).execute()
            // A reply outside the 2xx range stores its HTTP status message as the error.
            if (!response.isSuccessful) {
                result.putString(ResultHandler.SERVICE_ERROR, response.message())
            }
        } catch (e: IOException) {
            result.putString(ResultHandler.SERVICE_ERROR, e.message.orEmpty())
        }
        // The bundle is empty on success. With no messenger in the intent, nothing is sent.
        intent.getParcelableExtra<Messenger>(EXTRA_MESSENGER)?.send(Message.obtain().apply { data = result })
    }

    companion object {
        private const val EXTRA_ORDER_NO = "com.taltelin.mobile.service.CancelModifyOrderService.ORDER_NO"
        private const val EXTRA_MESSENGER = "com.taltelin.mobile.service.CancelModifyOrderService.MESSENGER"

        fun buildIntentWith(context: Context, orderNo: String, handler: ResultHandler): Intent =
            Intent(context, CancelModifyOrderService::class.java)
                .putExtra(EXTRA_ORDER_NO, orderNo)
                .putExtra(EXTRA_MESSENGER, Messenger(handler))
    }
}
