/*
 * Lists the unavailable items of a modified order, with an optional header row first.
 * setUnavailableItems replaces the list, decides whether the header shows and tells the host when
 * the list is empty. Adapter positions are shifted by headerCount to reach the items. Row dividers
 * are decided through PaddedDividerItemDecoration's callback.
 */
package com.taltelin.mobile.modifyorder.view.falloutadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.PaddedDividerItemDecoration
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.modifyorder.datamodel.ModifyFalloutItemWrapper

/**
 * The items of a modified order that can't be fulfilled, under a header naming why; the host is
 * told when there is none.
 */
internal class ModifyFalloutAdapter(
    private val host: ItemFalloutInterface,
    private val taltelinContext: TaltelinContext,
    private val headerText: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), PaddedDividerItemDecoration.DecorationAdapter {

    interface ItemFalloutInterface {
        fun onEmptyList()
    }

    private var items: List<ModifyFalloutItemWrapper> = emptyList()
    private var showHeader = false

    fun setUnavailableItems(items: List<ModifyFalloutItemWrapper>, showHeader: Boolean) {
        this.items = items
        // The header is never shown for an empty list, so an empty list has zero rows.
        this.showHeader = showHeader && items.isNotEmpty()
        notifyDataSetChanged()
        // The host is called after the adapter is notified, on every call with an empty list, even
        // repeated ones.
        if (items.isEmpty()) host.onEmptyList()
    }

    private val headerCount get() = if (showHeader) 1 else 0

    /**
     * headerCount is 0 or 1, so only position 0 can be the header.
     */
    override fun getItemViewType(position: Int) =
        if (position < headerCount) R.layout.checkout_section_header_view else R.layout.modify_item_fallout_product_view

    /**
     * The header layout gets a plain holder whose text is set in onBindViewHolder; every other
     * view type is a product row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == R.layout.checkout_section_header_view) {
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}
        } else {
            ModifyFalloutViewHolder(ModifyFalloutViewHolder.Builder(taltelinContext, parent))
        }

    override fun getItemCount() = items.size + headerCount

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ModifyFalloutViewHolder) {
            // Example: with the header shown, position 1 binds items[0].
            holder.bind(items[position - headerCount])
        } else {
            holder.itemView.findViewById<TextView>(R.id.checkout_section_header).text = headerText
        }
    }

    /** Dividers go between the product rows; the header row has none. */
    override fun shouldShowDecoration(viewType: Int, adapterPosition: Int) =
        viewType == R.layout.modify_item_fallout_product_view
}
