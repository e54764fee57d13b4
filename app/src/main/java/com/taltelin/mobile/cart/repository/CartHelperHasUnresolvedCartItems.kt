/*
 * Asks cartManager, with no modality or basket argument, whether unresolved items exist, running
 * on IO.
 */
package com.taltelin.mobile.cart.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CartHelper.hasUnresolvedCartItems(): Boolean {
    return withContext(Dispatchers.IO) {
        cartManager.hasUnresolvedCartItems()
    }
}
