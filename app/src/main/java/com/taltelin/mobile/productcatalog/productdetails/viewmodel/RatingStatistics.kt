/*
 * Holds the rounded overall rating, total review count and per-star counts, all nullable.
 */
package com.taltelin.mobile.productcatalog.productdetails.viewmodel

data class RatingStatistics(
    var overAllRating: Float?,
    var totalReviewsCount: Int?,
    var countFiveStar: Int?,
    var countFourStar: Int?,
    var countThreeStar: Int?,
    var countTwoStar: Int?,
    var countOneStar: Int?
) {
}
