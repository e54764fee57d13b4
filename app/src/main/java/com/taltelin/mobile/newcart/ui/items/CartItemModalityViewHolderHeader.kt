/*
 * Fills the cart's top header row. It shows the tab's icon, a pluralized count of the tab's items,
 * and a button offering to move them to the other fulfillment tab. The adapter wires the button's
 * click and passes the tab, the total quantity and whether to show the button.
 */
package com.taltelin.mobile.newcart.ui.items

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.design.extensions.visibleIf
import com.taltelin.mobile.newcart.ui.tabs.CartTabType
import com.owensmarket.mobile.R

class CartItemModalityViewHolderHeader(
    view: View
) : RecyclerView.ViewHolder(view) {

    private val modalityImage: ImageView = view.findViewById(R.id.modality_icon)
    private val modalityText: TextView = view.findViewById(R.id.modality_text)
    private val moveButton: Button = view.findViewById(R.id.move_button)

    fun bind(
        cartTabType: CartTabType,
        countOfModalityItems: Int,
        shouldShowMoveButton: Boolean
    ) {
        // The count is passed both as the plural quantity and as a format argument, alongside the
        // tab title.
        modalityImage.setImageResource(cartTabType.accentIcon)
        modalityText.text =
            itemView.context.resources.getQuantityString(
                com.taltelin.mobile.R.plurals.cart_modality_header_text,
                countOfModalityItems,
                cartTabType.title,
                countOfModalityItems
            )
        // The button names the opposite tab: pickup offers delivery and delivery offers pickup.
        // Any other tab gets null and no button.
        val moveButtonText: String? = when (cartTabType) {
            CartTabType.PICKUP -> {
                itemView.context.resources.getQuantityString(
                    com.taltelin.mobile.R.plurals.cart_modality_header_move_items_button_text,
                    countOfModalityItems,
                    CartTabType.DELIVERY.title
                )
            }
            CartTabType.DELIVERY -> {
                itemView.context.resources.getQuantityString(
                    com.taltelin.mobile.R.plurals.cart_modality_header_move_items_button_text,
                    countOfModalityItems,
                    CartTabType.PICKUP.title
                )
            }
            else -> null
        }

        // This runs first so that the line below can still hide the button for tabs with no move
        // text, even when shouldShowMoveButton is true.
        moveButton.visibleIf(shouldShowMoveButton)
        moveButtonText?.let { moveButton.text = it } ?: moveButton.gone()
    }
}
