/*
 * Bundles a list of enriched products with a single UPC string.
 */
package com.taltelin.mobile.productcatalog.productdetails.pdpcarousals.model

import com.taltelin.mobile.commons.domains.EnrichedProduct

data class ProductDetailsCarouselItems(
    val associatedItems: List<EnrichedProduct>,
    val upc: String
)
