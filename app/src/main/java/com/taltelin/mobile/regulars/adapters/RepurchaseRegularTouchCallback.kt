/*
 * Lets a regular be swiped away on the regulars list, only for product rows whose swipe is on.
 * While a row is swiped, only its foreground view follows the finger over a red leave-behind with
 * a delete icon. The swipe reports the row's adapter position to the listener, and clearView puts
 * the foreground back when the gesture ends.
 */
package com.taltelin.mobile.regulars.adapters

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.R
import com.taltelin.mobile.components.recyclerview.SwipeProductVH

/**
 * Swipe to delete on the regulars list: a regular swiped to the start is removed.
 */
class RepurchaseRegularTouchCallback(val listener: Listener) :
    ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.START) {

    /**
     * Cached after its first load so that drawing each frame does not load the icon again.
     */
    private var deleteDrawable: Drawable? = null

    /**
     * A movement flag of 0 means ItemTouchHelper will neither swipe nor drag the row; headers and
     * other holders are kept fixed this way.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int =
        if (viewHolder is SwipeProductVH && viewHolder.isSwipeEnabled) {
            // Uses the constructor's directions: no drag directions and a swipe toward START only.
            super.getMovementFlags(recyclerView, viewHolder)
        } else {
            0
        }

    /**
     * Dragging is never enabled, so no move is accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder) = false

    override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
        // Passes the position on without changing the list.
        listener.onItemDeleted(viewHolder.adapterPosition)
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // super.onChildDraw is never called, so the whole item view is not moved; other holder
        // types are not drawn at all while swiped.
        if (viewHolder is SwipeProductVH) {
            val context = recyclerView.context
            // Sets up the background that the moving foreground reveals, in the theme's negative
            // surface color.
            viewHolder.showEndLeaveBehind(
                context.resolveColorAttribute(R.attr.surfaceNegative),
                getDeleteDrawable(context)
            )
            // Moves only the foreground view by dX, uncovering the leave-behind beneath it.
            getDefaultUIUtil().onDraw(
                c, recyclerView, viewHolder.foregroundView, dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
        // Resetting the translation lets a recycled holder start unshifted, since onChildDraw
        // moved only the foreground.
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is SwipeProductVH) {
            viewHolder.foregroundView.translationX = 0f
        }
    }

    private fun getDeleteDrawable(context: Context): Drawable? {
        // Loaded on first use with the context of the first draw.
        if (deleteDrawable == null) {
            deleteDrawable = ContextCompat.getDrawable(context, R.drawable.ic_icon_swipe_remove)
        }
        return deleteDrawable
    }

    /**
     * Told when a regular is swiped away.
     */
    interface Listener {
        fun onItemDeleted(position: Int)
    }
}
