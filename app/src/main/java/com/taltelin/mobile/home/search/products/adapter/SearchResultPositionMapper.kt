/*
 * Maps adapter positions in a search result list that mixes products, espots and optional header
 * or error rows to view types and product entries. updateData stores the products and two flags
 * that itemCount, getItemViewType and getItem then read. Positions first lose the broader-category
 * header offset, then EspotController turns them into product indices.
 */
package com.taltelin.mobile.home.search.products.adapter

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.search.viewmodel.EspotController

/**
 * Helper class to outline the logics for search results that contains both products and espot.
 */

class SearchResultPositionMapper(
    private val espotController: EspotController
) {
    companion object {
        /*
         * Number of extra rows placed before the results when broader category search is applied.
         */
        const val BROADER_CATEGORY_SEARCH_HEADER_SIZE = 2
    }

    private var isBroaderCategorySearchApplied: Boolean = false
    private var isShoppingListErrorData: Boolean = false
    private var products: List<CartProduct> = emptyList()

    val itemCount: Int
        get() = when {
            // An empty result still shows one row, which getItemViewType reports as type 2.
            getProductsAndEspotCount() == 0 -> 1
            else -> {
                var count = getProductsAndEspotCount()
                if (isBroaderCategorySearchApplied) {
                    // Example: 10 products and 2 espots with broader search applied give 14 rows.
                    count += BROADER_CATEGORY_SEARCH_HEADER_SIZE
                }
                if (isShoppingListErrorData) {
                    count += 1
                }
                count
            }
        }

    private fun getProductsAndEspotCount(): Int {
        return products.size + espotController.getEspotsCount()
    }

    fun updateData(
        products: List<CartProduct>,
        isBroaderCategorySearchApplied: Boolean,
        isShoppingListErrorData: Boolean = false
    ) {
        // toMutableList builds a new list, so later changes to the caller's list do not change
        // this mapper.
        this.products = products.toMutableList()
        this.isBroaderCategorySearchApplied = isBroaderCategorySearchApplied
        this.isShoppingListErrorData = isShoppingListErrorData
    }

    fun getItemPosition(position: Int): Int {
        // Example: with broader search applied, position 5 becomes 3 before the espot translation.
        val pos = getPositionForBroaderCategory(position)
        return espotController.translateToProductPosition(pos)
    }

    fun getItem(position: Int): CartProduct? {
        // getOrNull gives null for header rows and espot rows whose translated index falls outside
        // the list.
        return products.getOrNull(getItemPosition(position))
    }

    fun getItemViewType(position: Int): Int = when {
        getProductsAndEspotCount() == 0 -> 2
        // Position 0 is type 2 and position 1 is type 4, ahead of the shifted products and espots.
        isBroaderCategorySearchApplied -> when (position) {
            0 -> 2
            1 -> 4
            else -> getItemViewTypeForProductsAndEspots(position - BROADER_CATEGORY_SEARCH_HEADER_SIZE)
        }
        isShoppingListErrorData -> when (position) {
            // In this state only position 1 is type 2; every other position, product rows
            // included, is type 5.
            1 -> 2
            else -> 5
        }
        else -> getItemViewTypeForProductsAndEspots(position)
    }

    // View types: 3 for an espot, 5 for a product without UPC, 0 for a regular product.
    private fun getItemViewTypeForProductsAndEspots(position: Int): Int {
        return when(espotController.isEspotPosition(position)) {
            true -> 3
            else -> if (products.getOrNull(espotController.translateToProductPosition(position))?.upc == null) {
                5
            } else {
                0
            }
        }
    }

    fun getPositionForBroaderCategory(position: Int): Int {
        return when {
            isBroaderCategorySearchApplied -> {
                // Header positions 0 and 1 map to -2 and -1.
                position - BROADER_CATEGORY_SEARCH_HEADER_SIZE
            }
            else -> position
        }
    }
}
