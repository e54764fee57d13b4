/*
 * Hands category-to-entity conversion straight to the repo.
 */
package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.api.model.BrowseCategoryContract

suspend fun refreshToEntities(repo: BrowseCategoryRepo, categories: List<BrowseCategoryContract>): List<BrowseCategoryVO>? {
    // A null result from the repo is passed through as is, not replaced by an empty list.
    return repo.toEntities(categories)
}
