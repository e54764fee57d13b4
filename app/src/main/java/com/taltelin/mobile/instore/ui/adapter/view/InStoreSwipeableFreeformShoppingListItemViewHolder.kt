/*
 * Adds swipe support to the freeform shopping list row by implementing SwipeProductVH on top of
 * InStoreFreeformShoppingListItemViewHolder. A start or end swipe reveals the list_leave_behind
 * layout, aligned to that edge, filled with the given color and showing the given icon. reset
 * hides that layout again. The list_view_cell layout is handed out as the foreground view, and
 * swiping is always enabled.
 */
package com.taltelin.mobile.instore.ui.adapter.view

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.SwipeProductVH
import com.taltelin.mobile.context.TaltelinContext

/**
 * Swipable view holder for free form shopping list item
 *
 * @param itemView  top level parent view of freeform layout xml
 * @param taltelinContext app context
 */
class InStoreSwipeableFreeformShoppingListItemViewHolder(
    itemView: View,
    taltelinContext: TaltelinContext
) : InStoreFreeformShoppingListItemViewHolder(itemView, taltelinContext), SwipeProductVH {

    /**
     * The icon may be null here, and setImageDrawable(null) clears any icon left over from an
     * earlier end swipe.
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

    /**
     * The view is looked up by id on each call, so this returns null if the inflated layout has no
     * list_view_cell.
     */
    override fun getForegroundView(): View? = itemView.findViewById<LinearLayout>(R.id.list_view_cell)

    override fun reset() {
        // GONE rather than INVISIBLE, so the hidden leave-behind takes no layout space.
        itemView.findViewById<LinearLayout>(R.id.list_leave_behind).visibility = View.GONE
    }

    override fun isSwipeEnabled(): Boolean = true
}
