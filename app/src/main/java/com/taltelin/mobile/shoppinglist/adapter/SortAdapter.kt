/*
 * Shows the sort options as radio-button cards and checks the one equal to selectedSortOption.
 * Tapping a card hands its option to sortSelectedAction. The adapter never updates
 * selectedSortOption itself, so the caller must set it and rebind for the check mark to move.
 */
package com.taltelin.mobile.shoppinglist.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort
import com.taltelin.mobile.ui.extensions.inflate

class SortAdapter(
    val sortSelectedAction: (ShoppingListSort) -> Unit,
    var selectedSortOption: ShoppingListSort,
    var sortOptions: List<ShoppingListSort> = listOf()
) : RecyclerView.Adapter<SortAdapter.SortViewHolder>() {

    override fun getItemCount() = sortOptions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SortViewHolder {
        val view = parent.inflate(R.layout.card_shopping_list_sort)
        return SortViewHolder(view).apply {
            itemView.setOnClickListener {
                // adapterPosition can be -1 while the holder is detached or mid-layout; getOrNull
                // turns that into null, so no callback fires.
                sortOptions.getOrNull(adapterPosition)?.also(sortSelectedAction)
            }
        }
    }

    override fun onBindViewHolder(holder: SortViewHolder, position: Int) {
        val sortOption = sortOptions[position]
        holder.bind(sortOption)
    }

    inner class SortViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(sortOption: ShoppingListSort) {
            view.findViewById<RadioButton>(R.id.sort_radio_button).apply {
                text = view.context.getString(sortOption.descriptionResource)
                // The checked state is read only at bind time, so a new selectedSortOption shows
                // only after the rows are rebound.
                isChecked = sortOption == selectedSortOption
            }
        }
    }
}
