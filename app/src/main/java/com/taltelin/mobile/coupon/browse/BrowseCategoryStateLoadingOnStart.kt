/*
 * Single-category counterpart of the start helper, emitting one BrowseCategoryState.Loading to its
 * collector.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BrowseCategoryState>.emitBrowseCategoryLoadingOnStart() {
    emit(BrowseCategoryState.Loading)
}
