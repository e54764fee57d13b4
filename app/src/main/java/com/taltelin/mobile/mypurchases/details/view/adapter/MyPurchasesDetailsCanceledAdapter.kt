/*
 * Turns a canceled order's PurchaseDetails into a list: row 0 is the fulfillment summary, then one
 * read-only cart review row per item, then the cost summary one row past the last item. The base
 * class routes the two summary positions to their own holders and sends every other position
 * through getContentViewType, onCreateContentViewHolder and onBindContentViewHolder, which this
 * class overrides. Click handling on the rows is passed on to the view model.
 */
package com.taltelin.mobile.mypurchases.details.view.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFulfillmentSummary
import com.taltelin.mobile.orderprocessing.adapter.BasketReviewViewHolder
import com.taltelin.mobile.ui.extensions.openAlertDialog

/**
 * An adapter used to transform a [PurchaseDetails] into a list of views representing the details.
 * Every order type will have a header of order details and footer of the order summary but the
 * body content of each list item will vary based on the data. This adapter shows the items of a
 * canceled order.
 */
open class MyPurchasesDetailsCanceledAdapter(
    details: PurchaseDetails,
    taltelinContext: TaltelinContext,
    private val context: Context,
    private val viewModel: MyPurchasesDetailsViewModel
) : MyPurchasesDetailsBaseAdapter(details, taltelinContext) {

    /**
     * Calls super first so the shared fulfillment summary and any stored store are applied before
     * the canceled-order details and click handlers are added.
     */
    override fun bindFulfillmentSummary(holder: MyPurchasesDetailsFulfillmentSummary) {
        super.bindFulfillmentSummary(holder)

        holder.bindCanceledOrder(details)

        // The address tap gets a confirmation dialog only for pickup orders. The view model's
        // handleAddressClick runs only when the user confirms.
        if (details.isPickup) {
            holder.setOnAddressClick {
                with(context) {
                    openAlertDialog(
                        titleID = R.string.route_directions,
                        messageID = R.string.launch_maps_warning,
                        positiveAction = { _, _ -> viewModel.handleAddressClick() },
                        positiveTextID = com.taltelin.mobile.mypurchases.R.string.common_ok,
                        negativeTextID = com.taltelin.mobile.mypurchases.R.string.common_cancel
                    )
                }
            }
        }

        // Substitution setup runs for every canceled order, pickup or not.
        with(holder) {
            setUpSubstitutions(details.substitutionAllowedForAllItems) {
                viewModel.handleSubsInfoClick()
            }
        }
    }

    /**
     * Cart review rows are built read-only and in the canceled-order flow. Any other view type
     * falls back to the base error card.
     */
    override fun onCreateContentViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder

        when (viewType) {
            R.layout.cart_review_row -> viewHolder = BasketReviewViewHolder.Builder(
                kontext,
                parent
            )
                .fromCanceledOrderFlow()
                .withQuantityText()
                .withReadOnlyPreferences()
                .withItemPressListener(viewModel)
                .withTotalCartQuantityListener(viewModel)
                .withViewOptionsListener(viewModel)
                .withItemActionListener(viewModel)
                .withSubcomLimitListener(viewModel)
                .withFulfillmentAvailabilityMessage(false)
                .excludePromotionalBanner()
                .create()

            else -> viewHolder = super.onCreateContentViewHolder(parent, viewType)
        }

        return viewHolder
    }

    /**
     * The adapter position goes through adjustForHeader before it indexes details.items, because
     * row 0 holds the fulfillment summary.
     */
    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is BasketReviewViewHolder ->
                holder.bind(details.items[position.adjustForHeader()], details.orderSummary)
            else -> super.onBindContentViewHolder(holder, position)
        }
    }

    /**
     * Every content position maps to a cart review row, since the cost summary position is
     * resolved by the base class before this method is called.
     */
    override fun getContentViewType(position: Int): Int {
        return R.layout.cart_review_row
    }
}
