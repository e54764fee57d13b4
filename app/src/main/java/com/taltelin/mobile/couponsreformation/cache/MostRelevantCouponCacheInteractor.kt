package com.taltelin.mobile.couponsreformation.cache

import android.content.ContentResolver
import com.taltelin.mobile.digitalcoupons.domain.Coupon
import com.taltelin.mobile.digitalcoupons.domain.CouponContentUri
import com.taltelin.mobile.digitalcoupons.helper.CouponPersistor
import com.taltelin.mobile.provider.util.CursorHelper
import java.util.Optional
import javax.inject.Inject

/**
 * Reads and writes the cached coupons that products show as their most relevant coupon.
 */
class MostRelevantCouponCacheInteractor @Inject constructor(
    private val contentResolver: ContentResolver,
    private val couponPersistor: CouponPersistor
) {
    /**
     * The cached coupon with the given id, if there is one.
     */
    fun fetchCoupons(couponId: String): Optional<Coupon> = Optional.ofNullable(
        contentResolver.query(CouponContentUri.CONTENT_URI_COUPONS, null, "couponId = ?", arrayOf(couponId), null)
            ?.use { CursorHelper.readAllFromCursor(it, Coupon.READER).firstOrNull() }
    )

    /**
     * Stores the coupon's added-to-card state, adding the coupon to the cache when it is missing.
     */
    fun updateCoupon(coupon: Coupon) {
        couponPersistor.update(coupon, contentResolver)
    }
}
