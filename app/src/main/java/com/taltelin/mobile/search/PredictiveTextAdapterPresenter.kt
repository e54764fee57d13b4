/*
 * Declares how the predictive list counts and types its rows and handles taps on them. Every
 * method takes the current product list, which may be null, so callers pass it on each call.
 */
package com.taltelin.mobile.search

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * The rows of the predictive search list and what a tap on them does.
 */
interface PredictiveTextAdapterPresenter {

    fun getCount(products: List<CartProduct>?, useList: Boolean): Int

    /**
     * isLoading is passed alongside the products, so a loading state can be reported whatever the
     * list holds.
     */
    fun getViewType(products: List<CartProduct>?, position: Int, useList: Boolean, isLoading: Boolean): Int

    fun hasSufficientCharacters(searchTerm: String): Boolean

    fun isLastItem(products: List<CartProduct>?, position: Int): Boolean

    /**
     * Receives the raw adapter position, so implementations decide which positions hold a product.
     */
    fun invokeItemAction(products: List<CartProduct>?, position: Int, quantitySelected: Int, itemAction: ItemAction)

    fun invokeItemPressed(products: List<CartProduct>?, position: Int, fromWeeklyCollection: Boolean, goBackToViewOption: Boolean)
}
