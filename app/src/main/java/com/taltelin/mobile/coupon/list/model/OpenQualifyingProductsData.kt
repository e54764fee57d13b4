/*
 * Bundles a coupon's type, two identifiers, an optional list of qualifying product UPCs and a
 * qualifying-products state into one immutable value.
 */
package com.taltelin.mobile.coupon.list.model

import com.taltelin.mobile.digitalcoupons.domain.CouponType
import com.taltelin.mobile.digitalcoupons.model.QualifyingProductsState

/**
 * Equality covers all five properties, so a null UPC list and an empty one count as different
 * values.
 */
data class OpenQualifyingProductsData(
    val couponType: CouponType,
    val couponId: String,
    val taltelinCoupnNumber: String,
    val qualifyingProductUpcs: List<String>?,
    val qualifyingProductsState: QualifyingProductsState
)
