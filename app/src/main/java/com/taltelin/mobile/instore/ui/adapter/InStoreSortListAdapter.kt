/*
 * Shows each sort option as a row titled from its description resource, with a marker visible only
 * on the option equal to the current selection. A tap stores the tapped option as the selection,
 * rebinds every row so the marker moves, and then passes the option to the listener. Attaching to
 * a RecyclerView also adds divider decoration.
 */
package com.taltelin.mobile.instore.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.SimpleDividerItemDecoration
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.shoppinglist.domain.ShoppingListSort

/**
 * InStore Sort List Adapter
 * <p>
 * This is RV adapter for single select list that allows users to choose the sort order of the shopping list
 *
 * @param taltelinContext - TaltelinContext interface
 * @param itemList - [ShoppingListSort] of selectable options
 * @param selectedItem - current sort order
 * @param listener - callback function with selected [ShoppingListSort]
 */
class InStoreSortListAdapter(
    val taltelinContext: TaltelinContext,
    private val itemList: List<ShoppingListSort>,
    private var selectedItem: ShoppingListSort?,
    val listener: (sort: ShoppingListSort) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val view = inflater.inflate(R.layout.in_store_sort_list_item, parent, false)
        val holder: InStoreSortListItemHolder = InStoreSortListItemHolder(view)

        // The listener is set once per holder, so it reads the holder's position at tap time
        // instead of keeping the position it was created for; a holder being removed reports
        // NO_POSITION and the tap is ignored.
        holder.itemView.setOnClickListener {
            val position = holder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            val selected = itemList[position]
            selectedItem = selected
            // A full rebind is needed because two rows change together: the old selection hides
            // its marker and the tapped row shows it.
            notifyDataSetChanged()
            listener.invoke(selected)
        }

        return holder
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        recyclerView.addItemDecoration(SimpleDividerItemDecoration(recyclerView.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = itemList[position]

        (holder as InStoreSortListItemHolder).also {
            it.textview_sortby_title.text = holder.itemView.context.getString(item.descriptionResource)
            // Selection is matched by equality, so a null selectedItem shows no marker until the
            // user taps a row.
            it.sortby_selection_marker.visibility = if (item == selectedItem) View.VISIBLE else View.GONE
        }
    }

    private class InStoreSortListItemHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textview_sortby_title = itemView.findViewById(R.id.textview_sortby_title) as TextView
        val sortby_selection_marker = itemView.findViewById(R.id.sortby_selection_marker) as ImageView
    }
}
