/*
 * Extension on a BrowseCategoriesState collector that emits a single Loading state whenever it is
 * given a Throwable.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<BrowseCategoriesState>.emitBrowseCategoriesLoadingOnError(error: Throwable) {
    emit(BrowseCategoriesState.Loading)
}
