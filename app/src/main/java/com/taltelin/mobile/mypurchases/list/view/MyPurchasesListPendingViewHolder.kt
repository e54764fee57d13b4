/*
 * Fills one list row for a pending purchase with a header built from the purchase type, a
 * subheader, action buttons, the grand total and an icon. Orders where isShip() is true show a
 * formatted creation date and no primary button. Other orders show a pickup window and then
 * observe order details through the item view's context, rewriting buttons, loading bar and
 * subheader each time details arrive. Row clicks and the secondary button both call the caller's
 * onClick until details supply a secondary action, which replaces that button's listener.
 * createViewHolder inflates the row layout and pairs it with the shared action view model.
 */
package com.taltelin.mobile.mypurchases.list.view

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.setEnabledState
import com.taltelin.mobile.components.extensions.setTextColorAttr
import com.taltelin.mobile.databinding.MyPurchasesListPendingItemBinding
import com.taltelin.mobile.mypurchases.R
import com.taltelin.mobile.mypurchases.actions.MyPurchasesActionViewModel
import com.taltelin.mobile.mypurchases.common.model.DeliverySubStatus
import com.taltelin.mobile.mypurchases.common.model.OrderSummary
import com.taltelin.mobile.ui.extensions.inflateBinding
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * ViewHolder for a pending purchase summary.
 *
 * @param binding - [MyPurchasesListPendingItemBinding]
 * @param viewModel - [MyPurchasesActionViewModel]
 */
