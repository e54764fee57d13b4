/*
 * Converts each category's coupons into snapshot entities through the repo, passing that
 * category's id, and joins the results into one list in category order.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract

suspend fun refreshFlattenCategories(
    repo: BrowseCategoryRepo,
    categories: List<BrowseCategoryContract>,
): List<BrowseCategorySnapshotVO> =
    categories.flatMap { category ->
        repo.toEntities(category.coupons, category.id)
    }
