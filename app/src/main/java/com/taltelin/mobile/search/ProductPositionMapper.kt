/*
 * Translates RecyclerView positions into product indexes, row counts and view types for a search
 * list that mixes products, ESPOT rows, an optional two-row broader-category header and, in legacy
 * mode, loading rows. setData must be called first, because the other methods read the products,
 * the ESPOT controller and the host it stores. A position first drops the header rows and is then
 * translated by the ESPOT controller into an index into the product list.
 */
package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.search.viewmodel.EspotController

/**
 * This class maps product adapter's position and data.
 * It will map the product position from the search result (products REST and ESPOT)
 * to Product Adapter position (RecyclerView position)
 */
class ProductPositionMapper {

    companion object {
        /**
         * getItemPosition and getItemViewType subtract this many header rows, so with the header
         * shown, position 2 becomes 0.
         */
        const val BROADER_CATEGORY_SEARCH_HEADER_SIZE = 2
    }

    private var eSpotController: EspotController? = null
    private var productAdapterHost: ProductAdapterHost? = null
    private var products: MutableList<out CartProduct>? = null
    private var isBroaderCategorySearchApplied: Boolean = false
    private var isLoading: Boolean = false
    /**
     * When false, the mapper counts the loading row and the pagination footer itself; when true,
     * it counts neither.
     */
    var isProductAdapterRefactorEnabled = false

    /**
     * Inserts the search result (Product REST and ESPOT) in to the ProductPositionMapper.
     * This will be used for mapping RecyclerView position and product data
     */
    fun setData(
        products: List<out CartProduct>,
        isBroaderCategorySearchApplied: Boolean,
        isLoading: Boolean,
        eSpotsViewModel: EspotController,
        host: ProductAdapterHost
    ) {
        this.products = products.toMutableList()
        this.isBroaderCategorySearchApplied = isBroaderCategorySearchApplied
        this.isLoading = isLoading
        this.eSpotController = eSpotsViewModel
        this.productAdapterHost = host
    }

    fun getItemCount(): Int {
        if (isLoading) {
            // While loading, legacy mode shows one loading row and the refactored mode shows none.
            return if (!isProductAdapterRefactorEnabled) 1 else 0
        }
        // A null or empty product list still yields one row, for the empty-result view.
        return if (products?.isEmpty() != false) {
            1
        } else {
            val productSize = products?.size ?: 0
            val totalEspotCount = eSpotController?.eSpots?.size ?: 0
            var resultCount = productSize + totalEspotCount

            if (isBroaderCategorySearchApplied) {
                resultCount += BROADER_CATEGORY_SEARCH_HEADER_SIZE // category heading + didn't expect search result
            }
            // Example: 10 products, 2 ESPOTs, the broader header and more pages available in
            // legacy mode give 10 + 2 + 2 + 1 = 15 rows.
            if (!isProductAdapterRefactorEnabled) {
                if (productAdapterHost?.canFetchNextSetOfProducts() == true) {
                    resultCount += 1
                }
            }

            resultCount
        }
    }

    fun getItemPosition(position: Int): Int {
        val updatedPosition = getPositionForBroaderCategory(position)
        return eSpotController?.translateToProductPosition(updatedPosition) ?: updatedPosition
    }

    fun getItem(position: Int): CartProduct? {
        // getOrNull returns null instead of throwing when the mapped index falls outside the
        // product list.
        return products?.getOrNull(getItemPosition(position))
    }

    fun getItemViewType(position: Int): Int {
        if (!isProductAdapterRefactorEnabled && isLoading) {
            // loading
            return 1
        }
        // search_empty_result
        if (products?.isEmpty() == true) {
            return 2
        }

        // Position 0 gets type 2, the same value as the empty-result type, and position 1 gets 4.
        // Later positions are shifted back by the header size before they are classified.
        return if (isBroaderCategorySearchApplied) {
            when (position) {
                0 -> 2
                1 -> 4
                else -> getItemViewTypeForProductsAndEspots(position - BROADER_CATEGORY_SEARCH_HEADER_SIZE)
            }
        } else {
            getItemViewTypeForProductsAndEspots(position)
        }
    }

    private fun getItemViewTypeForProductsAndEspots(position: Int): Int {
        if (!isProductAdapterRefactorEnabled) {
            val productSize = products?.size ?: 0
            // A translated index at or past the product count is the trailing row, shown as
            // loading when more products can be fetched.
            val updatedPosition = eSpotController?.translateToProductPosition(position) ?: position

            if (productAdapterHost?.canFetchNextSetOfProducts() == true && updatedPosition >= productSize) {
                // loading
                return 1
            }
        }

        // The ESPOT check uses the header-adjusted position, not the translated product index.
        return if (eSpotController?.isEspotPosition(position) == true) {
            // espot
            3
        } else {
            // product
            0
        }
    }

    /**
     * Return true if the position is past the loaded products and more products can be fetched
     *
     * @return boolean
     */
    fun checkPaginationLoading(position: Int): Boolean {
        val productSize = products?.size ?: 0
        val updatedPosition = eSpotController?.translateToProductPosition(position) ?: position

        // With no products, this returns false even when the host can fetch more.
        if (productSize <= 0) {
            return false
        }
        return productAdapterHost?.canFetchNextSetOfProducts() == true && updatedPosition >= productSize
    }

    fun getPositionForBroaderCategory(position: Int) = if (isBroaderCategorySearchApplied) {
        position - BROADER_CATEGORY_SEARCH_HEADER_SIZE
    } else {
        position
    }
}
