package com.taltelin.mobile.cart.domain

import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.commons.domains.ProductQuantity
import com.taltelin.mobile.modality.ModalityType

/**
 * Box class for an add-to-cart analytics result.
 * @param updatedProduct the EnrichedProduct and ProductQuantity implementation that was updated
 * @param initialAdd whether it was an initial add to cart
 * @param modalityType the modality type that was used
 */
data class AddToCartAnalyticsResult<T>(val updatedProduct: T,
                                       val initialAdd: Boolean,
                                       val modalityType: ModalityType) where T : EnrichedProduct, T : ProductQuantity
