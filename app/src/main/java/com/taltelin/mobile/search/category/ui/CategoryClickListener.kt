package com.taltelin.mobile.search.category.ui

/**
 * Told when a category is tapped, with its position in the list.
 */
interface CategoryClickListener {
    fun onCategoryClick(categoryId: String, categoryName: String, index: Int)
}
