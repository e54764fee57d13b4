package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract

/** Converts the api errors to entities, yielding an empty list when there are none. */
suspend fun refreshMergeErrors(
    repo: BrowseCategoryRepo,
    errors: List<BrowseCategoryError>?,
    categories: List<BrowseCategoryContract>
): List<BrowseCategoryErrorVO> {
    if (errors == null) return emptyList()
    // A null repo result also becomes empty, so this never returns null.
    return repo.toEntities(errors, categories).orEmpty()
}
