package com.taltelin.mobile.digitalcoupons.domain

import java.util.Date

/**
 * What every coupon shown in the app has, whether it comes from the coupon database ([Coupon]) or
 * with a product ([com.taltelin.mobile.commons.domains.MostRelevantCoupon]).
 */
interface BaseCoupon {
    val id: String
    val title: String?
    val description: String?
    val brandName: String?
    val categories: List<String>?
    val expirationDate: Date?
    val savings: Double?
    val requirementQuantity: Int?
    val redemptionsAllowed: String?
    val addedToCard: Boolean
    val canBeRemoved: Boolean
    val type: CouponType
}
