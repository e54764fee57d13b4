/*
 * Listens for the SMS retriever broadcast and turns its status into calls on a listener. On
 * success it passes on the consent intent; on timeout it calls onOTPTimeOut; on three error codes
 * it sends a fixed message. The receiver registers itself on the stored context when an observed
 * lifecycle reaches ON_START, and unregisters on ON_STOP. So setContext must come before start,
 * and the instance must be added as a lifecycle observer.
 */
package com.taltelin.mobile.verify.phone.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

/**
 * A receiver to receive SMS messages.
 */
class SMSVerificationReceiver : BroadcastReceiver(), LifecycleObserver {

    /**
     * Messages sent to onOTPReceivedError, one per handled error status code.
     */
    companion object {
        const val API_NOT_CONNECTED = "Api is not connected."
        const val NETWORK_ERROR = "A network error occurred."
        const val GENERIC_ERROR = "Something went wrong, please try again."
    }

    interface OTPReceiveListener {
        fun onOTPReceived(intent: Intent?)
        fun onOTPReceivedError(error: String?)
        fun onOTPTimeOut()
    }

    /**
     * Callbacks use safe calls, so a broadcast that arrives with no listener set is dropped.
     */
    private var otpListener: OTPReceiveListener? = null

    /**
     * Context used to register and unregister this receiver.
     */
    private var context: Context? = null

    /**
     * Holds only SMS_RETRIEVED_ACTION and is passed to registerReceiver on start.
     */
    private val intentFilter = IntentFilter()

    init {
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)
    }

    fun setOTPListener(otpListener: OTPReceiveListener?) {
        this.otpListener = otpListener
    }

    /**
     * If this is not set before ON_START, the safe call in applicationStart skips registration and
     * no broadcasts arrive.
     */
    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * On receive of the SMS retriever result, forward it to the listener.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents and any other action are ignored.
        if (intent != null && SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
            val extras = intent.extras
            val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as Status

            // Status codes not listed here fall through with no callback.
            when (smsRetrieverStatus.statusCode) {

                // The consent intent comes from the extras and can be null if the extra is absent.
                CommonStatusCodes.SUCCESS -> { // Get the consent intent for the SMS message
                    otpListener?.onOTPReceived(extras.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT))
                }

                CommonStatusCodes.TIMEOUT -> { // Waiting for SMS timed out
                    otpListener?.onOTPTimeOut()
                }

                CommonStatusCodes.ERROR -> {
                    otpListener?.onOTPReceivedError(GENERIC_ERROR)
                }

                CommonStatusCodes.API_NOT_CONNECTED -> {
                    otpListener?.onOTPReceivedError(API_NOT_CONNECTED)
                }

                CommonStatusCodes.NETWORK_ERROR -> {
                    otpListener?.onOTPReceivedError(NETWORK_ERROR)
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun applicationStart() {
        // Only senders holding SmsRetriever.SEND_PERMISSION can deliver to this receiver, and the
        // null handler runs onReceive on the main thread.
        context?.registerReceiver(this, intentFilter, SmsRetriever.SEND_PERMISSION, null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun applicationStop() {
        context?.unregisterReceiver(this)
    }
}
