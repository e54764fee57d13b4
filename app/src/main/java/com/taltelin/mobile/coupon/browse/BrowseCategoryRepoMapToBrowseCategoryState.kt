package com.taltelin.mobile.coupon.browse

import com.taltelin.mobile.coupon.browse.db.model.BrowseCategoryErrorsCouponsEntity
import com.taltelin.mobile.coupon.browse.model.BrowseCategoriesState
import com.taltelin.mobile.coupon.browse.model.BrowseCategoryState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun mapToBrowseCategoryState(
    source: Flow<BrowseCategoryErrorsCouponsEntity?>,
    repo: BrowseCategoryRepo,
    searchQuery: String?,
) = source.map {
    // Convert entity to view models
    val model = it?.let { entity -> with(repo) { entity.toModel(searchQuery = searchQuery) } }
    // Wraps the single model in a list so the list-based toState can be reused.
    val models = model?.let { category -> listOf(category) }

    // Without a stored entity and no refresh in progress nothing more can arrive
    if (it == null && !repo.isRefreshing()) {
        BrowseCategoryState.Error
    } else {
        // Convert to api equivalent of list state
        val state = repo.toState(models)
        // Convert back to singular state
        when (state) {
            is BrowseCategoriesState.Loading -> BrowseCategoryState.Loading
            is BrowseCategoriesState.Error -> BrowseCategoryState.Error
            is BrowseCategoriesState.Loaded -> state.browseCategories.firstOrNull()?.let { BrowseCategoryState.Loaded(it) }
                    ?: BrowseCategoryState.Error
        }
    }
}
