/*
 * Converts any BaseCoupon into a Coupon, returning an existing Coupon as is and otherwise building
 * one from the base fields.
 */
package com.taltelin.mobile.digitalcoupons.util

import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.digitalcoupons.domain.Coupon

fun BaseCoupon.toCoupon(): Coupon {
    // Only non-Coupon inputs get a fresh object; the base expirationDate is stored as
    // couponExpirationDate.
    return this as? Coupon ?: Coupon().apply {
        id = this@toCoupon.id
        title = this@toCoupon.title
        description = this@toCoupon.description
        couponExpirationDate = this@toCoupon.expirationDate
        brandName = this@toCoupon.brandName
        categories = this@toCoupon.categories
        redemptionsAllowed = this@toCoupon.redemptionsAllowed
        requirementQuantity = this@toCoupon.requirementQuantity
        savings = this@toCoupon.savings
        addedToCard = this@toCoupon.addedToCard
        canBeRemoved = this@toCoupon.canBeRemoved
    }
}
