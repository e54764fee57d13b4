/*
 * Groups a list of enriched products under one UPC and one recommendation type.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model

import com.taltelin.mobile.commons.domains.EnrichedProduct

data class RecommendationsItem(
    val upc: String,
    val target: RecommendationsType,
    val items: List<EnrichedProduct>
)