class MyPurchasesListPendingViewHolder(
    private val binding: MyPurchasesListPendingItemBinding,
    val viewModel: MyPurchasesActionViewModel
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Bind data to the view.
     *
     * @param summary - [OrderSummary]
     * @param index - the current position in the list
     * @param onClick - called when the element is clicked on
     */
    fun bind(summary: OrderSummary, index: Int, onClick: () -> Unit) {
        itemView.setOnClickListener { onClick() }
        // Reset on every bind so a recycled row doesn't keep a secondary-action listener set by an
        // earlier order's details.
        binding.myPurchasesListSecondaryButton.setOnClickListener { onClick() }

        val itemTypeText = itemView.resources.getString(summary.purchaseType.displayTextRes)
        binding.header = itemView.resources.getString(
            R.string.my_purchases_list_pending_type,
            itemTypeText
        )

        if (summary.isShip()) {
            // A null creation date is passed on as an empty string, and LocalDate.parse receives
            // it as is.
            bindShipOrder(summary.creationDate ?: "")
        } else {
            bindNonShipOrder(summary, index)
        }

        binding.total = summary.grandTotal
        binding.myPurchaseListIcon.setImageResource(summary.pendingIconRes)
    }

    private fun bindShipOrder(creationDate: String) {
        // Pattern "MMM d" gives a locale-dependent month abbreviation and day with no year.
        binding.subheader = itemView.resources.getString(
            R.string.my_purchases_list_pending_date,
            LocalDate.parse(creationDate).format(DateTimeFormatter.ofPattern("MMM d"))
        )
        // Ship orders never observe details, so the loading bar is hidden here rather than in the
        // observer.
        binding.myPurchasesListPrimaryButton.visibility = View.INVISIBLE
        binding.myPurchasesListModifyLoadingBar.visibility = View.GONE
    }

    private fun bindNonShipOrder(summary: OrderSummary, index: Int) {
        binding.subheader = getFormattedTimeWindow(summary)
        // The primary button stays hidden and the loading bar is left as is until the observer
        // below decides what details allow.
        binding.myPurchasesListPrimaryButton.visibility = View.INVISIBLE
        orderSummaryObserve(summary, index)
    }

    private fun orderSummaryObserve(summary: OrderSummary, index: Int) {
        // The cast only succeeds when the row's context is a LifecycleOwner, such as an activity;
        // the callback runs for each details emission while that owner is active.
        summary.observeDetails(itemView.context as LifecycleOwner) { details ->
            if (details != null) {
                // if we have details, then we should be showing the primary and secondary buttons as appropriate
                val primaryAction = viewModel.getPrimaryAction(details)
                if (primaryAction != null) {
                    binding.myPurchasesListModifyLoadingBar.visibility = View.GONE
                    // INVISIBLE rather than GONE keeps the button's space in the layout, so the
                    // row doesn't shift when an action is unavailable.
                    binding.myPurchasesListPrimaryButton.visibility = if (primaryAction.availableForSimplified)
                        View.VISIBLE else View.INVISIBLE
                    binding.myPurchasesListPrimaryButton.setText(primaryAction.simpleDisplayRes)
                    binding.myPurchasesListPrimaryButton.setEnabledState(primaryAction.enabled)
                    binding.myPurchasesListPrimaryButton.setOnClickListener {
                        // The row index goes with the action so the view model can tell which list
                        // position triggered it.
                        viewModel.onActionClicked(details, primaryAction, index)
                    }
                } else {
                    binding.myPurchasesListPrimaryButton.visibility = View.INVISIBLE
                    binding.myPurchasesListModifyLoadingBar.visibility = View.GONE
                }

                val secondaryAction = viewModel.getSecondaryAction(details)

                // When there is no usable secondary action, the secondary button keeps whatever
                // text it had and the onClick listener set in bind.
                if (secondaryAction != null && secondaryAction.availableForSimplified) {
                    binding.myPurchasesListSecondaryButton.setText(secondaryAction.simpleDisplayRes)
                    binding.myPurchasesListSecondaryButton.setEnabledState(secondaryAction.enabled)
                    binding.myPurchasesListSecondaryButton.setOnClickListener {
                        viewModel.onActionClicked(details, secondaryAction, index)
                    }
                }

                val currentSubStatus = details.deliverySubStatus
                if (currentSubStatus != null) {
                    binding.myPurchaseListSubHeader.setTextColorAttr(currentSubStatus.displayTextColorRes)
                    // Only Rescheduled fills its string with the pickup window; every other
                    // sub-status uses its text resource alone.
                    binding.subheader = when (currentSubStatus) {
                        DeliverySubStatus.Rescheduled ->
                            itemView.resources.getString(
                                currentSubStatus.displayTextRes,
                                getFormattedTimeWindow(summary)
                            )
                        else ->
                            itemView.resources.getString(currentSubStatus.displayTextRes)
                    }
                } else {
                    // Restores the default colour, because a recycled row may still carry a
                    // sub-status colour.
                    binding.myPurchaseListSubHeader.setTextColorAttr(R.attr.inkSubdued)
                }
            } else {
                // if details are unavailable, hide the loading bar
                if (summary.detailsUnavailable) {
                    // A null emission without detailsUnavailable is treated as still loading, so
                    // the loading bar stays visible.
                    binding.myPurchasesListModifyLoadingBar.visibility = View.GONE
                }
                binding.myPurchasesListPrimaryButton.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * With begin "09:00" and end "11:00", the time patterns give "9" and "11AM"; the date pattern
     * adds a month abbreviation, day and trailing comma.
     */
    internal fun getFormattedTimeWindow(summary: OrderSummary): String {
        return itemView.resources.getString(
            R.string.my_purchases_list_pending_window,
            LocalDate.parse(summary.pickupDate).format(DateTimeFormatter.ofPattern("MMM d,")),
            LocalTime.parse(summary.pickupBeginTime).format(DateTimeFormatter.ofPattern("h")),
            LocalTime.parse(summary.pickupEndTime).format(DateTimeFormatter.ofPattern("ha"))
        )
    }

    companion object {
        /**
         * Inflates the pending-item layout against parent and returns a holder that shares the
         * given view model.
         */
        internal fun createViewHolder(
            parent: ViewGroup,
            viewModel: MyPurchasesActionViewModel
        ) = MyPurchasesListPendingViewHolder(
            parent.inflateBinding(com.taltelin.mobile.R.layout.my_purchases_list_pending_item),
            viewModel
        )
    }
}
