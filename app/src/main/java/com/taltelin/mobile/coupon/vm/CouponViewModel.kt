/*
 * Exposes in-store status through InStoreComponentUtils, exposes the injected toggles, and holds a
 * mutable searchOpen flag for the coupon screen.
 */
package com.taltelin.mobile.coupon.vm

import androidx.lifecycle.ViewModel
import com.taltelin.mobile.instore.utils.InStoreComponentUtils
import com.taltelin.mobile.toggle.Toggles
import javax.inject.Inject

class CouponViewModel @Inject constructor(
    private val inStoreComponentUtils: InStoreComponentUtils,
    val toggles: Toggles
) : ViewModel() {

    fun isInStore(): Boolean {
        return inStoreComponentUtils.isInStoreActive()
    }
    /**
     * Starts false and is never changed inside this class.
     */
    var searchOpen: Boolean = false
}
