package com.taltelin.mobile.cart.service

import android.content.Context
import android.content.Intent
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.domain.CartSyncResponse
import com.taltelin.mobile.cart.service.endpoint.CartRetrofitEndPoint
import com.taltelin.mobile.commons.EnrichedProductFetcher
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.context.TaltelinContextProvider
import com.taltelin.mobile.modality.domain.UserModalityComponent
import com.taltelin.mobile.util.log.Log
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import dagger.android.DaggerIntentService
import java.io.IOException
import javax.inject.Inject

/**
 * A [DaggerIntentService] that fetches the Cart Data from the server and keeps it in sync and saves
 * it in the database.
 */
class GetCartIntentService :
    TaltelinContextProvider,
    DaggerIntentService("GetCartIntentService") {

    companion object {

        /**
         * The log tag for the [GetCartIntentService], which is the simple name of the class.
         */
        val LOG_TAG = GetCartIntentService::class.simpleName

        /**
         * Parameter for syncing to start a periodic job of syncing.
         */
        private const val ARG_START_CART_SCHEDULER = "ARG_START_CART_SCHEDULER"

		/**
         * Constructs an [Intent] that has all the desired arguments for this service set in order
         * to have this service performed.
         *
         * @param context The [Context] that is requesting this service.
         *
         * @return The [Intent] that can be provided to [startService][Context.startService] to have
         * the service perform the desired operation.
         */
        @JvmStatic
        fun buildGetCartIntent(
            context: Context,
            startCartScheduler: Boolean = false
        ): Intent {
            // startCartScheduler defaults to false, so callers that omit it only refresh the cart.
            val intent = Intent(context, GetCartIntentService::class.java)
            intent.putExtra(ARG_START_CART_SCHEDULER, startCartScheduler)
            return intent
        }
    }

    @Inject
    lateinit var cartRetrofitEndPoint: CartRetrofitEndPoint

    @Inject
    lateinit var syncTimerManager: SyncTimerManager

    override fun onHandleIntent(workIntent: Intent?) {
        // A null intent does nothing, so the scheduler is not started either.
        workIntent?.apply {
            val getBasketItemsResponse = getBasketItems()
            val cartIntentServiceHelper =
                CartIntentServiceHelper(taltelinContext, BasketType.FULFILLABLE)
            // A null response leaves the cache untouched, and the returned UPC list is then null.
            val itemUPCs = cartIntentServiceHelper
                .updateCartCache(getBasketItemsResponse)
            val userModalityComponent = taltelinContext
                .getComponent(UserModalityComponent::class.java)
            val activeModality = userModalityComponent.activeModality
            // Products are fetched only when a modality is active.
            if (activeModality != null) {
                EnrichedProductFetcher.getProducts(
                    taltelinContext,
                    activeModality.divisionNumber,
                    activeModality.storeNumber,
                    taltelinContext.banner.bannerKey,
                    itemUPCs,
                    null
                )
            }
            // The scheduler starts whenever the flag is set, even if the fetch failed.
            if (getBooleanExtra(ARG_START_CART_SCHEDULER, false)) {
                syncTimerManager.scheduleCartAutomaticSync()
            }
        }
    }

    override fun getTaltelinContext(): TaltelinContext {
        // The application must implement TaltelinContextProvider, or this cast throws.
        return (application as TaltelinContextProvider).taltelinContext
    }

    /**
     * Get request to fetch latest cart items from the server.
     *
     * @return A [CartSyncResponse] on success or null on error.
     */
    private fun getBasketItems(): CartSyncResponse? {
        // Only IOException is caught; other exceptions propagate. Every failure returns null, and
        // a 401 is logged separately from other errors.
        try {
            val response = cartRetrofitEndPoint.basket().execute()
            if (response.isSuccessful) {
                return response.body()
            } else {
                val errorResponse = response.error()
                errorResponse?.apply {
                    if (errorResponse.httpStatus == 401) {
                        Log.e(
                            LOG_TAG,
                            "User not authorized while performing sync"
                        )
                    } else {
                        Log.e(LOG_TAG, "Error while performing sync")
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
            Log.e(LOG_TAG, "Error while performing sync")
        }
        return null
    }
}
