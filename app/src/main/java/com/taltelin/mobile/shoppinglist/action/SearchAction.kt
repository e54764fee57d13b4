/*
 * Defines the search bar and similar-items views for the shopping list: each create method
 * inflates a view and the matching bind method fills it. fetchSimilarItemsForFreeFormItem returns
 * an error message as Left or products, possibly null, as Right, ready for bindSimilarItemsView.
 */
package com.taltelin.mobile.shoppinglist.action

import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.util.Either

interface SearchAction {
    fun createSearchView(parent: ViewGroup): View
    fun bindSearchView(
        view: View,
        hintText: String,
        image: Drawable?,
        navigateToSearch: () -> Unit
    )

    fun toggleSearchViewVisibility(view: View, isVisible: Boolean)

    fun createSimilarItemsView(parent: ViewGroup): View
    suspend fun fetchSimilarItemsForFreeFormItem(
        searchQuery: String,
        currentModality: Modality?
    ): Either<String, List<CartProduct?>>

    fun bindSimilarItemsView(
        view: View,
        similarItems: List<CartProduct?>,
        onItemAction: (position: Int, CartProduct, ItemAction) -> Unit
    )
}
