/*
 * Fills one row of the first refund step. It shows price, name and image, a stepper for choosing
 * how many units to refund, and a label that reads "refunding X of Y". It hides the row's remove
 * and reason parts, which the second step uses in the same layout. Each stepper change is reported
 * through setQuantity with the row's index into the item list.
 */
package com.taltelin.mobile.refund.adapters

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.refund.model.RefundItem
import com.taltelin.mobile.substitutions.adapters.ITypedBinder

internal class RefundItemSelectionViewHolder(
    itemView: View,
    val setQuantity: (Int, Int) -> Unit
) : RecyclerView.ViewHolder(itemView), ITypedBinder<RefundItem> {

    override fun bindItem(data: RefundItem) {
        with(itemView) {
            // Price is shown with a dollar sign and two decimals, for example 4.5 becomes $4.50.
            findViewById<TextView>(R.id.refund_item_price).text = String.format("\$%.2f", data.price)
            findViewById<TextView>(R.id.refund_item_name).text = data.description

            // The stepper can only reach the units not yet refunded: with refundableQuantity 3 and
            // refundedQuantity 1, the maximum is 2.
            findViewById<KdsStepper>(R.id.refund_item_stepper).maxQuantity = data.refundableQuantity - data.refundedQuantity
            // The layout is shared with the reason step, so the views that step shows are hidden
            // here explicitly, and the views this step needs are shown.
            findViewById<LinearLayout>(R.id.refund_remove_item_container).gone()
            findViewById<LinearLayout>(R.id.refund_reason_label_container).gone()
            findViewById<LinearLayout>(R.id.refund_item_quantity_stepper_container).visible()
            findViewById<TextView>(R.id.refund_selection_refunding_label).visible()
            findViewById<TextView>(R.id.refund_selection_refunding_label)
                .text = itemView.context.getString(R.string.refunding_label_template, data.quantityToRefund, data.refundableQuantity)

            // The label uses a subdued colour while nothing is chosen and a positive colour once
            // at least one unit is chosen.
            if (data.quantityToRefund == 0) {
                findViewById<TextView>(R.id.refund_selection_refunding_label).setTextColor(context.resolveColorAttribute(R.attr.inkSubdued))
            } else {
                findViewById<TextView>(R.id.refund_selection_refunding_label).setTextColor(context.resolveColorAttribute(R.attr.inkPositive))
            }

            if (data.imageLocation.isNotEmpty()) {
                findViewById<ImageView>(R.id.refund_item_image).loadSpinner(data.imageLocation)
            } else {
                // The image is cleared when there is no location, so a recycled row does not keep
                // the previous item's picture.
                findViewById<ImageView>(R.id.refund_item_image).setImageDrawable(null)
            }

            findViewById<KdsStepper>(R.id.refund_item_stepper).setQuantity(data.quantityToRefund)

            findViewById<KdsStepper>(R.id.refund_item_stepper).registerListener(object : KdsStepper.Listener {
                override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
                    // adapterPosition minus one skips the header row, turning the list position
                    // into an index into the item list.
                    setQuantity(adapterPosition - 1, quantity)
                }
            })
        }
    }
}
