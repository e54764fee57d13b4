/*
 * Binds each OptionItem to a row showing its title and icon resources and forwards taps to the
 * listener. The whole list is swapped by setOptionItems.
 */
package com.taltelin.mobile.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.R
import com.taltelin.mobile.searchhistory.OptionItem
import com.taltelin.mobile.searchhistory.view.OptionItemClickListener

/**
 * The option rows of the search landing.
 */
class OptionItemAdapter(private val listener: OptionItemClickListener) :
    RecyclerView.Adapter<OptionItemAdapter.OptionViewHolder>() {

    private var optionItems: List<OptionItem> = emptyList()

    /**
     * Only replaces the reference and never notifies the adapter. The caller must call a notify
     * method for the rows to refresh.
     */
    fun setOptionItems(optionItems: List<OptionItem>) {
        this.optionItems = optionItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder =
        OptionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.option_item_row, parent, false))

    /**
     * position comes from getItemCount over the same list, so it stays in range while the list is
     * unchanged between the count and the bind.
     */
    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = optionItems[position]
        holder.title.setText(item.titleRes)
        holder.icon.setImageResource(item.iconRes)
        // Rebinding replaces the listener, so a recycled row reports the item it now shows, not
        // its old one.
        holder.itemView.setOnClickListener { listener.onItemClick(item) }
    }

    override fun getItemCount() = optionItems.size

    /**
     * Both views are looked up once per holder, so binding does no view searches.
     */
    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.option_item_title)
        val icon: ImageView = view.findViewById(R.id.option_item_icon)
    }
}
