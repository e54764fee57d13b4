/*
 * A row for a free-form list item that shows the item's title and a KdsStepper holding its list
 * quantity. The holder registers itself as the stepper's listener once, when it is constructed.
 * Each quantity change is forwarded to onStepperClicked as the new quantity, an ItemAction
 * converted from the stepper action, and the row's adapter position.
 */
package com.taltelin.mobile.components.recyclerview

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.design.components.KdsStepper
import com.taltelin.mobile.R
import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * View holder for a free entry item row.
 */
class FreeFormItemViewHolder(
    itemView: View,
    private val onStepperClicked: (Int, ItemAction, Int) -> Unit
) : RecyclerView.ViewHolder(itemView), KdsStepper.Listener {

    private var freeFormItem: CartProduct? = null
    private val itemName: TextView = itemView.findViewById(R.id.item_name)
    private val stepper: KdsStepper = itemView.findViewById(R.id.kdsStepper)

    init {
        // Registration happens once for the holder's lifetime, while bindView only changes the
        // data shown.
        stepper.registerListener(this)
    }

    fun bindView(freeFormItem: CartProduct) {
        this.freeFormItem = freeFormItem
        itemName.text = freeFormItem.title
        // The stepper starts from the item's list quantity rather than a cart quantity.
        stepper.setQuantity(freeFormItem.listQuantity)
    }

    override fun onQuantityChange(quantity: Int, stepperAction: KdsStepper.StepperAction) {
        // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder is removed or awaiting
        // layout, and that -1 is passed on unchanged.
        onStepperClicked(quantity, ItemAction.fromListStepperAction(stepperAction), adapterPosition)
    }
}
