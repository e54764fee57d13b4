/*
 * Binds one RefundItem to a refund row, filling in its price, name, stepper limit, quantity label,
 * reason state and image, and wires the row's buttons to the two callbacks passed in by the
 * adapter. Both callbacks receive the row's layout position minus one, read when the button is
 * tapped rather than when the row is bound. The reason state decides whether the pick-reason
 * button or the chosen-reason label is visible. In both states the quantity stepper container
 * stays hidden and the remove container is shown.
 */
package com.taltelin.mobile.refund.adapters

import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.components.KdsStepper
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.loadSpinner
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.refund.model.RefundItem
import com.taltelin.mobile.returns.model.ReturnReason
import com.taltelin.mobile.substitutions.adapters.ITypedBinder

/**
 * ViewHolder responsible for bind data to Refund Item Rows to UI
 */
class RefundReasonSelectionViewHolder(
    itemView: View,
    val chooseReasonForItem: (position: Int) -> Unit,
    val removeItemFromList: (position: Int) -> Unit
) :
    RecyclerView.ViewHolder(itemView),
        ITypedBinder<RefundItem> {

    override fun bindItem(data: RefundItem) {
        itemView.run {
            // The format uses the default locale, so a price of 3.5 shows as "$3.50".
            findViewById<TextView>(R.id.refund_item_price).text =
                "$%.2f".format(data.price)
            findViewById<TextView>(R.id.refund_item_name)
                .text = data.description
            // The stepper limit is what can still be refunded; for example, 5 refundable and 2
            // already refunded gives a maximum of 3.
            findViewById<KdsStepper>(R.id.refund_item_stepper).maxQuantity =
                    data.refundableQuantity - data.refundedQuantity
            findViewById<LinearLayout>(R.id.refund_remove_item_container).visible()
            findViewById<TextView>(R.id.refund_selection_refunding_label).gone()
            findViewById<TextView>(R.id.refund_quantity_label).text =
                    context.getString(R.string.refunding_count_label_template,
                            data.quantityToRefund)

            // The listener is replaced on every bind, and it reads layoutPosition only on click,
            // so a recycled row reports its current position; layout position 1 maps to index 0.
            findViewById<ImageButton>(R.id.refund_reason_remove_from_list).setOnClickListener {
                removeItemFromList(layoutPosition - 1)
            }

            // The visibility of the button and label is set in both branches because a recycled
            // row may still carry the other state.
            if (data.refundReason == ReturnReason.NO_REASON) {
                findViewById<LinearLayout>(R.id.refund_item_quantity_stepper_container).gone()
                findViewById<Button>(R.id.refund_pick_reason_button).visible()
                findViewById<LinearLayout>(R.id.refund_reason_label_container).gone()
                findViewById<Button>(R.id.refund_pick_reason_button).setOnClickListener {
                    chooseReasonForItem(layoutPosition - 1)
                }
            } else {
                findViewById<LinearLayout>(R.id.refund_item_quantity_stepper_container).gone()
                findViewById<Button>(R.id.refund_pick_reason_button).gone()
                findViewById<LinearLayout>(R.id.refund_reason_label_container).visible()
                findViewById<TextView>(R.id.refund_reason_selected_label).text =
                        data.refundReason.displayString
            }
            // The image is cleared when there is no location so that a reused row does not keep
            // the previous item's picture.
            if (data.imageLocation.isNotEmpty()) {
                findViewById<ImageView>(R.id.refund_item_image).loadSpinner(
                        data.imageLocation
                )
            } else {
                findViewById<ImageView>(R.id.refund_item_image).setImageDrawable(null)
            }
        }
    }
}
