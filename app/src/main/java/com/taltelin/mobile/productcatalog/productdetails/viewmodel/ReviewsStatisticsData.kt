package com.taltelin.mobile.productcatalog.productdetails.viewmodel

import com.bazaarvoice.bvandroidsdk.Review

/**
 * Wrapper class used to hold reviewsList data.
 *
 */
data class ReviewsStatisticsData(
    var reviewsList: List<Review>
)
