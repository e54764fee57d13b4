/*
 * Refreshes eSpots for all coupons by calling CouponEspotRepository.refresh on the IO dispatcher,
 * so the caller suspends until the refresh returns.
 */
package com.taltelin.mobile.couponsreformation.cache

import com.taltelin.mobile.coupon.espot.repo.CouponEspotRepository
import com.taltelin.mobile.coupon.espot.repo.model.CouponEspotScope
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CouponEspotCacheInteractor @Inject constructor(
    private val couponEspotRepository: CouponEspotRepository
) {
    /**
     * Refreshes the eSpots for all coupons of the given division and store
     */
    suspend fun refreshEspots(divisionNumber: String?, storeNumber: String?): Unit = withContext(Dispatchers.IO) {
        // A null division or store number is replaced with an empty string, so the repository
        // never receives null.
        couponEspotRepository.refresh(CouponEspotScope.AllCoupons, divisionNumber ?: "", storeNumber ?: "")
    }

}
