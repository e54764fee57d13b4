/*
 * Inflates the list icon layout into this container and hooks both image buttons to this view
 * through forwardClicksTo. The two show methods switch the card between an add-to-list state, with
 * the plus icon visible and the badge hidden, and an in-list state, with the badge showing the
 * quantity. Each state also rewrites the list icon's content description so accessibility services
 * announce it.
 */
package com.taltelin.mobile.components.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageButton
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.taltelin.design.extensions.invisible
import com.taltelin.design.extensions.visible
import com.taltelin.mobile.R
import com.taltelin.mobile.ui.extensions.forwardClicksTo

/**
 * A custom view representing the shopping list icon shown on a product card.
 */
class ProductListIconView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    init {
        inflate(context, R.layout.product_card_list_icon_view, this)

        findViewById<ImageButton>(R.id.listIconPlus).forwardClicksTo(this)
        findViewById<ImageButton>(R.id.listIcon).forwardClicksTo(this)

        // Turning off clipping lets children such as the quantity badge draw outside this layout's
        // padding and bounds.
        clipToPadding = false
        clipChildren = false
    }

    fun showAddToListIcon() {
        findViewById<ImageButton>(R.id.listIconPlus).visible()
        findViewById<TextView>(R.id.quantityBadge).invisible()
        findViewById<ImageButton>(R.id.listIcon).contentDescription =
            context.getString(R.string.ada_common_add_to_list)
    }

    fun showListQuantityIcon(quantity: Int) {
        findViewById<ImageButton>(R.id.listIconPlus).invisible()
        findViewById<TextView>(R.id.quantityBadge).visible()
        findViewById<TextView>(R.id.quantityBadge).text = quantity.toString()
        // For a quantity of 3 the description is "3 " followed by the in-list string.
        findViewById<ImageButton>(R.id.listIcon).contentDescription = "$quantity ${context.getString(R.string.ada_common_in_list)}"
    }
}
