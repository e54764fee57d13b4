package com.taltelin.mobile

import com.taltelin.mobile.util.app.ApplicationException

/**
 * Told how loading a coupon to the card, or removing it, goes.
 */
interface CouponActionListener {
    fun startLoading()

    fun showErrorAndResetTheState(exception: ApplicationException, isAddedToCard: Boolean)

    fun onCouponActionComplete(isLoadedToCard: Boolean)
}
