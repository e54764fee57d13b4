/*
 * Shows the cart products that can be added to an order being modified as a list of product rows,
 * each built with quantity text, the modality's cart fulfillment type and the modify-order flow
 * setting. Row events carry only a position. The listeners read `items` when the event fires, so
 * `setItems` changes what later taps, binds and counts see. Quantity actions go to
 * `onItemActionPressed`. Row presses and taps on the total cart quantity both go to
 * `onItemPressed`.
 */
package com.taltelin.mobile.modifyorder.view.additems

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.commons.domains.CartProduct
import com.taltelin.mobile.commons.domains.EnrichedProduct
import com.taltelin.mobile.components.recyclerview.ProductViewHolder
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modality.ModalityType
import com.taltelin.mobile.productcatalog.addproduct.usecase.ItemAction

/**
 * Adapter for displaying a collection of products in the Modify Order Add Items screen.
 */
class AddToModifyAdapter constructor(
    private val kontext: TaltelinContext,
    private var items: List<CartProduct>,
    private val modalityType: ModalityType,
    private val onItemActionPressed: (
        items: List<CartProduct>,
        position: Int,
        actionType: ItemAction?,
        quantity: Int,
        modality: ModalityType
    ) -> Unit,
    private val onItemPressed: (product: EnrichedProduct, position: Int) -> Unit
) : RecyclerView.Adapter<ProductViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {

        // Each holder gets its own listener objects, but they capture the adapter rather than an
        // item, so one holder can be reused for any position.
        val viewHolderBuilder = ProductViewHolder.Builder<ProductViewHolder.Builder<*>>(kontext, parent)
            .withQuantityText()
            .withFulfillmentType(modalityType.cartFulfillmentType)
            .withItemActionListener(object : ProductViewHolder.ItemActionListener {
                override fun onMaxQuantityReached(){
                }
                override fun onItemAction(
                    quantity: Int,
                    position: Int,
                    actionType: ItemAction?
                ){
                    // The whole current list is sent with the position, so the receiver looks up
                    // the item itself; the modality is the same one used to build and bind every
                    // row.
                    onItemActionPressed(items,position,actionType,quantity,modalityType)
                }
            })
            .withTotalCartQuantityListener(object : ProductViewHolder.TotalCartQuantityListener{
                override fun onTotalCartQuantityPressed(position: Int) {
                    // A tap on the total cart quantity is handled exactly like a row press: same
                    // product lookup, same callback.
                    onItemPressed(items[position] as EnrichedProduct, position)
                }
            })
            .withViewOptionsListener(
                object : ProductViewHolder.ViewOptionsListener{
                    override fun onViewOptionsPressed(position: Int) {
                    }
                }
            )
            .withItemPressListener(object : ProductViewHolder.ItemPressListener{
                override fun onItemPressed(position: Int) {
                    onItemPressed(items[position] as EnrichedProduct, position)
                }
            })
            .fromModifyOrderFlow()

        return viewHolderBuilder.create()
    }

    /**
     * Only the reference is swapped; the item count, binding and every listener read from the new
     * list from then on.
     */
    fun setItems(newItems: List<CartProduct>) {
        items = newItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        // Every item must be an `EnrichedProduct`, because the cast throws for any other
        // `CartProduct`; the same modality is bound into all rows.
        holder.bind((items[position] as EnrichedProduct), modalityType)
    }
}
