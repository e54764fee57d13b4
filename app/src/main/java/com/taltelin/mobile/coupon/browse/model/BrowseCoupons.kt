/*
 * Models the outcome of loading coupons for browsing as a closed set of cases: a list of coupons,
 * no coupons, or an error that carries a code and a reason. Errors built through the companion
 * invoke are sorted into a subtype by their code string, so callers can branch on the type.
 */
package com.taltelin.mobile.coupon.browse.model

import com.taltelin.mobile.digitalcoupons.domain.Coupon

sealed class BrowseCoupons {
    sealed class Loaded : BrowseCoupons() {
        /**
         * Holds the coupons from a successful load.
         */
        data class LoadedWithCoupons(val coupons: List<Coupon>) : BrowseCoupons()
        /**
         * A single shared instance for a successful load with nothing to show.
         */
        object LoadedWithoutCoupons : BrowseCoupons()
    }

    /**
     * Every error keeps the raw code and reason it was built from, so callers can log or show them
     * whatever the subtype.
     */
    sealed class Error : BrowseCoupons() {
        abstract val code: String
        abstract val reason: String

        /**
         * Chosen by invoke when the code is "FAILURE_RECOMMENDATIONS".
         */
        data class RecommendationFailure(
            override val code: String,
            override val reason: String
        ) : Error()

        /**
         * Failed to retrieve coupons for other reasons.
         */
        data class CouponsFailure(
            override val code: String,
            override val reason: String
        ) : Error()

        /**
         * User account is not authenticated.
         */
        data class NotAuthenticated(
            override val code: String,
            override val reason: String
        ) : Error()

        /**
         * Matching is exact and case-sensitive; for example, Error("TIMEOUT", "x") yields
         * CouponsFailure("TIMEOUT", "x").
         */
        companion object {
            // Maps an error code to its error type; unknown codes become CouponsFailure.
            operator fun invoke(code: String, reason: String): Error = when (code) {
                "FAILURE_RECOMMENDATIONS" -> RecommendationFailure(code, reason)
                "NOT_AUTHENTICATED" -> NotAuthenticated(code, reason)
                else -> CouponsFailure(code, reason)
            }
        }
    }
}
