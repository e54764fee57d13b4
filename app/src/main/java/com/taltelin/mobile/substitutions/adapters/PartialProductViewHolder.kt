/*
 * Binds a partially fulfilled product row: its name, image, requested and fulfilled amounts, and
 * an optional foot note. Text comes from the model's prepared strings, and only the name gets a
 * separately formatted accessibility description.
 */
package com.taltelin.mobile.substitutions.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.taltelin.mobile.R
import com.taltelin.mobile.substitutions.extensions.AccessibleUtil
import com.taltelin.mobile.substitutions.models.ConfirmationPartial
import com.taltelin.mobile.ui.extensions.loadImage

class PartialProductViewHolder(
    itemView: View
) : BaseViewHolder(itemView), ITypedBinder<ConfirmationPartial> {

    override fun bindItem(data: ConfirmationPartial) {
        with(itemView) {
            val item_moniker = findViewById<TextView>(R.id.item_moniker)
            val item_image = findViewById<ImageView>(R.id.item_image)
            val quantity = findViewById<TextView>(R.id.quantity)
            val fulfilled = findViewById<TextView>(R.id.fulfilled)
            val foot_note = findViewById<TextView>(R.id.foot_note)
            item_moniker.text = data.description
            // Screen readers get the description as formatted by AccessibleUtil rather than the
            // raw displayed text.
            item_moniker.contentDescription = AccessibleUtil.formatContentDesc(data.description)
            item_image.loadImage(data.imageUri)
            // The requested and fulfilled values arrive already formatted as strings and are shown
            // unchanged.
            quantity.text = data.requestedStr
            fulfilled.text = data.fulfilledStr
            // Only an empty string hides the note. A footer of spaces counts as non-empty and is
            // shown, and the text is set before the view is made visible.
            if (data.footerStr.isEmpty()) {
                foot_note.visibility = View.GONE
            } else {
                foot_note.text = data.footerStr
                foot_note.visibility = View.VISIBLE
            }
        }
    }
}
