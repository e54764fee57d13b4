/*
 * Drives swipe-to-delete on cart rows through ItemTouchHelper: dragging is off, and a swipe in
 * either horizontal direction sends the row's adapter position to the listener. While a row is
 * being swiped, the listener is told to disable refresh, and it is enabled again once the state
 * leaves swiping. For SwipeProductVH rows, drawing shows a leave-behind on the revealed side and
 * moves only the foreground view. The leave-behind uses a color and icon that are loaded once and
 * then cached. clearView puts the foreground back at zero offset.
 */
package com.taltelin.mobile.cart.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.taltelin.design.extensions.resolveColorAttribute
import com.taltelin.mobile.cart.R
import com.taltelin.mobile.components.recyclerview.SwipeProductVH

/**
 * Handles swipe interactions in the cart screen
 */
class CartSwipeTouchCallback(private val listener: Listener) : ItemTouchHelper.SimpleCallback(
    0,
    ItemTouchHelper.START or ItemTouchHelper.END
) {
    interface Listener {
        fun onItemDeleted(position: Int)
        fun setRefreshEnabled(enabled: Boolean)
    }

    private var deleteDrawable: Drawable? = null
    private var deleteRed: Int = 0

    /**
     * Both directions call the same delete, so the else branch is reached only if the swipe flags
     * given to the constructor are widened.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The listener receives this position unchanged.
        val adapterPosition = viewHolder.adapterPosition

        when (direction) {
            ItemTouchHelper.START -> listener.onItemDeleted(adapterPosition)
            ItemTouchHelper.END -> listener.onItemDeleted(adapterPosition)
            else -> {
                throw IllegalStateException("Unsupported swipe direction $direction")
            }
        }
    }

    /**
     * Returning false keeps rows from being reordered, matching the zero drag flags.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // This is false only during ACTION_STATE_SWIPE, so releasing to ACTION_STATE_IDLE turns
        // refresh back on.
        listener.setRefreshEnabled(actionState != ItemTouchHelper.ACTION_STATE_SWIPE)
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        // Rows of other types are not drawn by this method, since super.onChildDraw is not called.
        if (viewHolder is SwipeProductVH) {
            val context = recyclerView.context
            // A negative dX means the row moves toward the left, so the end-side leave-behind
            // shows; a dX of 0 takes the start branch.
            if (dX < 0) {
                viewHolder.showEndLeaveBehind(
                    getDeleteBackgroundColor(context),
                    getDeleteDrawable(context)
                )
            } else {
                viewHolder.showStartLeaveBehind(
                    getDeleteBackgroundColor(context),
                    getDeleteDrawable(context)
                )
            }

            // Passing foregroundView instead of itemView moves only the foreground, leaving the
            // leave-behind visible beneath it.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
                c, recyclerView, viewHolder.foregroundView,
                dX, dY, actionState, isCurrentlyActive
            )
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        if (viewHolder is SwipeProductVH) {
            val foregroundView = viewHolder.foregroundView
            // Without this reset, a recycled holder would keep the offset from its last swipe.
            foregroundView.translationX = 0f
        }
    }

    private fun getDeleteDrawable(context: Context?): Drawable? {
        // Loaded on first use with a non-null context; until then a null context gives back null.
        if (deleteDrawable == null && context != null) {
            deleteDrawable = ContextCompat.getDrawable(context,
                R.drawable.ic_icon_swipe_remove
            )
        }

        return deleteDrawable
    }

    private fun getDeleteBackgroundColor(context: Context?): Int {
        // 0 stands for not yet resolved, so a resolved color whose value is 0 would be looked up
        // again on every call.
        if (deleteRed == 0 && context != null) {
            deleteRed =
                context.resolveColorAttribute(R.attr.surfaceNegative)
        }

        return deleteRed
    }
}
