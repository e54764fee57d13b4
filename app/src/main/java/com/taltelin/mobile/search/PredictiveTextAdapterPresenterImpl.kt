package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.search.SearchValidator
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The predictive list shows one row per product, then a "see more results" row (not when adding
 * to a shopping list); with no products, one empty row; while loading, the loading row.
 */
class PredictiveTextAdapterPresenterImpl(
    private val host: PredictiveTextAdapterHost
) : PredictiveTextAdapterPresenter {

    override fun getCount(products: List<CartProduct>?, useList: Boolean): Int =
        if (products.isNullOrEmpty()) 1 else products.size + if (useList) 0 else 1

    override fun getViewType(products: List<CartProduct>?, position: Int, useList: Boolean, isLoading: Boolean): Int =
        when {
            isLoading -> VIEW_TYPE_LOADING
            products.isNullOrEmpty() -> VIEW_TYPE_EMPTY
            isLastItem(products, position) -> VIEW_TYPE_SEE_MORE
            else -> VIEW_TYPE_PRODUCT
        }

    override fun hasSufficientCharacters(searchTerm: String): Boolean =
        SearchValidator.isValidSearchTerm(searchTerm)

    /** The row after the last product: the "see more results" row. */
    override fun isLastItem(products: List<CartProduct>?, position: Int): Boolean =
        position >= (products?.size ?: 0)

    override fun invokeItemAction(products: List<CartProduct>?, position: Int, quantitySelected: Int, itemAction: ItemAction) {
        if (!isLastItem(products, position)) {
            host.invokeActionButtonCallbackForItem(quantitySelected, position, itemAction)
        }
    }

    override fun invokeItemPressed(products: List<CartProduct>?, position: Int, fromWeeklyCollection: Boolean, goBackToViewOption: Boolean) {
        if (!isLastItem(products, position)) {
            host.invokeItemClickCallback(position, fromWeeklyCollection, goBackToViewOption)
        }
    }

    private companion object {
        const val VIEW_TYPE_PRODUCT = 1
        const val VIEW_TYPE_SEE_MORE = 2
        const val VIEW_TYPE_EMPTY = 3
        const val VIEW_TYPE_LOADING = 4
    }
}
