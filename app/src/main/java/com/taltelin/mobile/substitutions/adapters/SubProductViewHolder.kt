/*
 * Binds a product row for a substitution: it shows the item's name, image and quantity, and gives
 * screen readers separately formatted descriptions of the name and the quantity.
 */
package com.taltelin.mobile.substitutions.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.substitutions.extensions.AccessibleUtil
import com.taltelin.mobile.substitutions.models.ConfirmationActionable
import com.taltelin.mobile.ui.extensions.loadImage

class SubProductViewHolder(
    itemView: View
) : BaseViewHolder(itemView), ITypedBinder<ConfirmationActionable> {

    override fun bindItem(data: ConfirmationActionable) {
        with(itemView) {
            val item_moniker = findViewById<TextView>(R.id.item_moniker)
            val item_image = findViewById<ImageView>(R.id.item_image)
            val quantity = findViewById<TextView>(R.id.quantity)
            item_moniker.text = data.description
            item_moniker.contentDescription = AccessibleUtil.formatContentDesc(data.description)
            item_image.loadImage(data.imageUri)
            // The label joins the localized quantity prefix, one space and the number. For
            // example, a prefix of "Qty" with quantity 2 gives "Qty 2".
            val reqQuantityStr = context.getString(R.string.substitutions_qty) + " " + data.quantity
            quantity.text = reqQuantityStr
            // Screen readers hear a phrase built by AccessibleUtil from the numeric quantity
            // instead of the short visible label.
            quantity.contentDescription = AccessibleUtil.formatAccessibleReplacedQuantity(data.quantity, context)
        }
    }
}
