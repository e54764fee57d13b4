/*
 * Single-category counterpart of the list helper: a BrowseCategoryState collector extension that
 * emits one Loading state for a Throwable.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BrowseCategoryState>.emitBrowseCategoryLoadingOnError(error: Throwable) {
    emit(BrowseCategoryState.Loading)
}
