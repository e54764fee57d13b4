/*
 * Shows product rows of the in-store shopping list with a checkbox and swipe support. The holder
 * is built through a Builder that supplies the in_store_swipe_row layout. A tap on item_checkbox
 * first reports the adapter position and new state to the ItemCheckListener, then dims or restores
 * the row. bindCheckbox applies a stored state when a row is bound, without calling the listener.
 * Swipe methods show list_leave_behind at the start or end edge, reset hides it, and
 * list_view_cell is the foreground view.
 */
package com.taltelin.mobile.instore.ui.adapter.view

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.EnrichedProductViewHolder
import com.taltelin.mobile.components.recyclerview.SwipeProductVH
import com.taltelin.mobile.context.TaltelinContext

/**
 * Hold the view for the shopping list.
 */
class InStoreSwipeableProductShoppingListItemViewHolder(
    val builder: Builder,
    private val checkListener : ItemCheckListener

) : EnrichedProductViewHolder(builder), SwipeProductVH {

    /**
     * Builder used by the view holder
     */
    class Builder(taltelinContext: TaltelinContext, parent: ViewGroup) :
        EnrichedProductViewHolder.Builder<Builder>(taltelinContext, parent) {

        /**
         * The layout id returned to the base Builder; it must contain item_checkbox,
         * list_view_cell, list_leave_behind and list_leave_behind_image, because they are looked
         * up by id.
         */
        override fun getLayoutId(): Int = R.layout.in_store_swipe_row
    }

    /**
     * Gets the row's adapter position as read at tap time, along with the box's state after the
     * tap.
     */
    interface ItemCheckListener {
        fun onItemChecked(position: Int, checked: Boolean)
    }

    init {
        itemView.findViewById<CheckBox>(R.id.item_checkbox).setOnClickListener {
            // -1 means the holder has no adapter position
            if (adapterPosition != -1) {
                // By the time the click listener runs, the tap has already toggled the box, so
                // this is the new state.
                val checked = itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked
                checkListener.onItemChecked(adapterPosition, checked)
                setCheckedStateForItem(checked)
            }
        }

    }

    /**
     * Checked rows fade list_view_cell to 0.45 alpha, and unchecked ones go back to 1.0. The
     * checkbox is set as well so that the box and the dimming always agree.
     */
    private fun setCheckedStateForItem(checked : Boolean) {
        if (checked) {
            itemView.findViewById<LinearLayout>(R.id.list_view_cell).alpha = 0.45f
            itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = true
        } else {
            itemView.findViewById<LinearLayout>(R.id.list_view_cell).alpha = 1.toFloat()
            itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = false
        }
    }

    /**
     * Setting isChecked from code does not fire the click listener, so binding a recycled row
     * never calls ItemCheckListener.
     */
    fun bindCheckbox(isChecked: Boolean) {
        itemView.findViewById<CheckBox>(R.id.item_checkbox).isChecked = isChecked
        setCheckedStateForItem(isChecked)
    }

    /**
     * A null icon clears any image left over from an earlier swipe.
     */
    override fun showStartLeaveBehind(backgroundColor: Int, icon: Drawable?) {
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).gravity = Gravity.START
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).setBackgroundColor(backgroundColor)
        itemView.findViewById<ImageView>(R.id.list_leave_behind_image).setImageDrawable(icon)
    }

    override fun showEndLeaveBehind(backgroundColor: Int, icon: Drawable) {
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).visibility = View.VISIBLE
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).gravity = Gravity.END
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).setBackgroundColor(backgroundColor)
        itemView.findViewById<ImageView>(R.id.list_leave_behind_image).setImageDrawable(icon)
    }

    override fun getForegroundView(): View? = itemView.findViewById<LinearLayout>(R.id.list_view_cell)

    override fun reset() {
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).visibility = View.GONE
    }

    override fun isSwipeEnabled() = true
}
