/*
 * RecyclerView adapter that binds each wrapped cart item to a CheckoutItemWarningViewHolder built
 * with the TaltelinContext. setItems replaces the whole list and redraws every row.
 */
package com.taltelin.mobile.checkout.ui.itemwarningsandreview

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.context.TaltelinContext

/**
 * The cart items of the order review sheet, each with its warning (Proposition 65), its
 * substitution choice and special instructions.
 */
internal class ItemWarningAndReviewAdapter(
    private val taltelinContext: TaltelinContext
) : RecyclerView.Adapter<CheckoutItemWarningViewHolder>() {

    private var items: List<ItemWarningAndReviewViewModel.ItemWarningAndReviewCartItemWrapper> = emptyList()

    fun setItems(items: List<ItemWarningAndReviewViewModel.ItemWarningAndReviewCartItemWrapper>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CheckoutItemWarningViewHolder(CheckoutItemWarningViewHolder.Builder(taltelinContext, parent))

    override fun getItemCount() = items.size

    /**
     * The id is the hash of the item's UPC, so items with equal UPCs get equal ids.
     */
    override fun getItemId(position: Int) = items[position].cartItem.upc.hashCode().toLong()

    override fun onBindViewHolder(holder: CheckoutItemWarningViewHolder, position: Int) {
        holder.bind(items[position])
    }
}
