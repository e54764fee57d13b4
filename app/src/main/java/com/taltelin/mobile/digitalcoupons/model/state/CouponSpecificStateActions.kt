/*
 * Adds single-coupon actions and a mutable current state to the shared coupon actions.
 */
package com.taltelin.mobile.digitalcoupons.model.state

interface CouponSpecificStateActions : CouponStateActions {
    fun registerCard()
    fun signIn()
    fun addCouponToCard()
    fun removeCouponFromCard()
    fun showSpecialCouponMessage()
    var state: CouponState
}
