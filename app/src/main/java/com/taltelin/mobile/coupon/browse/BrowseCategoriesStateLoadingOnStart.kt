/*
 * Extension on a BrowseCategoriesState collector that emits one Loading state and takes no
 * arguments.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BrowseCategoriesState>.emitBrowseCategoriesLoadingOnStart() {
    emit(BrowseCategoriesState.Loading)
}
