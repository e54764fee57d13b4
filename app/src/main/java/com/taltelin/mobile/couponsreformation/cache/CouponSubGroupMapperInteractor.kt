package com.taltelin.mobile.couponsreformation.cache

import com.taltelin.mobile.digitalcoupons.repo.CouponRepo
import java.util.concurrent.Executor
import javax.inject.Inject

/**
 * Keeps the coupons of the filter sub groups in step with the card.
 */
class CouponSubGroupMapperInteractor @Inject constructor(
    private val couponRepo: CouponRepo,
    private val executor: Executor
) {
    fun handleCouponLoadedToCardForCouponSubGroupMapper(couponId: String, addedToCard: Boolean) {
        executor.execute {
            couponRepo.handleCouponLoadedToCardForCouponSubGroupMapper(couponId, addedToCard)
        }
    }
}
