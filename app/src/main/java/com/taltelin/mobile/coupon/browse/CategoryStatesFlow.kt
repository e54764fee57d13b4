/*
 * Wraps an entity-list flow as a flow of category states, with one state for each list the source
 * emits.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class CategoryStatesFlow(
    private val source: Flow<List<BrowseCategoryErrorsCouponsEntity>>,
    private val repo: BrowseCategoryRepo
) : Flow<BrowseCategoriesState> {
    override suspend fun collect(collector: FlowCollector<BrowseCategoriesState>) {
        // Nothing is emitted until the source emits, and collection ends when the source
        // completes.
        source.collect(CategoryStatesCollector(collector, repo))
    }
}
