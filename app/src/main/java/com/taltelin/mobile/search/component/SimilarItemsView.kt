/*
 * Shows a list of similar products: bindSimilarItemsView builds a fresh ProductCarouselAdapter
 * over the items, sets spacing and an animator, and registers this view as the adapter's listener.
 * Item actions come back through onItemAction and go to the callback stored at bind time, so bind
 * must run before any action or the lateinit property throws.
 */
package com.taltelin.mobile.search.component

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.components.carousel.ProductCarouselAdapter
import com.taltelin.mobile.components.carousel.ProductCarouselAdapterModel
import com.taltelin.mobile.components.carousel.ProductCarouselViewHolder
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction
import com.taltelin.mobile.productcatalog.productdetails.ui.ItemOffsetDecoration

class SimilarItemsView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(
    context,
    attrs
),
    ProductCarouselAdapter.ProductCarouselActionListener<CartProduct> {

    lateinit var itemAction: (position: Int, product: CartProduct, itemAction: ItemAction) -> Unit

    /*
    Bind the Similar Items View
     */
    fun bindSimilarItemsView(
        similarItems: List<CartProduct>,
        modalityType: ModalityType,
        onItemAction: (position: Int, product: CartProduct, itemAction: ItemAction) -> Unit
    ) {
        this.itemAction = onItemAction
        // Each bind builds a new model and adapter, so binding again replaces the whole carousel
        // rather than updating it in place.
        val model =
            ProductCarouselAdapterModel(
                similarItems,
                modalityType,
                ProductCarouselViewHolder.ItemActionScope.WITH_LIST
            )
        val adapter = ProductCarouselAdapter(
            model = model,
            carouselActionListener = this
        )
        findViewById<SimilarItemsView>(R.id.similar_items_view).adapter = adapter
        // Checking the count stops repeated binds from stacking offsets; a second bind would
        // otherwise add another ItemOffsetDecoration and double the spacing.
        if (findViewById<SimilarItemsView>(R.id.similar_items_view).itemDecorationCount == 0) {
            findViewById<SimilarItemsView>(R.id.similar_items_view).addItemDecoration(
                ItemOffsetDecoration(
                    context,
                    R.dimen.kds_space_4
                )
            )
        }
        findViewById<SimilarItemsView>(R.id.similar_items_view).visibility = View.VISIBLE
        val animator =
            DefaultItemAnimator()
        animator.supportsChangeAnimations = false
        findViewById<SimilarItemsView>(R.id.similar_items_view).itemAnimator = animator
    }

    override fun onItemAction(
        position: Int,
        product: CartProduct,
        itemAction: ItemAction,
        qty: Int
    ) {
        // qty is dropped here; the bound callback only gets position, product and action.
        this.itemAction.invoke(position, product, itemAction)
    }
}
