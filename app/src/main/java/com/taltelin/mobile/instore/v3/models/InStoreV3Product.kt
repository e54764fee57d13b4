package com.taltelin.mobile.instore.v3.models

import com.taltelin.mobile.commons.domains.EnrichedProduct

/**
 * A product found by the in-store search, shown with its aisle in this store.
 */
class InStoreV3Product @JvmOverloads constructor(
    product: EnrichedProduct = EnrichedProduct()
) : EnrichedProduct(product)
