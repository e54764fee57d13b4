/*
 * Builds the analytics scenario for removing a coupon by reusing the load-coupon scenario. The
 * scope is wrapped so that, when the load scenario asks for its component name, it gets the
 * scope's unload component name instead. The coupon, analytics, position and modality are passed
 * through unchanged.
 */
package com.taltelin.mobile.coupon.analytics.scenario

import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.analytics.util.Position
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithLoadCoupon
import com.taltelin.mobile.coupon.list.model.AnalyticsScopeWithUnloadCoupon
import com.taltelin.mobile.digitalcoupons.domain.BaseCoupon
import com.taltelin.mobile.modality.ModalityType

/**
 * Domain data for a coupon removed from the card: the coupon event of the scope's unload
 * component.
 */
data class UnloadCouponDomainScenario(
    val scope: AnalyticsScopeWithUnloadCoupon,
    val coupon: BaseCoupon,
    val analytics: CouponAnalytics,
    val position: Position,
    val activeModalityType: ModalityType
) : DomainScenario {
    override fun createScenario() = LoadCouponDomainScenario(
        object : AnalyticsScopeWithLoadCoupon, AnalyticsScopeWithUnloadCoupon by scope {
            // Every other member of the wrapped scope is delegated to the original scope; only
            // this name is swapped.
            override fun loadCouponComponentName(position: Position) = scope.unloadCouponComponentName(position)
        },
        coupon,
        analytics,
        position,
        activeModalityType
    ).createScenario()
}
