/*
 * Handles horizontal swipes for the wallet list's card rows, mapping a swipe toward the start to
 * deletion and toward the end to editing through CardSwipeListener. Only CardViewHolder rows with
 * swiping enabled react, and a row whose card is pending deletion is never reported for delete.
 * While a swipe draws, it switches the row's background between delete and edit states and slides
 * only the card data container; when the swipe ends it resets that offset and triggers undo for
 * pending rows.
 */
package com.taltelin.mobile.wallet.ui

import android.graphics.Canvas
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.taltelin.mobile.R

/**
 * Manages swipe events for cards only
 *
 * @param listener a listener for card edit/delete events
 */
class SelectCardSwipeCallBack(private val listener: CardSwipeListener) :
    ItemTouchHelper.SimpleCallback(
        0,
        ItemTouchHelper.START or ItemTouchHelper.END
    ) {
    /**
     * Drag is disabled in the constructor, so moves are refused.
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as? SelectCardAdapter.CardViewHolder)?.run {
            // Rows pending deletion or with swiping disabled report nothing.
            if (!pendingDeletion && isSwipeEnabled) {
                when (direction) {
                    // The position reported is the holder's adapter position at the time of the
                    // swipe.
                    ItemTouchHelper.START -> this@SelectCardSwipeCallBack.listener.onCardDeleted(adapterPosition)
                    ItemTouchHelper.END -> this@SelectCardSwipeCallBack.listener.onCardEdited(adapterPosition)
                    else -> error("Unsupported swipe direction $direction")
                }
            }
        }
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // The default drawing is never called, so other holders and disabled cards are not moved
        // at all.
        when (viewHolder) {
            is SelectCardAdapter.CardViewHolder -> {
                if (viewHolder.isSwipeEnabled) {
                    // Swipe left
                    if (dX < 0 && !viewHolder.pendingDeletion) {
                        viewHolder.showDeleteState()
                    } else if (dX > 0) {
                        // Swipe right (allowing edit on an undo'd item)
                        if (viewHolder.pendingDeletion) {
                            // A rightward swipe on a pending-deletion row first triggers undo and
                            // then shows the edit state.
                            viewHolder.undoClicked(viewHolder.adapterPosition)
                        }
                        viewHolder.showEditState()
                    }

                    // Only the card data container is moved, so the background with its icon stays
                    // fixed behind it.
                    getDefaultUIUtil().onDraw(
                        c, recyclerView,
                        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.card_data_container), dX, dY, actionState, isCurrentlyActive
                    )
                }
            }
        }
    }

    /**
     * Runs when the swipe interaction ends, after the default cleanup.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        when (viewHolder) {
            is SelectCardAdapter.CardViewHolder -> {
                if (viewHolder.isSwipeEnabled) {
                    val view: ViewGroup =
                        viewHolder.itemView.findViewById<ConstraintLayout>(R.id.card_data_container)
                    // The container offset is cleared, since onChildDraw moved it rather than the
                    // row.
                    view.translationX = 0f
                    if (viewHolder.pendingDeletion) {
                        // A row still flagged pending deletion triggers undo here, passing its
                        // current adapter position.
                        viewHolder.undoClicked(viewHolder.adapterPosition)
                    }
                }
            }
        }
    }

    /**
     * Receives the adapter position of the swiped card row.
     */
    interface CardSwipeListener {
        fun onCardEdited(position: Int)
        fun onCardDeleted(position: Int)
    }
}
