/*
 * Turns each list of category entities into a list of category models. Every entity is converted
 * concurrently through the repo, and the surviving models are passed on as one list in the input
 * order.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategory
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * used to translate from entity to model
 */
class CategoryModelsCollector(
    private val downstream: FlowCollector<List<BrowseCategory>>,
    private val repo: BrowseCategoryRepo
) : FlowCollector<List<BrowseCategoryErrorsCouponsEntity>> {
    override suspend fun emit(value: List<BrowseCategoryErrorsCouponsEntity>) {
        // supervisorScope keeps one failed conversion from cancelling its sibling conversions or
        // this emit.
        downstream.emit(supervisorScope {
            // Each entity gets its own async conversion, so all of them run before any await.
            value.map { entity ->
                async { repo.toModel(entity) }
            }.mapNotNull {
                // a failed conversion is skipped
                try {
                    // Awaiting in list order keeps the output order. For example, with three
                    // entities where the second fails, the result holds the first and third
                    // models.
                    it.await()
                } catch (e: Throwable) {
                    null
                }
            }
        })
    }
}
