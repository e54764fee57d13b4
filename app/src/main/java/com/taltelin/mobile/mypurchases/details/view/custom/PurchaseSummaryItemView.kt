package com.taltelin.mobile.mypurchases.details.view.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.StringRes
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.setPrice
import com.taltelin.mobile.ui.extensions.inflate
import kotlinx.android.synthetic.main.purchase_summary_item_view.view.*

/**
 * Represents an item on the Purchase Summary fragment that has a label and a value.
 */
open class PurchaseSummaryItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyle,
    defStyleRes
) {

    // Resolved once at construction and reapplied on every setPrice.
    private val defaultColor: Int = resources.getColor(com.taltelin.mobile.mypurchases.R.color.kds_ink_color_default_600)

    init {
        inflate(R.layout.purchase_summary_item_view, true)
    }

    /**
     * Sets this item's label text.
     */
    fun setLabel(value: String) {
        purchase_summary_item_label.text = value
    }

    /**
     * Sets this item's label text using a resource string id.
     */
    fun setLabel(@StringRes value: Int) {
        purchase_summary_item_label.setText(value)
    }

    /**
     * This method takes as a return anything that can be turned to a string, and calls it's
     * .toString() to display the value of this View. If the value is null, this View will hide it self
     *
     * @param value the object that will result in a string to be shown.
     */
    fun setValue(value: Any?) {
        // Null or an empty String hides the row. Any other value is shown, so 0 displays as "0".
        visibility = when (value) {
            null -> View.GONE
            is String -> if (value.isNotEmpty()) View.VISIBLE else View.GONE
            else -> View.VISIBLE
        }

        // Text changes only when the row is visible. A hidden row keeps its previous value.
        if (value != null && (value !is String ||
                        (value is String && value.isNotEmpty()))) {
            purchase_summary_item_value.text = value.toString()
        }
    }

    /**
     * This method sets the text of the this view will be a price. it will come in
     * a double and will be set to this view in the correct price format.
     *
     * @param value The price that will be displayed on the view
     */
    open fun setPrice(value: Double?) {

        // Only null hides the row, so a price of 0.0 is still shown.
        visibility = when (value) {
            null -> View.GONE
            else -> View.VISIBLE
        }

        if (value != null) {
            purchase_summary_item_value.setPrice(value)
            // Each setPrice resets the value text to the default colour.
            purchase_summary_item_value.setTextColor(defaultColor)
        }
    }
}
