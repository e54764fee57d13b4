package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.cart.BasketType
import com.taltelin.mobile.modality.ModalityType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Load a non-deleted item whose UPC matches the passed in value.
 *
 * @param upc The UPC to match to a non-deleted item in the cache.
 * @param basketType The basket to load from.
 * @param modalityType What the current modality is (required for loading cached items).
 */
suspend fun CartHelper.loadNonDeletedItemByUpc(
    upc: String,
    basketType: BasketType,
    modalityType: ModalityType
) = withContext(Dispatchers.IO) {
    // The blocking cache lookup runs on the IO dispatcher, and its result becomes this function's
    // inferred return value for the caller.
    loadNonDeletedItemByUpcSynchronous(upc, basketType, modalityType)
}
