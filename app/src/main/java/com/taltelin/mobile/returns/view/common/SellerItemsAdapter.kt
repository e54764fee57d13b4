/*
 * Shows one row per seller, each holding a nested list of that seller's returnable items. Every
 * row holder comes from SellerItemsViewHolder's factory with the shared view model. isForResults,
 * fixed at construction, tells each bind whether rows use the review or the selection header and
 * item adapter.
 */
package com.taltelin.mobile.returns.view.common

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.model.SellerData

/**
 * Recycler adapter that binds return data for a seller section
 */
class SellerItemsAdapter constructor(
    private val sellerItems: List<SellerData>,
    private val viewModel: ReturnsViewModel,
    private val isForResults: Boolean = false
) : RecyclerView.Adapter<SellerItemsViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SellerItemsViewHolder.createViewHolder(parent, viewModel)

    override fun onBindViewHolder(holder: SellerItemsViewHolder, position: Int) {
        // Name and items come from the same list entry, and isForResults is passed on every bind,
        // so a recycled holder gets its header text and nested adapter replaced.
        holder.bind(sellerItems[position].name, sellerItems[position].items, isForResults)
    }

    override fun getItemCount() = sellerItems.size

    override fun getItemViewType(position: Int) = R.layout.returns_seller_items
}
