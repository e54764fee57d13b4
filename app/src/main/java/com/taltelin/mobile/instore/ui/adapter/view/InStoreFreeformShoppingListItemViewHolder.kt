/*
 * Row for one freeform shopping list item with three tap targets: the checkbox, its container and
 * the rest of the row. bindList stores the item and both listeners and sets the checkbox and
 * opacity from the item's checked flag. Checkbox or container taps report the new checked state
 * and restyle the row; other taps report a press with the adapter position. Before bindList the
 * item is null and taps are ignored.
 */
package com.taltelin.mobile.instore.ui.adapter.view

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R
import com.taltelin.mobile.context.TaltelinContext
import com.taltelin.mobile.instore.ui.adapter.InStoreShoppingListAdapter
import com.taltelin.mobile.shoppinglist.domain.ShoppingListItem

/**
 * ViewHolder that represents a shopping list item in InStore Shopping List
 */
open class InStoreFreeformShoppingListItemViewHolder(
    itemView: View,
    private val taltelinContext: TaltelinContext
) : RecyclerView.ViewHolder(itemView) {
    private var shoppingListItem: ShoppingListItem? = null
    private var listener: InStoreShoppingListAdapter.Listener? = null
    private var mItemCheckListener: ItemCheckListener? = null

    /**
     * All three targets share one handler, which tells them apart by comparing the clicked view
     * with each child.
     */
    init {
        itemView.findViewById<LinearLayout>(R.id.item_layout).setOnClickListener {
                onInStoreFreeformShoppingListItemClickListener(it)
            }

        itemView.findViewById<CheckBox>(R.id.item_checkbox).setOnClickListener {
            onInStoreFreeformShoppingListItemClickListener(it)
        }

        itemView.findViewById<FrameLayout>(R.id.checkbox_container).setOnClickListener {
            onInStoreFreeformShoppingListItemClickListener(it)
        }
    }

    private fun onInStoreFreeformShoppingListItemClickListener(v: View) {
        // A CheckBox toggles itself before its click listener runs, so isChecked already holds the
        // new state here.
        if (v == itemView.findViewById<CheckBox>(R.id.item_checkbox)) {
            shoppingListItem?.let { listItem ->
                mItemCheckListener?.onItemChecked(
                    listItem,
                    itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked
                )
                setCheckedStateForItem(itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked)
            }
        } else if (v == itemView.findViewById<FrameLayout>(R.id.checkbox_container)) {
            shoppingListItem?.let { listItem ->
                mItemCheckListener?.onItemChecked(
                    listItem,
                    !itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked
                )
                setCheckedStateForItem(!itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked)
            }
        } else if (v == itemView.findViewById<LinearLayout>(R.id.item_layout)) {
            shoppingListItem?.let { listItem ->
                listener?.onItemPressed(
                    listItem,
                    adapterPosition
                )
            }
        }
    }

    fun bindList(
        item: ShoppingListItem,
        listener: InStoreShoppingListAdapter.Listener,
        checkListener: ItemCheckListener
    ) {
        shoppingListItem = item
        this.listener = listener
        this.mItemCheckListener = checkListener
        bindCheckBox(item.isChecked)
        itemView.findViewById<TextView>(R.id.item_name).text = item.name
        // Reads back the state just set by bindCheckBox, so opacity follows item.isChecked.
        setCheckedStateForItem(itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked)
    }

    private fun bindCheckBox(checked: Boolean) {
        itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = checked
    }

    /**
     * Checked rows are drawn at 45% opacity and unchecked ones fully opaque; the checkbox is also
     * set, which brings it in step after a container tap.
     */
    private fun setCheckedStateForItem(isChecked: Boolean) {
        if (isChecked) {
            itemView.findViewById<LinearLayout>(R.id.list_view_cell).alpha = 0.45f
            itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = true
        } else {
            itemView.findViewById<LinearLayout>(R.id.list_view_cell).alpha = 1f
            itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = false
        }
    }

    interface ItemCheckListener {
        /**
         * Called with the item and the state it should now have, before the row is restyled.
         */
        fun onItemChecked(item: ShoppingListItem, checked: Boolean)
    }
}
