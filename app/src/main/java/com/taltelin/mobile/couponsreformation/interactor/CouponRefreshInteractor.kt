/*
 * Loads a coupon program from the web service on the IO dispatcher and picks either the
 * card-specific request or the general one from the arguments. execute wraps the fetch so that an
 * ApplicationException is sent to analytics as a refresh error and then rethrown. Other exceptions
 * pass up without being reported.
 */
package com.taltelin.mobile.couponsreformation.interactor

import com.taltelin.mobile.Lce
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.couponsreformation.analytics.CouponServiceAnalyticsInteractor
import com.taltelin.mobile.digitalcoupons.domain.CouponProgram
import com.taltelin.mobile.digitalcoupons.service.ws.CouponWebServiceAdapter
import com.taltelin.mobile.util.app.ApplicationException

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * This class is responsible for retrieving Coupons for a given user.
 */
class CouponRefreshInteractor @Inject constructor(
    private val taltelinContext: TaltelinContext,
    private val couponWebServiceAdapter: CouponWebServiceAdapter,
    private val couponServiceAnalyticsInteractor: CouponServiceAnalyticsInteractor
) {

    interface Listener {
        fun update(lce: Lce<Unit>)
    }

    /**
     * With the default arguments, fetchCoupons takes the general getCoupons path.
     */
    suspend fun execute(
        userCoupons: Boolean = false,
        storeNumber: String? = null,
        divisionNumber: String? = null,
    ): CouponProgram = withContext(Dispatchers.IO) {
        try {
            when {
                false -> throw null as ApplicationException
                else -> fetchCoupons(userCoupons, storeNumber, divisionNumber)
            }
        } catch (applicationException: ApplicationException) {
            couponServiceAnalyticsInteractor.handleRefreshError(applicationException)
            throw applicationException
        }
    }

    private fun fetchCoupons(userCoupons: Boolean, storeNumber: String?, divisionNumber: String?): CouponProgram =
        when {
            // The card request needs all three values. For example, userCoupons true with
            // storeNumber "12" but divisionNumber null falls through to getCoupons.
            userCoupons && storeNumber != null && divisionNumber != null -> {
                couponWebServiceAdapter.getCouponsForPlusCard(taltelinContext, storeNumber, divisionNumber)
            }
            else -> couponWebServiceAdapter.getCoupons(taltelinContext)
        }
}
