/*
 * Binds and drives a RecyclerView row for a completed shopping list. bindData shows or hides the
 * completed section, the reuse header and the reuse option from its flags. It makes this holder
 * the click handler for four controls, then passes two landing cards to the listener to fill in.
 * onClick finds which control was tapped and calls the matching listener method. bindData must run
 * before any click, since the listener it stores is read there.
 */
package com.taltelin.mobile.shoppinglist.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.mobile.shoppinglist.R
import com.taltelin.mobile.shoppinglist.view.ShoppingListLandingView

class CompleteListViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

    companion object {

        val VIEW_TYPE_COMPLETE_LIST = R.layout.complete_list_layout
    }

    /**
     * Assigned only in bindData, so a click before the first bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var completeListClickListener: CompleteListClickListener

    fun bindData(
        showCompleteReuseHeader: Boolean = false,
        showReuseOption: Boolean = false,
        showCompletedSection: Boolean = true,
        completeListClickListener: CompleteListClickListener
    ) {
        // Each rebind replaces the stored listener, so clicks always reach the listener from the
        // latest bind.
        this.completeListClickListener = completeListClickListener

        itemView.findViewById<TextView>(R.id.complete_list).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.reuse_list).setOnClickListener(this)
        itemView.findViewById<TextView>(R.id.delete_list_items).setOnClickListener(this)
        itemView.findViewById<LinearLayout>(R.id.past_purchases_link).setOnClickListener(this)

        itemView
            .findViewById<LinearLayout>(R.id.shopping_list_complete_view)
            .visibility = if (showCompletedSection) View.VISIBLE else View.GONE

        itemView
            .findViewById<ConstraintLayout>(R.id.complete_reuse_list_container)
            .visibility = if (showCompleteReuseHeader) View.VISIBLE else View.GONE

        // Hiding the reuse option leaves its click handler attached, but a gone view cannot be
        // tapped.
        itemView
            .findViewById<TextView>(R.id.reuse_list)
            .visibility = if (showReuseOption) View.VISIBLE else View.GONE

        val recentlyPurchased = itemView.findViewById<ShoppingListLandingView>(R.id.reuse_list_card)
        val addRegularCard = itemView.findViewById<ShoppingListLandingView>(R.id.add_regular_card)
        // Runs on every bind, after visibility is set, so the listener rebuilds both cards
        // whenever the row is recycled.
        completeListClickListener.buildCompletedListView(recentlyPurchased, addRegularCard)
    }

    // Binds only the completed section; the reuse header and reuse option keep their defaults.
    fun bind(
        showCompletedSection: Boolean,
        completeListClickListener: CompleteListClickListener
    ) {
        bindData(
            showCompletedSection = showCompletedSection,
            completeListClickListener = completeListClickListener
        )
    }

    override fun onClick(v: View?) {
        // Each branch compares v with a view looked up again by id, so a null or unmatched view
        // does nothing.
        when (v) {
            itemView.findViewById<TextView>(R.id.complete_list) -> completeListClickListener.onCompleteListClicked()
            itemView.findViewById<TextView>(R.id.reuse_list) -> completeListClickListener.onReuseListClicked()
            itemView.findViewById<TextView>(R.id.delete_list_items) -> completeListClickListener.deleteListItems()
            itemView.findViewById<LinearLayout>(R.id.past_purchases_link) -> completeListClickListener.onPastPurchaseLinkClicked()
        }
    }

    interface CompleteListClickListener {
        fun onCompleteListClicked()
        fun onReuseListClicked()

        fun deleteListItems()

        fun onPastPurchaseLinkClicked()

        fun buildCompletedListView(reuseListCard: ShoppingListLandingView, addRegularCard: ShoppingListLandingView)
    }
}
