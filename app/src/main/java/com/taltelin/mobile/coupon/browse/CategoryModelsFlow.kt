/*
 * Wraps an entity-list flow as a flow of category-model lists, converting each emission through
 * the repo as it passes.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class CategoryModelsFlow(
    private val source: Flow<List<BrowseCategoryErrorsCouponsEntity>>,
    private val repo: BrowseCategoryRepo
) : Flow<List<BrowseCategory>> {
    override suspend fun collect(collector: FlowCollector<List<BrowseCategory>>) {
        // A fresh collector is made for each collect call, so every collection reads the source
        // again.
        source.collect(CategoryModelsCollector(collector, repo))
    }
}
