/*
 * Shows a pending shipped purchase by interleaving shipment headers with read-only basket review
 * rows, and it reuses the pending adapter's summary binding and basket row holder.
 * getContentViewType and onBindContentViewHolder both read itemsByPackage at the adjusted
 * position. The entry's type therefore decides the layout, and the cast at bind time follows from
 * it. Only a cost summary follows the list, with no refund summary.
 */
package com.taltelin.mobile.mypurchases.details.view.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.ShipmentPackage
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsShipmentHeaderViewHolder
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader
import com.taltelin.mobile.orderprocessing.adapter.BasketReviewViewHolder

public class MyPurchasesDetailsPendingShipAdapter(
    details: PurchaseDetails,
    taltelinContext: TaltelinContext,
    context: Context,
    viewModel: MyPurchasesDetailsViewModel
) :
    MyPurchasesDetailsPendingAdapter(
        details,
        taltelinContext,
        context,
        viewModel
    ) {

    /**
     * With three entries in itemsByPackage, the rows occupy positions 1 to 3 and the cost summary
     * sits at 4.
     */
    init {
        // The cost summary follows the header and all package rows
        costSummaryPosition = (details.itemsByPackage.size + 1)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.my_purchases_details_shipment_header -> MyPurchasesDetailsShipmentHeaderViewHolder.createViewHolder(
                parent
            )
            else -> super.onCreateContentViewHolder(parent, viewType)
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header is bound only for positions whose entry getContentViewType found to be a
        // ShipmentPackage, and its click goes to handleShipmentClick.
        if (holder is MyPurchasesDetailsShipmentHeaderViewHolder) {
            holder.bind(
                details.itemsByPackage[position.adjustForHeader] as ShipmentPackage
            ) {
                viewModel.handleShipmentClick(it)
            }
        } else if (holder is BasketReviewViewHolder) {
            // Non-package entries are cast to OrderItem, matching the cart_review_row layout that
            // getContentViewType gives every entry that is not a ShipmentPackage.
            holder.bind(
                item = details.itemsByPackage[position.adjustForHeader] as OrderItem,
                orderSummaryWrapper = details.orderSummary
            )
        } else {
            super.onBindContentViewHolder(holder, position)
        }
    }

    /**
     * Counts itemsByPackage rather than details.items, because shipment headers take rows of their
     * own here.
     */
    override fun getItemCount(): Int = details.itemsByPackage.size + additionalViewHolderCount

    override fun getContentViewType(position: Int): Int {
        // Replaces the parent's fixed cart_review_row choice with one based on the entry's type.
        return when (details.itemsByPackage[position.adjustForHeader]) {
            is ShipmentPackage -> R.layout.my_purchases_details_shipment_header
            else -> R.layout.cart_review_row
        }
    }
}
