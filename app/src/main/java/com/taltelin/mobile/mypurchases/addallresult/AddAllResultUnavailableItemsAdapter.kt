/*
 * Lists the products that could not be added to the cart. Every row uses one layout, built by
 * ProductViewHolder.Builder with the quantity shown, the price hidden and both availability
 * messages turned off. Rows are bound by position from the list given to the constructor, which is
 * never changed afterward.
 */
package com.taltelin.mobile.mypurchases.addallresult

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.viewmodel.ProductViewModel
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext

/**
 * Shows a list of items that could not be added to the cart
 * Each item is shown with its quantity and without its price.
 */
class AddAllResultUnavailableItemsAdapter(
    private val taltelinContext: TaltelinContext,
    private val unavailableItems: List<ProductViewModel>
) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        // viewType is ignored because every position reports the same layout id.
        return ProductViewHolder.Builder<ProductViewHolder.Builder<*>>(taltelinContext, parent)
            .withLayout(R.layout.acknowledgement_product_view)
            .withQuantityText()
            .withPriceHidden()
            .withFulfillmentAvailabilityMessage(false)
            .withFulfillmentUnAvailabilityMessage(false)
            .create()
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // position always stays below the list size, since getItemCount returns that size.
        holder.bind(unavailableItems[position])
    }

    override fun getItemCount(): Int = unavailableItems.size

    override fun getItemViewType(position: Int): Int {
        // Returns one constant for all rows, so there is only a single view type.
        return R.layout.acknowledgement_product_view
    }
}
