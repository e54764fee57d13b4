/*
 * An IntentService that, on its worker thread, loads the page at the intent's URL with OkHttp and
 * replies through the Messenger carried in that intent. Callers build the intent with
 * buildLoyaltyRewardsWebviewServiceIntent, which packs a Messenger for their Handler, the URL and
 * the reload flag. The reply is one Message whose bundle holds one of three things: the HTML and
 * final URL, the requested URL under the no-card key, or the generic error text. An intent without
 * a messenger or URL gets no reply at all.
 */
package com.taltelin.mobile.loyalty.service

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.taltelin.mobile.customer.profile.repo.CustomerProfileRepository
import com.taltelin.mobile.service.ServiceHandler as AppServiceHandler
import dagger.android.DaggerIntentService
import java.io.IOException
import javax.inject.Inject
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches a page of the loyalty rewards web site for the rewards web view and hands its HTML back
 * to the requesting [AppServiceHandler]. A customer without a loyalty card gets the no-card error.
 */
class LoyaltyRewardsWebviewService : DaggerIntentService("LoyaltyRewardsWebviewService") {

    @Inject
    lateinit var okHttpClient: OkHttpClient

    @Inject
    lateinit var customerProfileRepository: CustomerProfileRepository

    override fun onHandleIntent(intent: Intent?) {
        // Without a messenger there is nowhere to send the answer, so the intent is dropped
        // silently; a missing URL is dropped the same way.
        val messenger = intent?.getParcelableExtra<Messenger>(EXTRA_MESSENGER) ?: return
        val url = intent.getStringExtra(EXTRA_URL) ?: return
        val data = Bundle()
        // Checked before any network use: a customer with a null or empty card number causes no
        // request, and the handler gets back which URL was asked for.
        if (customerProfileRepository.activeProfile?.loyaltyCardNumber.isNullOrEmpty()) {
            data.putString(AppServiceHandler.SERVICE_ERROR_NO_SHOPPER_CARD, url)
        } else {
            try {
                val request = Request.Builder().url(url).apply {
                    // FORCE_NETWORK makes OkHttp skip any cached copy and fetch from the server.
                    if (intent.getBooleanExtra(EXTRA_RELOAD, false)) cacheControl(CacheControl.FORCE_NETWORK)
                }.build()
                // use closes the response and its body on every path, including when reading the
                // body throws.
                okHttpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        data.putString(EXTRA_WEBVIEW_DATA, response.body()?.string() ?: "")
                        // The URL of the request that actually produced the response, which after
                        // redirects can differ from the one asked for.
                        data.putString(EXTRA_WEBVIEW_URL, response.request().url().toString())
                    } else {
                        data.putString(AppServiceHandler.SERVICE_ERROR, ERROR_MESSAGE)
                    }
                }
            } catch (exception: IOException) {
                data.putString(AppServiceHandler.SERVICE_ERROR, ERROR_MESSAGE)
            } catch (exception: IllegalArgumentException) {
                data.putString(AppServiceHandler.SERVICE_ERROR, ERROR_MESSAGE)
            }
        }
        // Sent on each path that got past the extras checks: success, no card, HTTP error or
        // caught exception.
        messenger.send(Message.obtain().apply { this.data = data })
    }

    companion object {
        private const val EXTRA_MESSENGER = "EXTRA_MESSENGER"
        private const val EXTRA_URL = "EXTRA_URL"
        private const val EXTRA_RELOAD = "EXTRA_RELOAD"
        private const val EXTRA_WEBVIEW_DATA = "loyaltyWebviewData"
        private const val EXTRA_WEBVIEW_URL = "loyaltyWebviewUrl"
        private const val ERROR_MESSAGE =
            "We are experiencing technical difficulties. Please try to view this feature again in a few moments."

        /**
         * Requests [url]; the answer goes to [handler]. [reload] bypasses any cached copy.
         */
        @JvmStatic
        fun buildLoyaltyRewardsWebviewServiceIntent(
            context: Context?,
            handler: Handler,
            url: String,
            reload: Boolean
        ): Intent = Intent(context, LoyaltyRewardsWebviewService::class.java)
            .putExtra(EXTRA_MESSENGER, Messenger(handler))
            .putExtra(EXTRA_URL, url)
            .putExtra(EXTRA_RELOAD, reload)
    }
}
