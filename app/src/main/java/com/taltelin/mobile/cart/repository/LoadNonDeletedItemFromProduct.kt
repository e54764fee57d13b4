package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load a non-deleted item matching the passed-in [EnrichedProduct].
 *
 * @param product The product to match to a cart item in the cache.
 * @param basketType The basket to load from.
 * @param modalityType Which modality to consider.
 */
suspend fun CartHelper.loadNonDeletedItemFromProduct(
    product: EnrichedProduct,
    basketType: BasketType,
    modalityType: ModalityType
) = withContext(Dispatchers.IO) {
    // Runs the blocking match on the IO pool so a main-thread caller suspends instead of blocking;
    // cancellation is checked only around this call.
    loadNonDeletedItemSynchronous(product, basketType, modalityType)
}
