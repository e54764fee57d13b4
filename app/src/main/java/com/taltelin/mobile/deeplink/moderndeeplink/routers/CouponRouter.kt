/*
 * Turns coupon deep links into coupon-screen intents, picking a details, category, search,
 * my-coupons or default view from the matched code. loadMatcher fills the shared matcher, and
 * handlesIntent accepts a matching link or any softcoin-host link. buildDeepLinkIntent re-matches
 * the link and maps the code to a CouponActivity builder. Details links pass their last segment
 * through toCouponId.
 */
package com.taltelin.mobile.deeplink.moderndeeplink.routers

import android.content.Intent
import android.net.Uri
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.coupon.analytics.model.CouponAnalytics
import com.taltelin.mobile.coupon.common.tab.model.CouponTabType
import com.taltelin.mobile.coupon.view.CouponActivity
import com.taltelin.mobile.digitalcoupons.domain.CouponId
import com.taltelin.mobile.digitalcoupons.domain.TaltelinCouponNumber
import com.taltelin.mobile.ui.navigation.Navigation

/**
 * Handles routing of all coupons deeplinks.
 */
public class CouponRouter(
    taltelinContext: TaltelinContext,
    navigation: Navigation
) : TaltelinDeepLinkRouter(
    taltelinContext,
    navigation
) {

    override fun isFeatureVisible(): Boolean {

        return true
    }

    /**
     * A null host compares unequal, so a link without a host falls back to the base pattern check.
     * A softcoin-host link is accepted without matching a pattern and reaches the default coupon
     * screen.
     */
    override fun handlesIntent(intent: Intent): Boolean {
        return intent.data?.host.equals(SOFTCOIN_HOST, true) || super.handlesIntent(intent)
    }

    /**
     * UriMatcher treats # as one all-digit segment and * as any single segment, so coupon/123 gets
     * DEFAULT_COUPON_ID while coupon/abc matches nothing here.
     */
    override fun loadMatcher() {
        addWebUriToLoader(COUPONS_PATH, COUPONS)
        // Web coupon links have two segments after c, and the last becomes the coupon number.
        addWebUriToLoader(COUPONS_PATH_WEB, TALTELIN_COUPON_NUMBER)

        addAppUriToLoader(COUPONS_PATH, "coupon", COUPONS)
        addAppUriToLoader(COUPONS_PATH, "coupon/#", DEFAULT_COUPON_ID)
        addAppUriToLoader(COUPONS_PATH, "coupon/category/*", COUPON_CATEGORY)
        addAppUriToLoader(COUPONS_PATH, "coupon/search/*", COUPON_SEARCH)
        addAppUriToLoader(COUPONS_PATH, "mycoupon", MY_COUPONS)
    }

    public override fun getRoute(intent: Intent): Intent {
        return buildDeepLinkIntent(intent.data)
    }

    /**
     * Matches the URI as given, without the lowercasing handlesIntent applies. The COUPONS code
     * and any unmatched link fall to the else branch.
     */
    private fun buildDeepLinkIntent(uri: Uri?): Intent {
        val match: Int = sURIMatcher.match(uri)
        return when (match) {
            // Example: authority coupons with path coupon/123 gives last segment 123, wrapped as
            // CouponId(123).
            DEFAULT_COUPON_ID -> {
                CouponActivity.buildForDetails(
                    mTaltelinContext.applicationContext,
                    uri?.lastPathSegment?.toCouponId(match),
                    addTabScreenToBackstack = true,
                    analytics = CouponAnalytics()
                )
            }
            TALTELIN_COUPON_NUMBER -> {
                CouponActivity.buildForDetails(
                    mTaltelinContext.applicationContext,
                    uri?.lastPathSegment?.toCouponId(match),
                    addTabScreenToBackstack = true,
                    analytics = CouponAnalytics()
                )
            }
            COUPON_CATEGORY -> {
                CouponActivity.build(
                    mTaltelinContext.applicationContext,
                    categoryName = uri!!.lastPathSegment
                )
            }
            COUPON_SEARCH -> {
                CouponActivity.build(
                    mTaltelinContext.applicationContext,
                    searchQuery = uri!!.lastPathSegment
                )
            }
            MY_COUPONS -> {
                CouponActivity.build(
                    mTaltelinContext.applicationContext,
                    tab = CouponTabType.MyCoupons
                )
            }

            else -> CouponActivity.build(mTaltelinContext.applicationContext)
        }
    }

    /**
     * Only the web coupon-number match wraps the segment as a TaltelinCouponNumber; every other
     * match makes a plain CouponId.
     */
    private fun String.toCouponId(match: Int): CouponId {
        return when (match) {
            TALTELIN_COUPON_NUMBER -> { TaltelinCouponNumber(id = this) }
            else -> { CouponId(id = this) }
        }
    }

    /**
     * Codes only need to be distinct within this router's own matcher. SOFTCOIN_HOST is never
     * registered there and is checked only in handlesIntent.
     */
    companion object {
        private const val COUPONS_PATH = "coupons"
        private const val COUPONS_PATH_WEB = "c/*/*"
        private const val COUPONS = 0
        private const val DEFAULT_COUPON_ID = 1
        private const val TALTELIN_COUPON_NUMBER = 2
        private const val COUPON_CATEGORY = 3
        private const val COUPON_SEARCH = 4
        private const val MY_COUPONS = 5
        private const val SOFTCOIN_HOST = "taltelin.softcoin.com"
    }
}
