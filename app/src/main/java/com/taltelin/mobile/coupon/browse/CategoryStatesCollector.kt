/*
 * Forwards each entity list downstream as a single categories state that the repo builds from the
 * whole list.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import kotlinx.coroutines.flow.FlowCollector

class CategoryStatesCollector(
    private val downstream: FlowCollector<BrowseCategoriesState>,
    private val repo: BrowseCategoryRepo
) : FlowCollector<List<BrowseCategoryErrorsCouponsEntity>> {
    override suspend fun emit(value: List<BrowseCategoryErrorsCouponsEntity>) {
        // Any exception from toState goes to the caller of emit and ends the collection.
        downstream.emit(repo.toState(value))
    }
}
