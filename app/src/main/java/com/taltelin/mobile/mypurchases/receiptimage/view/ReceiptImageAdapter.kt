/*
 * Adapts a list of formatted receipt lines to a RecyclerView. It creates one view holder per row
 * and binds each line with a flag that is true only at the final position.
 */
package com.taltelin.mobile.mypurchases.receiptimage.view

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.mypurchases.receiptimage.model.ReceiptImageFormattedLine

class ReceiptImageAdapter(
    val lines: List<ReceiptImageFormattedLine>
) : RecyclerView.Adapter<ReceiptImageFormattedLineViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReceiptImageFormattedLineViewHolder =
        ReceiptImageFormattedLineViewHolder.createViewHolder(parent)

    override fun getItemCount(): Int = lines.size

    override fun onBindViewHolder(holder: ReceiptImageFormattedLineViewHolder, position: Int) =
        holder.bind(lines[position], position == lines.lastIndex)
}
