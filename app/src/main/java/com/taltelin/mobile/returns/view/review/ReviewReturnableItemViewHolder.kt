/*
 * Fills one reviewed item row with image, description, refund amount, pluralized quantity, reason
 * and an optional quoted note, and forwards row taps to the view model. Holders are created only
 * through the companion factory, which inflates the layout without attaching it to the parent, as
 * RecyclerView requires.
 */
package com.taltelin.mobile.returns.view.review

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.components.extensions.setPrice
import com.taltelin.mobile.components.extensions.setQuantityText
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.databinding.ReturnsReviewReturnableItemBinding
import com.taltelin.mobile.returns.model.ReturnableItem
import com.taltelin.mobile.ui.extensions.loadImage

/**
 * View holder for displaying a returnable item for review purposes
 */
class ReviewReturnableItemViewHolder(
    private val binding: ReturnsReviewReturnableItemBinding,
    private val viewModel: ReturnsViewModel
) :
    RecyclerView.ViewHolder(binding.root) {
    fun bind(item: ReturnableItem) {
        binding.productImage.loadImage(item.imageURL)
        binding.productDescription.text = item.description
        // Refund is unit price times quantity; for example unitPrice 12.5 and quantityToRefund 2
        // gives 25.0.
        binding.refundPrice.setPrice(item.unitPrice * item.quantityToRefund)
        // The quantity is passed twice, once to choose the plural form and once as the format
        // argument.
        binding.quantityToRefund.setQuantityText(
            R.plurals.returns_quantity_text, item.quantityToRefund, item.quantityToRefund
        )

        binding.refundReason.setText(R.string.refund_reason_text, item.returnReason.displayString)

        // Both visibilities are set on every bind, so a recycled row that showed a note hides it
        // when the new item has none. The text is set only for a non-empty note.
        binding.commentLabel.visibility = if (item.note.isNotEmpty()) View.VISIBLE else View.GONE
        binding.commentDescription.visibility = if (item.note.isNotEmpty()) View.VISIBLE else View.GONE
        if (item.note.isNotEmpty()) {
            binding.commentDescription.setText(R.string.common_quoted_text, item.note)
        }
        // The listener is replaced on each bind, so a tap reports the item currently shown in the
        // row.
        binding.listItemContainer.setOnClickListener {
            viewModel.onItemClicked(item)
        }
    }

    companion object {
        /**
         * Factory to conveniently instantiate [ReviewReturnableItemViewHolder].
         */
        fun createViewHolder(parent: ViewGroup, viewModel: ReturnsViewModel) = ReviewReturnableItemViewHolder(
            ReturnsReviewReturnableItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
