/*
 * Builds the provider paths and URIs for coupon data, all from the "coupon" root through
 * ApplicationContentProvider's buildPath and buildUri. The paths are what the provider matches
 * against, and the URIs are what callers query or observe. Only some paths get a URI here:
 * multipleCategory, expire, totalValue and withPrograms are exposed as paths alone.
 */
package com.taltelin.mobile.digitalcoupons.domain

import android.net.Uri
import com.taltelin.mobile.provider.ApplicationContentProvider

/**
 * Paths and URIs of the coupon tables in the application content provider. Every coupon URI lies
 * under [CONTENT_URI_COUPON_DATABASE], so a change notified there reaches all their observers.
 */
object CouponContentUri {
    /**
     * Prefix of every path and of the database URI below.
     */
    private const val CONTENT_ROOT = "coupon"

    @JvmField
    val CONTENT_PATH_COUPONS: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/coupons")

    @JvmField
    val CONTENT_PATH_SPECIFIC_COUPON: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/coupons/#")

    @JvmField
    val CONTENT_PATH_SPECIFIC_COUPON_BY_COUPON_TALTELIN_ID: String =
        ApplicationContentProvider.buildPath(CONTENT_ROOT, "/byCouponId")

    @JvmField
    val CONTENT_PATH_MULTIPLE_CATEGORY: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/multipleCategory")

    @JvmField
    val CONTENT_PATH_COUPON_PROVIDER: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/provider")

    @JvmField
    val CONTENT_PATH_CATEGORY: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/category")

    /**
     * Kept as its own path under "/category", so the signed-in category listing is matched apart
     * from the plain one.
     */
    @JvmField
    val CONTENT_PATH_CATEGORY_AUTHENTICATED: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/category/my")

    @JvmField
    val CONTENT_PATH_COUPONS_EXPIRE: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/expire")

    @JvmField
    val CONTENT_PATH_COUPONS_TOTAL_VALUE: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/totalValue")

    @JvmField
    val CONTENT_PATH_COUPONS_WITH_PROGRAMS: String = ApplicationContentProvider.buildPath(CONTENT_ROOT, "/withPrograms")

    @JvmField
    val CONTENT_URI_COUPON_DATABASE: Uri = ApplicationContentProvider.buildUri(CONTENT_ROOT)

    @JvmField
    val CONTENT_URI_COUPONS: Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_COUPONS)

    /**
     * Append the coupon's row id to address one coupon.
     */
    @JvmField
    val CONTENT_URI_SPECIFIC_COUPON: Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_COUPONS)

    /**
     * Its path has no "#" segment, so this URI carries no row id of its own.
     */
    @JvmField
    val CONTENT_URI_SPECIFIC_COUPON_BY_COUPON_TALTELIN_ID: Uri =
        ApplicationContentProvider.buildUri(CONTENT_PATH_SPECIFIC_COUPON_BY_COUPON_TALTELIN_ID)

    @JvmField
    val CONTENT_URI_COUPON_PROVIDER: Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_COUPON_PROVIDER)

    @JvmField
    val CONTENT_URI_CATEGORY: Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_CATEGORY)

    @JvmField
    val CONTENT_URI_CATEGORY_AUTHENTICATED: Uri = ApplicationContentProvider.buildUri(CONTENT_PATH_CATEGORY_AUTHENTICATED)
}
