/*
 * Carries out SyncTimerManager sync requests by starting cart intent services, enqueuing the
 * background cart job, or enqueuing shopping list sync work, all through the injected Context.
 * Cart requests always target the FULFILLABLE basket.
 */
package com.taltelin.mobile.cart.repository

import android.content.Context
import com.crashlytics.android.Crashlytics
import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.cart.service.CartActionIntentService
import com.taltelin.mobile.cart.service.CartBackgroundSyncJob
import com.taltelin.mobile.cart.service.GetCartIntentService
import com.taltelin.mobile.shoppinglist.service.ShoppingListSyncService
import com.taltelin.mobile.util.syncmanager.SyncTimerManager
import javax.inject.Inject

class CartSyncAction @Inject constructor(private val context: Context) : SyncTimerManager.SyncAction {
    override fun syncCart(forceRefresh: Boolean) {
        // Only this method checks SyncTimerManager.appInBackground and catches exceptions; any
        // exception from building or starting the intent is logged to Crashlytics instead of
        // propagating.
        try {
            // No Cart sync if app is in background
            if (!SyncTimerManager.appInBackground) {
                val intent = CartActionIntentService.buildSyncIntent(
                    context, forceRefresh, BasketType.FULFILLABLE
                )
                context.startService(intent)
            }
        } catch (e: Exception) {
            Crashlytics.logException(e)
        }
    }

    override fun getBasket(startCartScheduler: Boolean) {
        // startCartScheduler is passed through to GetCartIntentService unchanged.
        context.startService(
            GetCartIntentService.buildGetCartIntent(context, startCartScheduler))
    }

    override fun syncCartInBackground() {
        CartBackgroundSyncJob.enqueueWork(context)
    }

    override fun syncCartIfThereIsUpdates() {
        // Unlike syncCart, this starts the service even when the app is in the background and lets
        // exceptions propagate.
        context.startService(
            CartActionIntentService.buildSyncIntentIfUpdatesExist(
                context,
                BasketType.FULFILLABLE
            ))
    }

    override fun syncAllLists(
        scheduledActiveListSync: Boolean,
        forceActiveListSync: Boolean
    ) {
        // Passes null as the second intent argument and forwards both flags unchanged.
        ShoppingListSyncService.enqueueWork(context, ShoppingListSyncService
            .buildSyncMultipleShoppingListsIntent(
            context,
            null,
            scheduledActiveListSync,
            forceActiveListSync
        ))
    }

    override fun syncActiveList() {
        ShoppingListSyncService.enqueueWork(
            context,
            ShoppingListSyncService.buildSyncActiveShoppingListIntent(context)
        )
    }

    override fun syncRegulars() {
        ShoppingListSyncService.enqueueWork(context,
            ShoppingListSyncService.buildRegularsSyncList(context, null))
    }
}
