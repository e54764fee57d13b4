/*
 * Implements SearchAction with inflated layouts, SearchRepository and the active modality. The
 * search bar is bound with callbacks that open either the search screen or the barcode scanner,
 * with the search screen chosen by a feature toggle. Free-form items get similar products from a
 * suggestive search, and these are shown in SimilarItemsView with nulls removed. Binding and
 * visibility calls do nothing when the view is not of the expected custom type.
 */
package com.taltelin.mobile.shoppinglist.action

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.home.search.BaseSearchActivity
import com.taltelin.mobile.home.search.SearchComponentActivity
import com.taltelin.mobile.home.search.model.PredictiveSearchRequest
import com.taltelin.mobile.home.search.repository.SearchRepository
import com.taltelin.mobile.home.search.util.SourceView
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.modality.domain.Modality
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.scan.SplitWindowCaptureActivity
import com.taltelin.mobile.search.component.SearchContainerView
import com.taltelin.mobile.search.component.SimilarItemsView
import com.taltelin.mobile.toggle.Toggle
import com.taltelin.mobile.toggle.Toggles
import com.taltelin.mobile.util.Either
import javax.inject.Inject

class SearchActionExecutor @Inject constructor(
    private val searchRepository: SearchRepository,
    private val userModalityManager: UserModalityManager,
    private val toggles: Toggles
) : SearchAction {
    /**
     * Not attached to the parent; the returned view is expected to be a SearchContainerView for
     * the bind and toggle calls to act on it.
     */
    override fun createSearchView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.search_shopping_list, parent, false)
    }

    /**
     * navigateToSearch comes from the caller, while the start-search and barcode-scan callbacks
     * are supplied here.
     */
    override fun bindSearchView(
        view: View,
        hintText: String,
        image: Drawable?,
        navigateToSearch: () -> Unit
    ) {
        (view as? SearchContainerView)?.bindSearchView(
            hintText,
            image,
            navigateToSearch,
            ::startSearch,
            ::startBarcodeScan
        )
    }

    override fun toggleSearchViewVisibility(view: View, isVisible: Boolean) {
        (view as? SearchContainerView)?.toggleSearchBarVisibility(isVisible)
    }

    override suspend fun fetchSimilarItemsForFreeFormItem(
        searchQuery: String,
        currentModality: Modality?
    ): Either<String, List<CartProduct?>> {
        // Left carries the repository's message, or an empty string when it is null; Right passes
        // cartProducts through unchanged, nulls included, and filtering is left to
        // bindSimilarItemsView.
        return when (
            val response = searchRepository.performSuggestiveSearch(
                PredictiveSearchRequest(searchQuery),
                currentModality
            )
        ) {
            is Either.Left -> Either.ofLeft(response.left().orEmpty())
            is Either.Right -> {
                val predictiveSearchData = response.right()
                Either.ofRight(predictiveSearchData.cartProducts)
            }
        }
    }

    /**
     * Inflated without attaching; bindSimilarItemsView only fills it when it is a
     * SimilarItemsView.
     */
    override fun createSimilarItemsView(parent: ViewGroup): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.freeform_similar_items, parent, false)
    }

    override fun bindSimilarItemsView(
        view: View,
        similarItems: List<CartProduct?>,
        onItemAction: (
            position: Int,
            CartProduct, itemAction: ItemAction
        ) -> Unit
    ) {
        // Read at bind time, falling back to the default modality type when no modality is active.
        val modalityType = userModalityManager.activeModality?.modalityType
            ?: ModalityType.defaultModalityType
        (view as? SimilarItemsView)?.bindSimilarItemsView(
            similarItems.filterNotNull(),
            modalityType,
            onItemAction
        )
    }

    /**
     * When SearchRewrite is enabled, opens BaseSearchActivity tagged with the SHOPPING_LIST
     * source; otherwise opens SearchComponentActivity through its shopping-list intent builder.
     */
    private fun startSearch(context: Context) {
        if (toggles.get(Toggle.SearchRewrite).isEnabled) {
            context.startActivity(BaseSearchActivity.Args(SourceView.SHOPPING_LIST).intent(context))
        } else {
            context.startActivity(SearchComponentActivity.buildIntentFromShoppingList(context))
        }
    }

    /**
     * Passed to the search view as the scan callback, and opens the barcode-reading capture screen
     * from the given context.
     */
    private fun startBarcodeScan(context: Context) {
        context.startActivity(
            SplitWindowCaptureActivity.buildReadBarcodeIntent(context, "")
        )
    }
}
