/*
 * Sealed set of review page row kinds, so a `when` over it can be exhaustive: four data-free
 * objects, plus two data classes wrapping a `RatingStatistics` or a single `Review`.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel

import com.bazaarvoice.bvandroidsdk.Review

/**
 * View types shown on the product review page.
 */
sealed class ReviewPageViewType {
    object PdpDivider : ReviewPageViewType()
    object DedicatedPageDivider : ReviewPageViewType()
    object ViewAllReviews : ReviewPageViewType()

    data class RatingsStatistics(
        val data: RatingStatistics
    ) : ReviewPageViewType()

    /**
     * Carries exactly one `Review`, not a list.
     */
    data class ReviewsStatistics(
        val data: Review
    ) : ReviewPageViewType()

    object Blank : ReviewPageViewType()
}
