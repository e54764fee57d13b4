/*
 * Fills a popup list with one row per shopping list in items, then a "create list from cart" row
 * and a "create new list" row. Layout resource ids serve as view types, so getItemViewType,
 * onCreateViewHolder and onBindViewHolder agree on which holder each position gets. Every row
 * click first calls dismissListener.dismissPopup and then passes the choice to the shared view
 * model. Assigning items rebinds every row.
 */
package com.taltelin.mobile.instore.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.gone
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.SimpleDividerItemDecoration
import com.taltelin.mobile.instore.model.InStoreShoppingListViewModel
import com.taltelin.mobile.shoppinglist.domain.ShoppingList
import com.taltelin.mobile.util.toPx

class ListsAdapter(
    val dismissListener: PopupDismissListener,
    val viewModel: InStoreShoppingListViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Row positions are derived from this list's size, so both trailing rows move whenever it
     * changes.
     */
    var items: List<ShoppingList> = listOf()
        set(value) {
            field = value
            // A full refresh is needed because a new list can shift every row, including the two
            // trailing ones.
            notifyDataSetChanged()
        }

    /**
     * Positions below items.size are lists and the rest are the two add rows; with 2 lists,
     * positions 0 and 1 are lists and 2 and 3 are add rows.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position < items.size) {
            R.layout.in_store_shopping_list_item
        } else {
            R.layout.in_store_shopping_list_add_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.in_store_shopping_list_add_item -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.in_store_shopping_list_add_item, parent, false)
                AddListViewHolder(view)
            }
            R.layout.in_store_shopping_list_item -> {
                val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.in_store_shopping_list_item, parent, false)
                ExistingListViewHolder(view)
            }
            else -> {
                // Throws an IllegalStateException for any view type other than the two layout ids.
                error("No view holder for view type: {$viewType}")
            }
        }
    }

    // The lists, followed by "create list from cart" and "create new list"
    override fun getItemCount(): Int {
        return items.size + 2
    }

    /**
     * Both add rows share one holder type, so each branch resets text, visibility, alpha and click
     * listener to undo whatever a recycled holder last showed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.in_store_shopping_list_add_item -> {
                val view = (holder as AddListViewHolder).itemView
                // Position items.size is the cart row; items.size + 1 is the "create new list"
                // row.
                if (position == items.size) {
                    view.findViewById<TextView>(R.id.in_store_add_item_name).text =
                            view.context.getString(R.string.in_store_create_list_from_cart)
                    val numItemsInCart = viewModel.cartItemNumber
                    view.findViewById<TextView>(R.id.in_store_add_item_num_items).text =
                            buildItemCountStr(view.context, numItemsInCart)
                    view.findViewById<TextView>(R.id.in_store_add_item_num_items).visibility = View.VISIBLE

                    // An empty cart dims the row to 0.45 alpha and clears its listener, so it
                    // cannot be tapped.
                    if (numItemsInCart > 0) {
                        view.findViewById<ConstraintLayout>(R.id.in_store_add_list_layout).alpha = 1f
                        view.setOnClickListener {
                            dismissListener.dismissPopup()
                            // The first argument is true here for the cart row and false in the
                            // "create new list" branch below.
                            viewModel.createNewListAction(true, false)
                        }
                    } else {
                        val listItemView = view.findViewById<ConstraintLayout>(R.id.in_store_add_list_layout)
                        listItemView.alpha = 0.45f
                        view.setOnClickListener(null)
                    }
                } else {
                    view.setOnClickListener {
                        dismissListener.dismissPopup()
                        viewModel.createNewListAction(false, false)
                    }
                    view.findViewById<TextView>(R.id.in_store_add_item_name).text =
                            view.context.getString(R.string.in_store_create_new_list)
                    // The count view is hidden because this holder may have shown the cart count
                    // before being recycled.
                    view.findViewById<TextView>(R.id.in_store_add_item_num_items).gone()
                    view.findViewById<ConstraintLayout>(R.id.in_store_add_list_layout).alpha = 1f
                }
            }
            R.layout.in_store_shopping_list_item -> {
                val list = itemAt(position)
                with((holder as ExistingListViewHolder).itemView) {
                    setOnClickListener {
                        dismissListener.dismissPopup()
                        // The position is captured at bind time, and itemAt reads items again when
                        // the click happens.
                        viewModel.setShoppingListPositionInPopUp(position)
                        viewModel.setActiveList(itemAt(position))
                    }
                    findViewById<TextView>(R.id.in_store_existing_list_name).text = list.name
                    findViewById<TextView>(R.id.in_store_existing_num_items).text =
                        buildItemCountStr(context, list.itemCount)
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        // The decider returns true for every list row and the cart row but not the last row; with
        // 3 lists, positions 0 to 3 pass and 4 does not.
        val itemDecoration = SimpleDividerItemDecoration(recyclerView.context).apply {
            // Only the bottom padding is set, 8 converted through toPx with the RecyclerView's
            // context.
            setPadding(0, 0, 0, 8.toPx(recyclerView.context))
            setColor(ContextCompat.getColor(recyclerView.context, R.color.commonDivider))
            setDividerDecider { position -> position < items.size + 1 }
        }
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun itemAt(position: Int) = items[position]

    /**
     * The count picks the plural form and also fills the format argument, so 1 and 5 can get
     * different wording.
     */
    private fun buildItemCountStr(context: Context, numberOfItems: Int) =
            context.resources.getQuantityString(R.plurals.in_store_item_list, numberOfItems, numberOfItems)


    private class AddListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private class ExistingListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Implemented by the popup's owner so that any row click can close the popup before the view
     * model acts.
     */
    interface PopupDismissListener {
        fun dismissPopup()
    }
}
