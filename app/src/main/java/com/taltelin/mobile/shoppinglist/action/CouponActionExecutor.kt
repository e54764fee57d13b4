/*
 * Registers and removes a ContentObserver on the coupon database URI, so a caller can react to
 * coupon data changes. The caller supplies both the resolver and the observer, and unsubscribe
 * must receive the same observer instance that was passed to subscribe.
 */
package com.taltelin.mobile.shoppinglist.action

import android.content.ContentResolver
import android.database.ContentObserver
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import javax.inject.Inject

/**
 * Coupon action executor, manages the listener and observer for coupons in the shopping list
 */

class CouponActionExecutor @Inject constructor() : CouponAction {

    override fun subscribe(contentResolver: ContentResolver,
                           contentObserver: ContentObserver) {
        // Passing true also delivers notifications for URIs that descend from the coupon URI.
        contentResolver.registerContentObserver(
            CouponContentUri.CONTENT_URI_COUPON_DATABASE,
            true,
            contentObserver
        )
    }

    override fun unsubscribe(contentResolver: ContentResolver,
                             contentObserver: ContentObserver) {
        // Removal is by observer instance alone, so any URI this observer was registered for stops
        // notifying it.
        contentResolver.unregisterContentObserver(contentObserver)
    }

}
