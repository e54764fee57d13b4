package com.taltelin.mobile.shoppinglist.action

import android.content.ContentResolver
import android.database.ContentObserver

/**
 * Lets the shopping list observe changes to the coupon data.
 */
interface CouponAction {

    fun subscribe(contentResolver: ContentResolver, contentObserver: ContentObserver)

    fun unsubscribe(contentResolver: ContentResolver, contentObserver: ContentObserver)
}
