/*
 * Renders a product's availability messages as text rows inside an inflated layout. Each bind
 * clears the row container, then hides it for an empty list or adds one TextView per message,
 * coloring the text and its leading icon alike from the message's color and icon values, and sets
 * the joined texts as the view's content description.
 */
package com.taltelin.mobile.components.product_availability

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.taltelin.mobile.commons.domains.AvailabilityMessage
import com.taltelin.mobile.commons.domains.AvailabilityMessageColor
import com.taltelin.mobile.commons.domains.AvailabilityMessageIcon
import com.taltelin.mobile.enrichedproductcatalog.R
import com.taltelin.mobile.ui.extensions.toColor

class ProductAvailabilityMessagesView(context: Context, attrs: AttributeSet):
    LinearLayout(context, attrs) {

    init {
        inflate(context, R.layout.product_availability_message_view, this)
    }

    /**
     * Binds the provided availability messages to this view.
     */
    fun bind(availabilityMessages: List<AvailabilityMessage>) {

        // Removing earlier rows first lets the same view be bound repeatedly without rows piling
        // up.
        findViewById<LinearLayout>(R.id.availabilityMessagesView).removeAllViews()

        if (availabilityMessages.isEmpty()) {
            findViewById<LinearLayout>(R.id.availabilityMessagesView).visibility = View.GONE
            // Cleared so screen readers do not announce messages from an earlier bind.
            this@ProductAvailabilityMessagesView.contentDescription = null
        } else {
            findViewById<LinearLayout>(R.id.availabilityMessagesView).visibility = View.VISIBLE

            availabilityMessages.forEach {
                val textView = TextView(context)
                val colorValue = getMessageColor(it.color)
                textView.layoutParams = LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT)
                textView.text = it.text
                textView.setTextColor(colorValue)
                // The icon takes the left slot, index 0 of compoundDrawables, and is then tinted
                // to the text color; the null-safe call skips tinting if no drawable is set there.
                textView.setCompoundDrawablesWithIntrinsicBounds(getMessageIcon(it.icon), 0, 0, 0)
                textView.compoundDrawables[0]?.setTint(colorValue)
                textView.compoundDrawablePadding =  textView.context.resources.getDimensionPixelSize(R.dimen.kds_space_4)
                textView.maxLines = 2
                findViewById<LinearLayout>(R.id.availabilityMessagesView).addView(textView)
            }
            // joinToString uses its default comma-and-space separator, so messages "In stock" and
            // "Pickup today" are read as "In stock, Pickup today".
            this@ProductAvailabilityMessagesView.contentDescription =  availabilityMessages.joinToString { it.text }
        }
    }

    /**
     * The when is used as a value with no else branch, so it must cover every icon value and any
     * new one will not compile until mapped here.
     */
    @DrawableRes
    private fun getMessageIcon(icon: AvailabilityMessageIcon): Int {
        return when (icon) {
            AvailabilityMessageIcon.CHECK -> R.drawable.kds_icons_success_green
            AvailabilityMessageIcon.BANG -> R.drawable.kds_icons_error
            AvailabilityMessageIcon.CROSS -> R.drawable.kds_icons_failure_red
        }
    }

    @ColorInt
    private fun getMessageColor(color: AvailabilityMessageColor): Int {
        return when (color) {
            AvailabilityMessageColor.GREEN -> context.toColor(R.color.kds_ink_color_positive_800)
            AvailabilityMessageColor.GRAY -> context.toColor(R.color.kds_ink_color_default_700)
            AvailabilityMessageColor.RED -> context.toColor(R.color.kds_ink_color_negative_700)
        }
    }
}
