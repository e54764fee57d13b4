/*
 * Renders one returnable item row and decides whether it can be tapped. bind picks one of three
 * states from the item's quantities and resets the properties it changes in the other states,
 * because RecyclerView reuses holders across items. Holders are built through createViewHolder,
 * which inflates the row layout without attaching it to the parent.
 */
package com.taltelin.mobile.returns.view.select

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsSelectReturnableItemBinding
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.ui.extensions.loadImage

/**
 * The ViewHolder for a single [ReturnableItem]
 */
class SelectReturnableItemViewHolder(
    val binding: ReturnsSelectReturnableItemBinding,
    private val viewModel: ReturnsViewModel
) :
    RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun createViewHolder(
            parent: ViewGroup,
            viewModel: ReturnsViewModel
        ): SelectReturnableItemViewHolder {
            val binding = ReturnsSelectReturnableItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            return SelectReturnableItemViewHolder(binding, viewModel)
        }
    }

    /**
     * Used by the [SelectReturnableItemAdapter] to bind the item to the view
     */
    fun bind(item: ReturnableItem) = with(binding) {
        productImage.loadImage(item.imageURL)
        productDescription.text = item.description
        // Checked first, so an item already added to the refund shows its added count, dimmed and
        // not tappable, even when its refundable quantity is also 0; for example, quantityToRefund
        // 2 shows the added label with 2 at half opacity.
        if (item.quantityToRefund > 0) {
            refundedQuantity.setTagLabelString(
                root.resources.getString(R.string.items_added_to_refund, item.quantityToRefund)
            )
            productDescription.alpha = 0.5f
            refundedQuantity.isVisible = true
            disclosureIndicator.isVisible = false
            productImage.alpha = 0.5f
            // Clearing the listener matters for a recycled holder that earlier showed a tappable
            // item.
            listItemContainer.setOnClickListener(null)
        } else if (item.refundableQuantity == 0) {
            refundedQuantity.setTagLabelString(
                root.resources.getString(R.string.already_refunded)
            )
            refundedQuantity.setTagType(0)
            productDescription.alpha = 0.5f
            refundedQuantity.isVisible = true
            disclosureIndicator.isVisible = false
            productImage.alpha = 0.5f
            listItemContainer.setOnClickListener(null)
        } else {
            // Resets the visibility and opacity left by an earlier dimmed binding of this recycled
            // holder.
            refundedQuantity.isVisible = false
            disclosureIndicator.isVisible = true
            productImage.alpha = 1f
            productDescription.alpha = 1f

            // Only rows with a nonzero refundable quantity and nothing added yet forward taps to
            // the ViewModel.
            listItemContainer.setOnClickListener {
                viewModel.onItemClicked(item)
            }
        }
    }
}
