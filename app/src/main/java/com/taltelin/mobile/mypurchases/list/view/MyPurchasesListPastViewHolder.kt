package com.taltelin.mobile.mypurchases.list.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setTextColorAttr
import com.taltelin.mobile.databinding.MyPurchasesListBaseItemBinding
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.ui.extensions.inflateBinding
import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

/**
 * View holder for a past purchase list item.
 */
class MyPurchasesListPastViewHolder(
    private val binding: MyPurchasesListBaseItemBinding
) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * Creates a MyPurchasesListPastViewHolder with a list item inflated for the given view group.
         *
         * @param parent the viewgroup that will hold the ListItem.
         * @return An instance of the MyPurchasesListPastViewHolder.
         */
        fun createViewHolder(parent: ViewGroup) = MyPurchasesListPastViewHolder(
            parent.inflateBinding(
                R.layout.my_purchases_list_base_item
            )
        )
    }

    /**
     * Binds the past purchase to the view.
     *
     * @param summary The purchase summary for this list item.
     * @param onClick A call back for when the ListItem is clicked.
     */
    fun bind(summary: OrderSummary, onClick: () -> Unit) {
        // The listener is replaced on every bind, so a recycled holder calls back for its current
        // item.
        itemView.setOnClickListener { onClick() }
        // The pickup date is preferred, with the creation date as fallback. The text must be ISO
        // yyyy-MM-dd, or LocalDate.parse throws.
        val displayDate = summary.pickupDate ?: summary.creationDate
        // Full month name in the default locale, day without a leading zero, four-digit year.
        binding.header = LocalDate.parse(displayDate).format(DateTimeFormatter.ofPattern("MMMM d, yyyy"))
        var typeDisplay = itemView.resources.getString(summary.purchaseTypeDisplayRes)
        // Append the order status unless the delivery callout is shown
        if (!summary.shouldShowDeliveryCallout) {
            // Joins the type text and the status text with a space between them.
            typeDisplay = itemView.resources.getString(
                R.string.common_string_space_string_template,
                typeDisplay,
                summary.status.displayText
            )
        }
        binding.subheader = typeDisplay
        binding.total = summary.grandTotal
        // Color and icon are set on every bind, so a recycled view never keeps the previous item's
        // values.
        binding.myPurchaseListSubHeader.setTextColorAttr(summary.pastStatusTextColorRes)
        binding.myPurchaseListIcon.setImageResource(summary.pastIconRes)
    }
}
