package com.taltelin.mobile.returns.view.common

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsSellerItemsBinding
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.returns.view.review.ReviewReturnableItemsAdapter
import com.taltelin.mobile.returns.view.select.SelectReturnableItemAdapter
import com.taltelin.mobile.ui.recyclerview.VerticalMiddleItemDecoration

/**
 * A reusable view holder to present the seller data.
 *
 */
class SellerItemsViewHolder(
    val binding: ReturnsSellerItemsBinding,
    private val viewModel: ReturnsViewModel
) :
    RecyclerView.ViewHolder(binding.root) {
    /**
     * Binds seller data to the views
     */
    fun bind(seller: String, items: List<ReturnableItem>, isForResults: Boolean) {
        // here we set the correct text and the appropriate adapter for
        // our recycler views depending on the context
        if (isForResults) {
            // The seller name is a format argument to a header string that differs between the
            // review and the selection screens.
            binding.returnsSellerName.setText(R.string.review_seller_header, seller)
            // The nested adapter is replaced on every bind, so a recycled holder shows only the
            // current seller's items and never the previous seller's.
            binding.returnsSellerItemsRecyclerView.adapter = ReviewReturnableItemsAdapter(items, viewModel)
        } else {
            binding.returnsSellerName.setText(R.string.selection_seller_header, seller)
            binding.returnsSellerItemsRecyclerView.adapter = SelectReturnableItemAdapter(items, viewModel)
        }

        // add the decoration to the recycler
        if (binding.returnsSellerItemsRecyclerView.itemDecorationCount == 0) {
            binding.returnsSellerItemsRecyclerView.addItemDecoration(VerticalMiddleItemDecoration(binding.root.context))
        }
    }

    /**
     * Inflating with attachToRoot false leaves attaching the row to the RecyclerView.
     */
    companion object {
        /**
         * Factory to conveniently instantiate [SellerItemsViewHolder].
         */
        fun createViewHolder(parent: ViewGroup, viewModel: ReturnsViewModel) = SellerItemsViewHolder(
            ReturnsSellerItemsBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
