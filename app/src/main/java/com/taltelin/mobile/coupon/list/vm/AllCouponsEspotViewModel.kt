/*
 * Espot view model for the all-coupons list, supplying injected dependencies to the base class and
 * fixing its scope.
 */
package com.taltelin.mobile.coupon.list.vm

import com.taltelin.bedrock.telemetry.Telemeter
import com.taltelin.mobile.coupon.espot.repo.CouponEspotRepository
import com.taltelin.mobile.coupon.espot.repo.model.CouponEspotScope
import com.taltelin.mobile.modality.data.UserModalityManager
import javax.inject.Inject

class AllCouponsEspotViewModel @Inject constructor(
    override val couponEspotRepository: CouponEspotRepository,
    override val userModalityManager: UserModalityManager,
    override val telemeter: Telemeter
) : AbstractEspotViewModel() {
    /**
     * getEspots passes this scope to the repository when it fetches espots.
     */
    override val espotScope = CouponEspotScope.AllCoupons
}
