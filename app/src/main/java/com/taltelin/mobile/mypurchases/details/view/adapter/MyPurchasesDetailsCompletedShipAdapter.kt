/*
 * Shows the rows of a completed shipped purchase. In these rows, itemsByPackage mixes
 * ShipmentPackage entries, drawn as shipment headers, with OrderItem entries, drawn as product
 * rows, and a cost summary and a refund summary follow them. getContentViewType picks a layout
 * from each entry's type, and onCreateContentViewHolder builds the header holder itself, leaving
 * other layouts to MyPurchasesDetailsCompletedAdapter. onBindContentViewHolder casts the entry to
 * match the holder it receives. The summary positions set in init must agree with getItemCount,
 * which counts the list plus additionalViewHolderCount.
 */
package com.taltelin.mobile.mypurchases.details.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.KdsTagData
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.model.OrderItem
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.common.model.ShipmentPackage
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsShipmentHeaderViewHolder
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader

public class MyPurchasesDetailsCompletedShipAdapter(
    details: PurchaseDetails,
    taltelinContext: TaltelinContext,
    userModalityManager: UserModalityManager,
    viewModel: MyPurchasesDetailsViewModel
) :
    MyPurchasesDetailsCompletedAdapter(
        details,
        taltelinContext,
        userModalityManager,
        viewModel
    ) {

    /**
     * With three entries in itemsByPackage, the list rows take positions 1 to 3, so the cost
     * summary lands at 4 and the refund summary at 5.
     */
    init {
        // Summaries follow the header and all package rows
        costSummaryPosition = (details.itemsByPackage.size + 1)
        refundSummaryPosition = (details.itemsByPackage.size + 2)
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
        // The cast below holds because getContentViewType gives the shipment header layout only to
        // ShipmentPackage entries, and whatever the header reports on click goes to
        // handleShipmentClick.
        if (holder is MyPurchasesDetailsShipmentHeaderViewHolder) {
            holder.bind(
                details.itemsByPackage[position.adjustForHeader] as ShipmentPackage
            ) {
                viewModel.handleShipmentClick(it)
            }
        } else if (holder is ProductViewHolder) {
            val item = details.itemsByPackage[position.adjustForHeader] as OrderItem
            // Copying id into upc keys the products lookup below by the item's id, and it writes
            // into the OrderItem held in details itself.
            item.upc = item.id
            // When no product matches, the item keeps whatever fulfillment details and options it
            // already had.
            details.products[item.upc]?.apply {
                item.fulfillmentDetails = this.fulfillmentDetails
                item.fulfillmentOptions = this.fulfillmentOptions
            }
            holder.bind(item, currentModalityType)

            // Only items with at least one refunded unit get a returns tag, and the count fills
            // the formatted text, so 2 refunded units give the returned-tag string formatted with
            // 2.
            if (item.quantityRefunded > 0) {
                val itemString = holder.itemView.context.getString(
                    com.taltelin.mobile.mypurchases.R.string.my_purchases_returned_tag_text,
                    item.quantityRefunded
                )
                val tag = KdsTagData(itemString, 2,
                    com.taltelin.mobile.mypurchases.R.drawable.kds_icons_returns)
                holder.bindTags(tag)
            }
        } else {
            super.onBindContentViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int = details.itemsByPackage.size + additionalViewHolderCount

    override fun getContentViewType(position: Int): Int {
        // Only the refund summary position is checked here, so any other position passed in must
        // map through adjustForHeader to an index inside itemsByPackage.
        return if (position == refundSummaryPosition) {
            R.layout.my_purchases_refund_summary
        } else {
            when (details.itemsByPackage[position.adjustForHeader]) {
                is ShipmentPackage -> R.layout.my_purchases_details_shipment_header
                else -> R.layout.my_purchases_completed_item
            }
        }
    }
}
