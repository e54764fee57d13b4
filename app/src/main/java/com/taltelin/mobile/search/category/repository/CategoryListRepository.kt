package com.taltelin.mobile.search.category.repository

import com.taltelin.mobile.search.category.model.Category

/**
 * The categories of the active store.
 */
interface CategoryListRepository {
    fun getCategories(): List<Category>

    fun getPrimaryCategories(isSmallDevice: Boolean): List<Category>
}
