/*
 * Turns a completed order's PurchaseDetails into a list with the fulfillment summary first, then
 * one product row per item, then the cost summary, and a refund summary last when the order has a
 * refund. The init block sets the row count and the refund position before any rows are built.
 * getContentViewType then picks the refund layout at that position, and the create and bind
 * overrides build and fill product and refund holders. Each product row is bound with its matching
 * product's fulfillment data and the user's active modality.
 */
package com.taltelin.mobile.mypurchases.details.view.adapter

import android.view.ViewGroup

import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.modality.data.UserModalityManager
import com.taltelin.mobile.mypurchases.common.model.refundSummary
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFulfillmentSummary
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesRefundSummaryViewHolder

/**
 * An adapter used to transform a [PurchaseDetails] into a list of views representing the details.
 * Every order type will have a header of order details and footer of the order summary but the
 * body content of each list item will vary based on the data.  For the purposes of this adapter,
 * the items are the product items that have been purchased and show product specific information.
 */
open class MyPurchasesDetailsCompletedAdapter(
    details: PurchaseDetails,
    taltelinContext: TaltelinContext,
    userModalityManager: UserModalityManager,
    protected val viewModel: MyPurchasesDetailsViewModel
) : MyPurchasesDetailsBaseAdapter(details, taltelinContext) {

    /**
     * Falls back to PICKUP when there is no active modality.
     */
    protected val currentModalityType = userModalityManager.getActiveModality()?.modalityType
        ?: ModalityType.PICKUP
    /**
     * Refund row position. It is only reachable when the init block counts a third extra row.
     */
    protected var refundSummaryPosition:Int

    init {
        // Worked example: with 4 items and a refund above 0, the count is 4 + 3 = 7 rows: 0
        // fulfillment, 1 to 4 items, 5 cost summary (the base class's costSummaryPosition), 6
        // refund. Without a refund the count is 6, so position 6 is never requested.
        additionalViewHolderCount = if (details.refundSubtotalAmount > 0) 3 else 2
        refundSummaryPosition = details.items.size + 2
    }

    /**
     * Calls super first so the shared summary and stored store are bound before the
     * completed-order details.
     */
    override fun bindFulfillmentSummary(holder: MyPurchasesDetailsFulfillmentSummary) {
        super.bindFulfillmentSummary(holder)
        holder.bindCompletedOrder(details)
    }

    @CallSuper
    override fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            R.layout.my_purchases_completed_item -> {
                // Builds a product row with the past-purchase price label and the view model as
                // its listener for every action.
                val builder = ProductViewHolder.Builder<ProductViewHolder.Builder<*>>(kontext, parent)
                    .withQuantityText()
                    .withPriceLabel(parent.context
                        .getString(R.string.past_purchase_price_label))
                    .withItemPressListener(viewModel)
                    .withTotalCartQuantityListener(viewModel)
                    .withViewOptionsListener(viewModel)
                    .withItemActionListener(viewModel)
                    .withSubcomLimitListener(viewModel)
                    .withLayout(R.layout.my_purchases_completed_item)
                    .withFulfillmentAvailabilityMessage(false)
                    .excludePromotionalBanner()

                // The past-purchase flow is applied only to orders that are not shipped.
                if (!details.isShip) {
                    builder.fromPastPurchaseFlow()
                }

                viewHolder = builder.create()
            }
            // Refund summary rows get their own holder, which onBindContentViewHolder fills from
            // details.refundSummary.
            R.layout.my_purchases_refund_summary -> viewHolder =
                    MyPurchasesRefundSummaryViewHolder.createViewHolder(parent)

            else -> viewHolder = super.onCreateContentViewHolder(parent, viewType)
        }
        return viewHolder
    }

    @CallSuper
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Product rows index details.items after adjustForHeader, which skips the fulfillment
        // summary row.
        when (holder) {
            is MyPurchasesRefundSummaryViewHolder -> holder.bind(details.refundSummary)
            is ProductViewHolder -> holder.bind(
                details.items[position.adjustForHeader()]
                    .run {
                        // Copy over the fulfillment details and options of the matching product
                        fulfillmentDetails = details.products[upc]?.fulfillmentDetails
                        // These values are assigned onto the item object in details.items itself,
                        // so they persist between binds. When no product matches the upc, both
                        // become null.
                        fulfillmentOptions = details.products[upc]?.fulfillmentOptions
                        this
                    },
                currentModalityType
            )
            else -> super.onBindContentViewHolder(holder, position)
        }
    }

    /**
     * Cost summary and fulfillment positions are resolved in the base class first, so only item
     * rows and the refund row reach this method.
     */
    override fun getContentViewType(position: Int): Int {
        return when (position) {
            refundSummaryPosition -> R.layout.my_purchases_refund_summary
            else -> R.layout.my_purchases_completed_item
        }
    }
}
