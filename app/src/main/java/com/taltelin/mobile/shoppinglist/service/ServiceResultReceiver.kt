package com.taltelin.mobile.shoppinglist.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter

import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Registers the specified [BroadcastReceiver] object on the Local Broadcast
 * Manager. Once registered, the [BroadcastReceiver] will be called [BroadcastReceiver.onReceive] when intents broadcast using [LocalBroadcastManager.sendBroadcast]
 * are intercepted and the filter matches.
 *
 *
 * This version of registerServiceResultReceiver allows the user to register
 * the [BroadcastReceiver] against the sync complete intent action,
 * therefore greatly reducing the code complexity for calling clients if they
 * are only interested in receiving the sync completed event.
 *
 * @param context The [Context] to perform the registration.
 * @param receiver The [BroadcastReceiver] to register.
 */
fun registerServiceResultReceiver(context: Context?, receiver: BroadcastReceiver?) {
    // A null context or receiver makes registration a silent no-op.
    if (context != null && receiver != null) {
        // Only the sync-complete action matches this filter. Local broadcasts stay inside the app
        // process.
        val intentFilter = IntentFilter("com.taltelin.mobile.shoppinglist.SYNC_COMPLETE")
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter)
    }
}

/**
 * Unregisters a [BroadcastReceiver] that was previously registered on the
 * specified [Context]. This operation should be performed from within
 * the context that the registration occurred on.
 *
 */
fun unregisterServiceResultReceiver(context: Context?, receiver: BroadcastReceiver?) {
    if (context != null && receiver != null) {
        // LocalBroadcastManager.getInstance works from the application context, so any context
        // from the same app reaches the instance the receiver was registered on. This removes all
        // filters held for the receiver.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
