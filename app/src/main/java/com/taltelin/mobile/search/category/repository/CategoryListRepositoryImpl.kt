/*
 * Serves category lists from the cache manager, keyed by the active modality's division store. The
 * key is read again on every call, so a modality change shows on the next read.
 */
package com.taltelin.mobile.search.category.repository

import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.search.category.cache.SearchCategoryCacheManager
import com.taltelin.mobile.search.category.model.Category

/**
 * The [CategoryListRepository] implementation.
 */
internal class CategoryListRepositoryImpl(
    private val cacheManager: SearchCategoryCacheManager,
    private val userModalityManager: UserModalityManager
) : CategoryListRepository {

    companion object {
        private const val PRIMARY_CATEGORY_COUNT_FOR_SMALL_DEVICES = 4
    }

    override fun getCategories(): List<Category> {
        return cacheManager.getCategoriesForStore(divisionStore).allCategories
    }

    override fun getPrimaryCategories(isSmallDevice: Boolean): List<Category> {
        val categories = cacheManager.getCategoriesForStore(divisionStore).primaryCategories
        // For example, seven primary categories on a small device return the first four.
        return if (isSmallDevice && categories.isNotEmpty()) {
            categories.take(PRIMARY_CATEGORY_COUNT_FOR_SMALL_DEVICES)
        } else {
            categories
        }
    }

    /**
     * With no active modality, the key falls back to an empty string.
     */
    private val divisionStore get() = userModalityManager.activeModality?.divStore ?: ""
}
