/*
 * Names the recommendation groups, and the view model matches only COMPLEMENTS and SIMILAR_ITEMS.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model

enum class RecommendationsType {
    ALL,
    COMPLEMENTS,
    SIMILAR_ITEMS
}
