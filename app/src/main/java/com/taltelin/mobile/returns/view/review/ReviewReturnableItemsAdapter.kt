/*
 * Supplies one row per ReturnableItem, creating each holder through
 * ReviewReturnableItemViewHolder's factory and binding the item at its position. The view model is
 * only passed through to the holders for tap handling.
 */
package com.taltelin.mobile.returns.view.review

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.model.ReturnableItem

/**
 * Recycler adapter to display review items
 */
class ReviewReturnableItemsAdapter(
    private val items: List<ReturnableItem>,
    private val viewModel: ReturnsViewModel
) : RecyclerView.Adapter<ReviewReturnableItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ReviewReturnableItemViewHolder.createViewHolder(parent, viewModel)

    override fun onBindViewHolder(holder: ReviewReturnableItemViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount() = items.size

    /**
     * The value is the same for every position, so there is a single view type and
     * onCreateViewHolder ignores viewType.
     */
    override fun getItemViewType(position: Int) = R.layout.returns_select_returnable_item
}
