/*
 * Feeds a fixed list of returnable items into the select-screen RecyclerView, creating holders
 * through their factory and binding the item at each position. The list is held as given with no
 * change notifications, so changes need a new adapter.
 */
package com.taltelin.mobile.returns.view.select

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.returns.R
import com.taltelin.mobile.returns.ReturnsViewModel
import com.taltelin.mobile.returns.model.ReturnableItem

/**
 * The Adapter connecting the [ReturnableItem] data model to [SelectReturnableItemViewHolder]
 */
class SelectReturnableItemAdapter(
    private val items: List<ReturnableItem>,
    private val viewModel: ReturnsViewModel
) :
    RecyclerView.Adapter<SelectReturnableItemViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SelectReturnableItemViewHolder {
        // Every holder gets the same ViewModel, which receives row taps.
        return SelectReturnableItemViewHolder.createViewHolder(parent, viewModel)
    }

    override fun onBindViewHolder(
        holder: SelectReturnableItemViewHolder,
        position: Int
    ) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    /**
     * All rows share one view type, the row layout id, so any holder can be recycled for any
     * position.
     */
    override fun getItemViewType(position: Int): Int {
        return R.layout.returns_select_returnable_item
    }
}
