/*
 * Shows a list of quick filter buttons and reacts when one is tapped. Each view holder reports the
 * tapped row's position back to this adapter through its listener interface. For a real position
 * whose filter is not already selected, the adapter clears every subtitle, hands that filter to
 * the caller's callback, then moves the isSelected flag to it and redraws every row. setButtonList
 * replaces the whole list.
 */
package com.taltelin.mobile.home.search.quickfilter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.commons.service.ProductJsonWrapper.QuickFilter

class QuickFilterAdapter(
    private val onQuickFilterSelected: (QuickFilter) -> Unit
) : RecyclerView.Adapter<QuickFilterViewHolder>(), QuickFilterViewHolder.QuickFilterActionListener {

    /**
     * setButtonList assigns the caller's list directly, and the adapter changes isSelected and
     * subtitle on these items in place, so the caller's objects change as well.
     */
    private var quickFilterButtonList: List<QuickFilter> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickFilterViewHolder {
        val context = parent.context
        val quickFilterView = LayoutInflater.from(context)
            .inflate(R.layout.quick_filter_button_item, parent, false)

        return QuickFilterViewHolder(quickFilterView, this)
    }

    override fun getItemCount(): Int {
        return quickFilterButtonList.size
    }

    override fun onBindViewHolder(holder: QuickFilterViewHolder, position: Int) {
        holder.bindQuickFilter(quickFilterButtonList[position])
    }

    override fun onFilterButtonClick(position: Int) {
        // NO_POSITION comes from a holder that was tapped while detached or during an update.
        // Tapping the filter that is already selected does nothing, so the callback fires only
        // when the selection changes.
        if (position != RecyclerView.NO_POSITION && !quickFilterButtonList[position].isSelected) {
            resetSubtitle()
            onQuickFilterSelected.invoke(quickFilterButtonList[position])
            // This runs after the callback, so getSelectedButton still returns the previously
            // selected filter while the callback runs.
            setActiveFilter(position)
        }
    }

    private fun setActiveFilter(buttonPosition: Int) {
        // Only the first selected item found is cleared before the tapped one is marked.
        val activeButton: QuickFilter? = quickFilterButtonList.find { it.isSelected }

        activeButton?.isSelected = false
        quickFilterButtonList[buttonPosition].isSelected = true

        notifyDataSetChanged()
    }

    fun setButtonList(newList: List<QuickFilter>) {
        this.quickFilterButtonList = newList
        notifyDataSetChanged()
    }

    fun getSelectedButton(): QuickFilter? {
        return quickFilterButtonList.find { it.isSelected }
    }

    fun resetSubtitle() {
        quickFilterButtonList.forEach { it.subtitle = "" }
        notifyDataSetChanged()
    }
}
