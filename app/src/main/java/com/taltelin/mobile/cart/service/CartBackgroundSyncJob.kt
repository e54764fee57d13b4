package com.taltelin.mobile.cart.service

import android.content.Context
import android.content.Intent
import androidx.core.app.JobIntentService
import androidx.core.app.SaferJobIntentService
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint
import com.taltelin.mobile.context.TaltelinContextProvider
import dagger.android.AndroidInjection
import javax.inject.Inject

/**
 * Forced automatic background sync job. This results in an invocation of `Cart Sync` endpoint in
 * the background.
 */
class CartBackgroundSyncJob : SaferJobIntentService() {

    companion object {
        private const val LOG_TAG = "CartSyncJobIntentService"
        /**
         * JobIntentService needs the same job ID for every enqueue of this class, and it must not
         * clash with other jobs in the app.
         */
        private const val CART_SYNC_BACKGROUND_JOB_ID = 91010

		/***
         * @param context Application level context.
         */
        @JvmStatic
        fun enqueueWork(context: Context) {
            JobIntentService.enqueueWork(
                context,
                CartBackgroundSyncJob::class.java,
                CART_SYNC_BACKGROUND_JOB_ID,
                Intent(context, CartBackgroundSyncJob::class.java)
            )
        }
    }

    /**
     * Cart endpoints retrofit implementation.
     */
    @Inject lateinit var cartRetrofitEndPoint: CartRetrofitEndPoint

    override fun onCreate() {
        // Injection has to happen before super.onCreate(), so that cartRetrofitEndPoint is set
        // before any work is handled.
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onHandleWork(intent: Intent) {
        syncCartInBackground()
    }

    /**
     * To perform sync on cart to server and update the cache on success response.
     */
    private fun syncCartInBackground() {
        val taltelinContext = (application as TaltelinContextProvider).getTaltelinContext()
        val cartIntentServiceHelper = CartIntentServiceHelper(taltelinContext, BasketType.FULFILLABLE)
        val cartSyncRequest = cartIntentServiceHelper.getCartSyncRequest(LOG_TAG)

        // On any failure the cache is left as it was, so the pending rows keep their sync status
        // for a later attempt.
        try {
            // This is a blocking call. onHandleWork already runs off the main thread.
            val response = cartRetrofitEndPoint.syncBasket(cartSyncRequest).execute()

            if (response.isSuccessful) {
                // Update the cart cache on receiving success response.
                cartIntentServiceHelper.updateCartCache(response.body())
            }
        } catch (exception: Exception) {
            // Failures are ignored
        }
    }
}
