package com.taltelin.mobile.shoppinglist.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.taltelin.mobile.shoppinglist.R

/**
 * Default landing view used in the shopping list landing page.
 * This view allows clients to add a short message describing what
 * action to take and a count message giving the user a preview of how many items are stored
 * for them.
 */
class ShoppingListLandingView(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs) {

    /**
     * The layout is inflated into this LinearLayout, so the setters below find its children with
     * findViewById.
     */
    init {
        View.inflate(context, R.layout.empty_list_landing_layout, this)
    }

    /**
     * Used for adding a message describing what action to take for the user to populate their
     * shopping list.
     *
     * @param action the action message for the view.
     */
    fun setAction(action: String) {
        // If the layout has no view with this id, the safe call makes the setter do nothing.
        findViewById<TextView>(R.id.populate_list_action)?.text = action
    }

    /**
     * Used for adding a message describing how many items a shopping list has for the user to
     * see. Or can even be used as a message delivering other useful information that will not fit
     * in the [setAction] method if needed.
     *
     * @param count the item count message for the user to do with as they please.
     */
    fun setItemCount(count: String) {
        findViewById<TextView>(R.id.list_item_count)?.text = count
    }

    /**
     * Used for adding a landing icon image to the leftmost part of the landing view.
     *
     * @param icon the resource id of the image to add to the view.
     */
    fun setIcon(icon: Int) {
        // icon must be a drawable resource id; setImageResource loads it synchronously on the
        // calling thread.
        findViewById<ImageView>(R.id.icon_image)?.setImageResource(icon)
    }

    /**
     * Used for modifying the visibility of the item count of the view, allowing a user to set the
     * view as so to hide the view regardless if anything was passed to the view.
     *
     * @param visibility the visibility to apply to the item count view
     */
    fun setItemCountVisibility(visibility: Int) {
        // Takes View.VISIBLE, INVISIBLE or GONE; hiding applies whatever text setItemCount has
        // set.
        findViewById<TextView>(R.id.list_item_count)?.visibility = visibility
    }
}
