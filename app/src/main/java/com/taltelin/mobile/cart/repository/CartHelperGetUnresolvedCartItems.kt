/*
 * Queries cartManager directly for a modality's unresolved items, on the IO dispatcher so the
 * caller only suspends.
 */
package com.taltelin.mobile.cart.repository

import com.taltelin.mobile.modality.domain.Modality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.getUnresolvedCartItems(modality: Modality) = withContext(Dispatchers.IO) {
    cartManager.getUnresolvedCartItems(modality)
}
