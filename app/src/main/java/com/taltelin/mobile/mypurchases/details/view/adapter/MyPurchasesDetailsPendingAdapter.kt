/*
 * Lists the items of a pending purchase as read-only basket review rows and extends the base
 * fulfillment summary with pickup directions, substitution info and a calendar action. Every
 * content position gets the cart_review_row layout, whose holder is built here, and each row binds
 * the entry of details.items at the adjusted position together with the order summary. Taps on the
 * summary are forwarded to the view model.
 */
package com.taltelin.mobile.mypurchases.details.view.adapter

import android.content.Context
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setNegativeButton
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.mypurchases.common.model.PurchaseDetails
import com.taltelin.mobile.mypurchases.details.MyPurchasesDetailsViewModel
import com.taltelin.mobile.mypurchases.details.view.MyPurchasesDetailsFulfillmentSummary
import com.taltelin.mobile.mypurchases.details.view.adjustForHeader
import com.taltelin.mobile.orderprocessing.adapter.BasketReviewViewHolder

public open class MyPurchasesDetailsPendingAdapter(
    details: PurchaseDetails,
    taltelinContext: TaltelinContext,
    private val context: Context,
    protected val viewModel: MyPurchasesDetailsViewModel
) :
    MyPurchasesDetailsBaseAdapter(details, taltelinContext) {

    override fun bindFulfillmentSummary(holder: MyPurchasesDetailsFulfillmentSummary) {
        // Goes through the protected bindFulfillmentSummaryDetails so subclasses can reuse the
        // same binding from their own overrides.
        bindFulfillmentSummaryDetails(holder)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The row is set up for display only, with quantity text and read-only preferences,
            // and without availability or unavailability messages, the SubCom button or the
            // promotional banner.
            R.layout.cart_review_row -> BasketReviewViewHolder.Builder(kontext, parent).apply {
                withQuantityText()
                withReadOnlyPreferences()
                withFulfillmentAvailabilityMessage(false)
                withFulfillmentUnAvailabilityMessage(false)
                excludeSubComButton()
                excludePromotionalBanner()
            }.create()
            else -> return super.onCreateContentViewHolder(parent, viewType)
        }
    }

    protected fun bindFulfillmentSummaryDetails(holder: MyPurchasesDetailsFulfillmentSummary) {
        // The base summary binding runs first, and the pickup, substitution and pending-order
        // bindings below are layered on top of it.
        super.bindFulfillmentSummary(holder)
        details.apply {
            if (purchaseType.isPickup) {
                // Address taps are wired only for pickup orders, where they open a confirmation
                // dialog in which only the OK button calls handleAddressClick.
                holder.setOnAddressClick {
                    AlertDialog.Builder(context).apply {
                        setTitle(R.string.route_directions)
                        setMessage(R.string.launch_maps_warning)
                        setPositiveButton(com.taltelin.mobile.mypurchases.R.string.common_ok) { _, _ ->
                            viewModel.handleAddressClick()
                        }
                        setNegativeButton(com.taltelin.mobile.mypurchases.R.string.common_cancel)
                            .setCancelable(true)
                            .show()
                    }
                }
            }
            // The flag says whether every item allows substitution, and tapping the info calls
            // handleSubsInfoClick.
            holder.setUpSubstitutions(substitutionAllowedForAllItems) {
                viewModel.handleSubsInfoClick()
            }
            holder.bindPendingOrder(purchaseType) { viewModel.handleCalendarClick() }
        }
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is BasketReviewViewHolder) {
            // Reads details.items, not itemsByPackage, so the adjusted position must fall within
            // that list.
            holder.bind(
                item = details.items[position.adjustForHeader],
                orderSummaryWrapper = details.orderSummary
            )
        } else
            super.onBindContentViewHolder(holder, position)
    }

    override fun getContentViewType(position: Int): Int {
        // Every content position maps to the same row layout, whatever item it holds.
        return R.layout.cart_review_row
    }
}
