/*
 * Renders one formatted receipt line into a single TextView. The text is followed by line breaks
 * derived from the line's feed count, then styled as monospace bold or normal, centered or
 * start-aligned, and sized by a scale factor. The same TextView is returned from getTextViews so
 * it can be collected for printing.
 */
package com.taltelin.mobile.mypurchases.receiptimage.view

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.components.extensions.PrintableViewCollection
import com.taltelin.mobile.components.extensions.setText
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImageFormattedLine
import com.taltelin.mobile.ui.extensions.inflate

class ReceiptImageFormattedLineViewHolder(view: View) : RecyclerView.ViewHolder(view),
    PrintableViewCollection {
    override fun getTextViews(): List<TextView> =
        listOf(itemView.findViewById(R.id.my_purchases_receipt_image_item_text))

    fun bind(line: ReceiptImageFormattedLine, isLastLine: Boolean = false) {
        // Builds the trailing breaks: the last line starts with one newline and every other line
        // with none, then one more is added per feed above the first. For example, feeds = 3 on a
        // non-last line gives two newlines, while feeds of 0 or 1 adds none because 2..feeds is
        // empty.
        val feeds =
            if (isLastLine) {
                "\n"
            } else {
                ""
            }.let {
                // one extra line break for every feed beyond the first
                var newLines = it
                for (i in 2..line.feeds) newLines += "\n"
                newLines
            }
        with(itemView.findViewById<TextView>(R.id.my_purchases_receipt_image_item_text)) {
            setText(
                R.string.common_string_space_string_template,
                line.textLine.text,
                feeds
            )
            setTypeface(Typeface.MONOSPACE, if (line.textLine.bold) Typeface.BOLD else Typeface.NORMAL)
            // Only the exact, case-sensitive value "center" centers the text; any other value
            // falls back to start alignment.
            gravity =
                if (line.align == "center") {
                    Gravity.CENTER
                } else {
                    Gravity.START
                }
            // Size in sp is the height scale times 12, so a scale of 2 gives 24sp, and a null
            // scale uses 1 and gives 12sp.
            setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                (line.textLine.heightScale?.toFloat() ?: DEFAULT_LINE_SCALE) * FONT_SIZE
            )
            setTextColor(context.resolveColorAttribute(com.taltelin.mobile.mypurchases.R.attr.inkDefault))
        }
    }

    companion object {
        private const val FONT_SIZE = 12
        private const val DEFAULT_LINE_SCALE = 1f
        fun createViewHolder(parent: ViewGroup): ReceiptImageFormattedLineViewHolder =
            ReceiptImageFormattedLineViewHolder(
                parent.inflate(
                    R.layout.receipt_image_item_view
                )
            )
    }
}
